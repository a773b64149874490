/*
 * Dagger members injector for WordSwipeFragment: it holds one Provider per injected field and, in
 * injectMembers, takes a value from each provider and writes it straight into the matching field.
 * The static inject methods each set a single field and can be called on their own, which works
 * because the fragment's fields are package-private and this class is in the same package.
 * Providers are fixed in the constructor and are not checked for null here.
 */
package ru.prideren.englishwords.word;

import ads.AdsPreferences;

import config.AppConfig;

import app.availability.FeatureAvailability;

import analytics.Analytics;

import app.ui.FontHelper;
import app.ui.SpeechPlayer;
import app.ui.WordPictureLoader;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.englishwords.ads.RewardedAdPresenter;

import javax.inject.Provider;

public final class WordSwipeFragment_MembersInjector implements dagger.MembersInjector<WordSwipeFragment> {
  /**
   * One provider per injected field, declared in the same order as the fragment's fields; each is
   * read once per injectMembers call.
   */
  private final Provider<StudyStateMessages> studyStateMessagesProvider;
  private final Provider<AdsPreferences> analyticsProvider;
  private final Provider<AppSettingsPreferences> preferencesProvider;
  private final Provider<LastGoalDialogPreferences> settingsProvider;
  private final Provider<SpeechPlayer> speechPlayerProvider;
  private final Provider<FontHelper> fontHelperProvider;
  private final Provider<WordPictureLoader> pictureLoaderProvider;
  private final Provider<FeatureAvailability> resourcesProvider;
  private final Provider<AppConfig> wordCardSettingsProvider;
  private final Provider<Analytics> premiumManagerProvider;
  private final Provider<RewardedAdPresenter> adManagerProvider;

  /**
   * Only stores the providers; no dependency is created until injectMembers calls get.
   */
  public WordSwipeFragment_MembersInjector(Provider<StudyStateMessages> studyStateMessagesProvider,
      Provider<AdsPreferences> analyticsProvider, Provider<AppSettingsPreferences> preferencesProvider,
      Provider<LastGoalDialogPreferences> settingsProvider,
      Provider<SpeechPlayer> speechPlayerProvider, Provider<FontHelper> fontHelperProvider,
      Provider<WordPictureLoader> pictureLoaderProvider, Provider<FeatureAvailability> resourcesProvider,
      Provider<AppConfig> wordCardSettingsProvider, Provider<Analytics> premiumManagerProvider,
      Provider<RewardedAdPresenter> adManagerProvider) {
    this.studyStateMessagesProvider = studyStateMessagesProvider;
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.speechPlayerProvider = speechPlayerProvider;
    this.fontHelperProvider = fontHelperProvider;
    this.pictureLoaderProvider = pictureLoaderProvider;
    this.resourcesProvider = resourcesProvider;
    this.wordCardSettingsProvider = wordCardSettingsProvider;
    this.premiumManagerProvider = premiumManagerProvider;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public void injectMembers(WordSwipeFragment instance) {
    // Fields are set in declaration order; whether get returns a new or a shared instance depends
    // on how each binding is scoped in the component.
    injectStudyStateMessages(instance, studyStateMessagesProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectSpeechPlayer(instance, speechPlayerProvider.get());
    injectFontHelper(instance, fontHelperProvider.get());
    injectPictureLoader(instance, pictureLoaderProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectWordCardSettings(instance, wordCardSettingsProvider.get());
    injectPremiumManager(instance, premiumManagerProvider.get());
    injectAdManager(instance, adManagerProvider.get());
  }

  public static void injectStudyStateMessages(WordSwipeFragment instance, StudyStateMessages studyStateMessages) {
    instance.studyStateMessages = studyStateMessages;
  }

  /**
   * The AdsPreferences value goes into the field named analytics, which the fragment uses for all
   * its log calls.
   */
  public static void injectAnalytics(WordSwipeFragment instance, AdsPreferences analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferences(WordSwipeFragment instance, AppSettingsPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSettings(WordSwipeFragment instance, LastGoalDialogPreferences settings) {
    instance.settings = settings;
  }

  public static void injectSpeechPlayer(WordSwipeFragment instance, SpeechPlayer speechPlayer) {
    instance.speechPlayer = speechPlayer;
  }

  public static void injectFontHelper(WordSwipeFragment instance, FontHelper fontHelper) {
    instance.fontHelper = fontHelper;
  }

  public static void injectPictureLoader(WordSwipeFragment instance, WordPictureLoader pictureLoader) {
    instance.pictureLoader = pictureLoader;
  }

  public static void injectResources(WordSwipeFragment instance, FeatureAvailability resources) {
    instance.resources = resources;
  }

  public static void injectWordCardSettings(WordSwipeFragment instance, AppConfig wordCardSettings) {
    instance.wordCardSettings = wordCardSettings;
  }

  /**
   * The Analytics value goes into premiumManager, the field undoSwipe asks isPremium.
   */
  public static void injectPremiumManager(WordSwipeFragment instance, Analytics premiumManager) {
    instance.premiumManager = premiumManager;
  }

  /**
   * The rewarded ad presenter used when the undo prompt's ad button is pressed.
   */
  public static void injectAdManager(WordSwipeFragment instance, RewardedAdPresenter adManager) {
    instance.adManager = adManager;
  }
}
