package ru.prideren.data.repository;

import android.content.Context;

import q8.c_2;

import da.a_2;

import ru.prideren.data.api.android.GooglePlayService;
import ru.prideren.data.preferences.PurchasePreferences;

public final class BillingProductRepositoryFactory
    implements c_2<BillingProductRepository> {
  private final a_2<Context> contextProvider;

  private final a_2<GooglePlayService> serviceProvider;

  private final a_2<PurchasePreferences> preferencesProvider;

  public BillingProductRepositoryFactory(a_2<Context> contextProvider,
      a_2<GooglePlayService> serviceProvider,
      a_2<PurchasePreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BillingProductRepository get() {
    return newInstance(contextProvider.get(), serviceProvider.get(), preferencesProvider.get());
  }

  public static BillingProductRepositoryFactory create(a_2<Context> contextProvider,
      a_2<GooglePlayService> serviceProvider,
      a_2<PurchasePreferences> preferencesProvider) {
    return new BillingProductRepositoryFactory(contextProvider, serviceProvider, preferencesProvider);
  }

  public static BillingProductRepository newInstance(Context context,
      GooglePlayService googlePlayService, PurchasePreferences preferences) {
    return new BillingProductRepository(context, googlePlayService, preferences);
  }
}
