/*
 * A Dagger factory that builds BrowseFlashcardsPresenter from four providers, resolving all of
 * them again on each get call, so any scoping is up to the providers. create wraps the providers,
 * and newInstance is the one place that calls the presenter's package-private constructor. That
 * constructor access is why the factory has to live in the presenter's package.
 */
package ru.prideren.englishwords.browseflashcards;

import ads.AdsPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class BrowseFlashcardsPresenter_Factory implements
        Factory<BrowseFlashcardsPresenter> {
	/**
	 * Providers are kept unresolved; nothing is fetched until get runs.
	 */
	private final Provider<CategoriesRepository> repositoryProvider;

	private final Provider<AppPreferences> preferencesProvider;

	private final Provider<AdsPreferences> analyticsProvider;

	private final Provider<BrowseFlashcardsStatePreferences> wordPreferencesProvider;

	public BrowseFlashcardsPresenter_Factory(
			Provider<CategoriesRepository> repositoryProvider,
			Provider<AppPreferences> preferencesProvider,
			Provider<AdsPreferences> analyticsProvider,
			Provider<BrowseFlashcardsStatePreferences> wordPreferencesProvider) {
		this.repositoryProvider = repositoryProvider;
		this.preferencesProvider = preferencesProvider;
		this.analyticsProvider = analyticsProvider;
		this.wordPreferencesProvider = wordPreferencesProvider;
	}

	@Override
	public BrowseFlashcardsPresenter get() {
		// Argument order must match the presenter constructor: repository, preferences, analytics,
		// wordPreferences.
		return newInstance(
				repositoryProvider.get(),
				preferencesProvider.get(),
				analyticsProvider.get(),
				wordPreferencesProvider.get());
	}

	public static BrowseFlashcardsPresenter_Factory create(
			Provider<CategoriesRepository> repositoryProvider,
            Provider<AppPreferences> preferencesProvider,
            Provider<AdsPreferences> analyticsProvider,
            Provider<BrowseFlashcardsStatePreferences> wordPreferencesProvider) {
		// Only stores the providers; no dependency is resolved here.
		return new BrowseFlashcardsPresenter_Factory(
				repositoryProvider,
				preferencesProvider,
				analyticsProvider,
				wordPreferencesProvider);
	}

	public static BrowseFlashcardsPresenter newInstance(
			CategoriesRepository repository,
            AppPreferences preferences,
            AdsPreferences analytics,
            BrowseFlashcardsStatePreferences wordPreferences) {
		// Builds a presenter straight from ready dependencies, with no providers involved.
		return new BrowseFlashcardsPresenter(
				repository,
				preferences,
				analytics,
				wordPreferences);
	}
}
