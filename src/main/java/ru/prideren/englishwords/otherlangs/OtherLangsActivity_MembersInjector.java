/*
 * Sets the activity's appConfig field from its provider; onCreate reads the promo flags from it,
 * so this runs first.
 */
package ru.prideren.englishwords.otherlangs;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtherLangsActivity_MembersInjector implements MembersInjector<OtherLangsActivity> {
  private final Provider<AppConfig> appConfigProvider;

  public OtherLangsActivity_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(OtherLangsActivity instance) {
    instance.appConfig = appConfigProvider.get();
  }
}
