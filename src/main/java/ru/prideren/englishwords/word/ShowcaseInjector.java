package ru.prideren.englishwords.word;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.DiscountSettings;

/**
 * Writes the dependencies straight into WordShowcase's protected fields. Both must be set before
 * any showcase runs.
 */
public final class ShowcaseInjector implements MembersInjector<WordShowcase> {
  private final Provider<AppPreferences2> userPreferencesProvider;
  private final Provider<DiscountSettings> showcaseStateProvider;

  public ShowcaseInjector(Provider<AppPreferences2> userPreferencesProvider,
      Provider<DiscountSettings> showcaseStateProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.showcaseStateProvider = showcaseStateProvider;
  }

  @Override
  public void injectMembers(WordShowcase instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectShowcaseState(instance, showcaseStateProvider.get());
  }

  public static void injectUserPreferences(final WordShowcase instance, final AppPreferences2 userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectShowcaseState(final WordShowcase instance, final DiscountSettings showcaseState) {
    instance.showcaseState = showcaseState;
  }
}
