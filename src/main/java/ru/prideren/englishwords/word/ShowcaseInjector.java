package ru.prideren.englishwords.word;

import inject.Injector;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.DiscountSettings;

/**
 * Writes the dependencies straight into WordShowcase's protected fields. Both must be set before
 * any showcase runs.
 */
public final class ShowcaseInjector implements Injector<WordShowcase> {
  public static void injectUserPreferences(final WordShowcase instance, final AppPreferences2 userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectShowcaseState(final WordShowcase instance, final DiscountSettings showcaseState) {
    instance.showcaseState = showcaseState;
  }
}
