/*
 * Dagger factory producing AutoSyncPresenter. get asks each of the three providers again on every
 * call and passes the values to newInstance, which calls the package-private constructor, so each
 * get returns a new presenter; create only wraps the providers.
 */
package app.sync;

import app.ui.CrashReporter;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class AutoSyncPresenterFactory implements Factory<AutoSyncPresenter> {
    private final Provider<CategoriesRepository> repositoryProvider;

    private final Provider<CrashReporter> errorReporterProvider;

    private final Provider<AppSettingsPreferences> preferencesProvider;

    public AutoSyncPresenterFactory(Provider<CategoriesRepository> repositoryProvider, Provider<CrashReporter> errorReporterProvider, Provider<AppSettingsPreferences> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public AutoSyncPresenter get() {
        // Provider results go in the constructor's order: repository, crash reporter, preferences.
        return newInstance(repositoryProvider.get(), errorReporterProvider.get(), preferencesProvider.get());
    }

    public static AutoSyncPresenterFactory create(Provider<CategoriesRepository> repositoryProvider, Provider<CrashReporter> errorReporterProvider, Provider<AppSettingsPreferences> preferencesProvider) {
        return new AutoSyncPresenterFactory(repositoryProvider, errorReporterProvider, preferencesProvider);
    }

    /**
     * Usable without providers, e.g. to build a presenter from objects a caller already has.
     */
    public static AutoSyncPresenter newInstance(CategoriesRepository repository, CrashReporter errorReporter, AppSettingsPreferences preferences) {
        return new AutoSyncPresenter(repository, errorReporter, preferences);
    }
}
