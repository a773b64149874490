/*
 * Sets the dialog's appConfig field from its provider; the dialog requests this in onCreate,
 * before it reads the field.
 */
package ru.prideren.englishwords.product;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PremiumDialog_MembersInjector implements MembersInjector<PremiumDialog> {
  private final Provider<AppConfig> appConfigProvider;

  public PremiumDialog_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(PremiumDialog instance) {
    instance.appConfig = appConfigProvider.get();
  }
}
