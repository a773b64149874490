/*
 * Sets the activity's preferences and appConfig fields from one provider each, calling get() on
 * each provider once per injectMembers call. Both fields stay null until this runs, so the
 * activity asks its component to inject before super.onCreate and before it reads the daily goal.
 */
package ru.prideren.englishwords.onboarding.goal;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class OnboardingGoalActivity_MembersInjector implements MembersInjector<OnboardingGoalActivity> {
  private final Provider<AppSettingsPreferences> preferencesProvider;
  private final Provider<AppConfig> appConfigProvider;

  public OnboardingGoalActivity_MembersInjector(Provider<AppSettingsPreferences> preferencesProvider,
      Provider<AppConfig> appConfigProvider) {
    this.preferencesProvider = preferencesProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(OnboardingGoalActivity instance) {
    instance.preferences = preferencesProvider.get();
    instance.appConfig = appConfigProvider.get();
  }
}
