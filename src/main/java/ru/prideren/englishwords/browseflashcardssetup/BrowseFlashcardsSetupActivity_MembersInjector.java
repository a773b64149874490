/*
 * Fills the setup screen's four injected fields, each from its own provider, whenever
 * injectMembers is called.
 */
package ru.prideren.englishwords.browseflashcardssetup;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * A Dagger members injector: it writes the activity's fields directly, which is why they are
 * package-visible there.
 */
public final class BrowseFlashcardsSetupActivity_MembersInjector implements MembersInjector<BrowseFlashcardsSetupActivity> {
    private final Provider<BrowseFlashcardsSetupPreferences> settingsProvider;
    private final Provider<BrowseFlashcardsStatePreferences> stateProvider;
    private final Provider<CategoriesRepository> repositoryProvider;
    private final Provider<AppSettingsPreferences> preferencesProvider;

    /**
     * Only keeps the providers; nothing is fetched until injection.
     */
    public BrowseFlashcardsSetupActivity_MembersInjector(Provider<BrowseFlashcardsSetupPreferences> settingsProvider,
            Provider<BrowseFlashcardsStatePreferences> stateProvider, Provider<CategoriesRepository> repositoryProvider,
            Provider<AppSettingsPreferences> preferencesProvider) {
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(BrowseFlashcardsSetupActivity instance) {
        // One get per field on each call; whether the instances are shared depends on how the
        // providers are bound.
        instance.settings = settingsProvider.get();
        instance.state = stateProvider.get();
        instance.repository = repositoryProvider.get();
        instance.preferences = preferencesProvider.get();
    }
}
