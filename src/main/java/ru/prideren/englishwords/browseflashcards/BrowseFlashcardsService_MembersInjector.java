/*
 * A Dagger members injector for BrowseFlashcardsService: injectMembers resolves five providers and
 * writes each result straight into a field of the given service. The target fields must be visible
 * from this package, because the static helpers assign them directly. Each helper can also be
 * called alone to set a single field without touching the others.
 */
package ru.prideren.englishwords.browseflashcards;

import app.ui.SpeechPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class BrowseFlashcardsService_MembersInjector implements MembersInjector<BrowseFlashcardsService> {
	/**
	 * One provider per injected field; each one is resolved only when injectMembers runs, once per
	 * call.
	 */
	private final Provider<SpeechPlayer> speechPlayerProvider;
	private final Provider<BrowseFlashcardsSetupPreferences> settingsProvider;
	private final Provider<BrowseFlashcardsStatePreferences> wordPreferencesProvider;
	private final Provider<CategoriesRepository> repositoryProvider;
	private final Provider<AppSettingsPreferences> preferencesProvider;

	public BrowseFlashcardsService_MembersInjector(
			Provider<SpeechPlayer> speechPlayerProvider,
			Provider<BrowseFlashcardsSetupPreferences> settingsProvider,
			Provider<BrowseFlashcardsStatePreferences> wordPreferencesProvider,
			Provider<CategoriesRepository> repositoryProvider,
			Provider<AppSettingsPreferences> preferencesProvider) {
		this.speechPlayerProvider = speechPlayerProvider;
		this.settingsProvider = settingsProvider;
		this.wordPreferencesProvider = wordPreferencesProvider;
		this.repositoryProvider = repositoryProvider;
		this.preferencesProvider = preferencesProvider;
	}

	@Override
	public void injectMembers(BrowseFlashcardsService instance) {
		// Fields are filled in this order; if a provider throws, the fields after it stay unset.
		injectSpeechPlayer(instance, speechPlayerProvider.get());
		injectSettings(instance, settingsProvider.get());
		injectWordPreferences(instance, wordPreferencesProvider.get());
		injectRepository(instance, repositoryProvider.get());
		injectPreferences(instance, preferencesProvider.get());
	}

	public static void injectSpeechPlayer(BrowseFlashcardsService instance,
                                         SpeechPlayer speechPlayer) {
		// Stores the value as passed, without a null check; the other helpers below do the same
		// for their fields.
		instance.speechPlayer = speechPlayer;
	}

	public static void injectSettings(BrowseFlashcardsService instance,
                                      BrowseFlashcardsSetupPreferences settings) {
		instance.settings = settings;
	}

	public static void injectWordPreferences(BrowseFlashcardsService instance,
                                             BrowseFlashcardsStatePreferences wordPreferences) {
		instance.wordPreferences = wordPreferences;
	}

	public static void injectRepository(BrowseFlashcardsService instance,
                                        CategoriesRepository repository) {
		instance.repository = repository;
	}

	public static void injectPreferences(BrowseFlashcardsService instance,
                                         AppSettingsPreferences preferences) {
		instance.preferences = preferences;
	}
}
