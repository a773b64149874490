/*
 * Sets the activity's appConfig field from its provider each time injectMembers is called; the
 * activity requests this before super.onCreate, so the field is ready in onCreate.
 */
package ru.prideren.englishwords.onboarding.premium;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingPremiumActivity_MembersInjector implements MembersInjector<OnboardingPremiumActivity> {
  private final Provider<AppConfig> appConfigProvider;

  public OnboardingPremiumActivity_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(OnboardingPremiumActivity instance) {
    instance.appConfig = appConfigProvider.get();
  }
}
