/*
 * Dagger factory for BillingProductRepository, built from providers for the context, the
 * GooglePlayService and the PurchasePreferences. get() resolves all three providers and passes
 * them to newInstance, so every call constructs a new repository and with it a new billing client.
 * The factory keeps no instance itself, and create only stores the providers.
 */
package ru.prideren.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.prideren.data.api.android.GooglePlayService;
import ru.prideren.data.preferences.PurchasePreferences;

public final class BillingProductRepositoryFactory
    implements Factory<BillingProductRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<GooglePlayService> serviceProvider;

  private final Provider<PurchasePreferences> preferencesProvider;

  public BillingProductRepositoryFactory(Provider<Context> contextProvider,
      Provider<GooglePlayService> serviceProvider,
      Provider<PurchasePreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BillingProductRepository get() {
    return newInstance(contextProvider.get(), serviceProvider.get(), preferencesProvider.get());
  }

  public static BillingProductRepositoryFactory create(Provider<Context> contextProvider,
      Provider<GooglePlayService> serviceProvider,
      Provider<PurchasePreferences> preferencesProvider) {
    return new BillingProductRepositoryFactory(contextProvider, serviceProvider, preferencesProvider);
  }

  public static BillingProductRepository newInstance(Context context,
      GooglePlayService googlePlayService, PurchasePreferences preferences) {
    return new BillingProductRepository(context, googlePlayService, preferences);
  }
}
