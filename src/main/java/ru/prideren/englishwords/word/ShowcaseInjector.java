/*
 * Dagger members injector for WordShowcase. Each injectMembers call pulls one
 * AppSettingsPreferences and one DiscountSettings from its providers and writes them into the
 * showcase's two protected fields.
 */
package ru.prideren.englishwords.word;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.DiscountSettings;

public final class ShowcaseInjector implements MembersInjector<WordShowcase> {
  private final Provider<AppSettingsPreferences> userPreferencesProvider;
  private final Provider<DiscountSettings> showcaseStateProvider;

  public ShowcaseInjector(Provider<AppSettingsPreferences> userPreferencesProvider,
      Provider<DiscountSettings> showcaseStateProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.showcaseStateProvider = showcaseStateProvider;
  }

  @Override
  public void injectMembers(WordShowcase instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectShowcaseState(instance, showcaseStateProvider.get());
  }

  /**
   * Static setters let generated component code assign each field directly, without building an
   * injector instance.
   */
  public static void injectUserPreferences(final WordShowcase instance, final AppSettingsPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectShowcaseState(final WordShowcase instance, final DiscountSettings showcaseState) {
    instance.showcaseState = showcaseState;
  }
}
