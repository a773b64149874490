/*
 * Dagger factory that builds BackupPresenter from four injected providers. Each get() call asks
 * every provider for a value and passes the results to newInstance, so every get() constructs a
 * new presenter. create is the static way to build the factory. newInstance builds a presenter
 * directly from dependencies that are already resolved.
 */
package app.backup2;

import android.content.Context;

import javax.inject.Provider;

import app.backup.BackupManager;

import dagger.internal.Factory;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.CategoriesRepository;

public final class BackupPresenterFactory implements Factory<BackupPresenter> {

    private final Provider<Context> contextProvider;
    private final Provider<BackupManager> backupManagerProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;
    private final Provider<CategoriesRepository> categoriesRepositoryProvider;

    /**
     * Providers are stored unresolved, and nothing is fetched from them until get() runs.
     */
    public BackupPresenterFactory(Provider<Context> contextProvider, Provider<BackupManager> backupManagerProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<CategoriesRepository> categoriesRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.backupManagerProvider = backupManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.categoriesRepositoryProvider = categoriesRepositoryProvider;
    }

    public static BackupPresenterFactory create(Provider<Context> contextProvider, Provider<BackupManager> backupManagerProvider, Provider<AccountRepository> accountRepositoryProvider, Provider<CategoriesRepository> categoriesRepositoryProvider) {
        return new BackupPresenterFactory(contextProvider, backupManagerProvider, accountRepositoryProvider, categoriesRepositoryProvider);
    }

    public static BackupPresenter newInstance(Context context, BackupManager backupManager, AccountRepository accountRepository, CategoriesRepository categoriesRepository) {
        return new BackupPresenter(context, backupManager, accountRepository, categoriesRepository);
    }

    @Override
    public BackupPresenter get() {
        // Provider order must match BackupPresenter's constructor: context, backup manager,
        // account repository, then the categories repository, which the presenter stores as
        // sessionRepository.
        return newInstance(this.contextProvider.get(), this.backupManagerProvider.get(), this.accountRepositoryProvider.get(), this.categoriesRepositoryProvider.get());
    }
}
