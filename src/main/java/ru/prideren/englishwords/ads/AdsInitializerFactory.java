/*
 * Dagger factory for AdsInitializer: each get() takes a Context from the provider and passes it to
 * newInstance, which calls the package-private constructor, so every call returns a new
 * initializer with its own initialized flags.
 */
package ru.prideren.englishwords.ads;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdsInitializerFactory implements Factory<AdsInitializer> {
  private final Provider<Context> contextProvider;

  public AdsInitializerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdsInitializer get() {
    return newInstance(contextProvider.get());
  }

  public static AdsInitializerFactory create(Provider<Context> contextProvider) {
    return new AdsInitializerFactory(contextProvider);
  }

  public static AdsInitializer newInstance(Context context) {
    return new AdsInitializer(context);
  }
}
