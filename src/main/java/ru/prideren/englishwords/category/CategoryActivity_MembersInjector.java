/*
 * Fills CategoryActivity's five injected fields, each from its own provider, whenever
 * injectMembers is called.
 */
package ru.prideren.englishwords.category;

import app.ui.SpeechPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.importing.RewordCategoryExporterImporter;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * A Dagger members injector: it writes the activity's package-visible fields directly rather than
 * through a constructor.
 */
public final class CategoryActivity_MembersInjector implements MembersInjector<CategoryActivity> {
    private final Provider<CategoriesRepository> repositoryProvider;
    private final Provider<AppSettingsPreferences> preferencesProvider;
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<SpeechPlayer> speechPlayerProvider;
    private final Provider<RewordCategoryExporterImporter> exporterProvider;

    /**
     * Only keeps the providers; nothing is fetched until injection.
     */
    public CategoryActivity_MembersInjector(Provider<CategoriesRepository> repositoryProvider,
                                            Provider<AppSettingsPreferences> preferencesProvider,
                                            Provider<AppPreferences> appPreferencesProvider,
                                            Provider<SpeechPlayer> speechPlayerProvider,
                                            Provider<RewordCategoryExporterImporter> exporterProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.speechPlayerProvider = speechPlayerProvider;
        this.exporterProvider = exporterProvider;
    }

    @Override
    public void injectMembers(CategoryActivity instance) {
        // Each field gets one provider get per call, so whether the activity shares an instance
        // with other classes depends on how each provider is bound.
        instance.repository = repositoryProvider.get();
        instance.preferences = preferencesProvider.get();
        instance.appPreferences = appPreferencesProvider.get();
        instance.speechPlayer = speechPlayerProvider.get();
        instance.exporter = exporterProvider.get();
    }
}
