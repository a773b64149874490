package app.sync;

import app.ui.CrashReporter;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * AutoSyncPresenter's constructor is package-private, so this factory must stay in app.sync.
 */
public final class AutoSyncPresenterFactory implements c_2<AutoSyncPresenter> {
    private final a_2<CategoriesRepository> repositoryProvider;

    private final a_2<CrashReporter> trackerProvider;

    private final a_2<AppPreferences2> preferencesProvider;

    public AutoSyncPresenterFactory(a_2<CategoriesRepository> repositoryProvider, a_2<CrashReporter> trackerProvider, a_2<AppPreferences2> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.trackerProvider = trackerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Reads all three providers on every call and returns a new presenter each time; nothing is
     * cached.
     */
    @Override
    public AutoSyncPresenter get() {
        return newInstance(repositoryProvider.get(), trackerProvider.get(), preferencesProvider.get());
    }

    public static AutoSyncPresenterFactory create(a_2<CategoriesRepository> repositoryProvider, a_2<CrashReporter> trackerProvider, a_2<AppPreferences2> preferencesProvider) {
        return new AutoSyncPresenterFactory(repositoryProvider, trackerProvider, preferencesProvider);
    }

    /**
     * Takes ready values instead of providers, for building a presenter directly.
     */
    public static AutoSyncPresenter newInstance(CategoriesRepository repository, CrashReporter tracker, AppPreferences2 preferences) {
        return new AutoSyncPresenter(repository, tracker, preferences);
    }
}
