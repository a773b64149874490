package ru.prideren.englishwords.onboarding.goal;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;

public final class OnboardingGoalActivity_MembersInjector implements MembersInjector<OnboardingGoalActivity> {
  private final Provider<AppPreferences2> preferencesProvider;

  public OnboardingGoalActivity_MembersInjector(Provider<AppPreferences2> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(OnboardingGoalActivity instance) {
    instance.preferences = preferencesProvider.get();
  }
}
