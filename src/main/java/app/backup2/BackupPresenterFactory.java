package app.backup2;

import android.content.Context;

import da.a_2;

import app.backup.BackupManager;

import q8.c_2;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Builds BackupPresenter from four providers passed in the same order as the presenter's
 * constructor.
 */
public final class BackupPresenterFactory implements c_2<BackupPresenter> {

    private final a_2<Context> contextProvider;
    private final a_2<BackupManager> backupManagerProvider;
    private final a_2<AccountRepository> accountRepositoryProvider;
    private final a_2<CategoriesRepository> categoriesRepositoryProvider;

    public BackupPresenterFactory(a_2<Context> contextProvider, a_2<BackupManager> backupManagerProvider, a_2<AccountRepository> accountRepositoryProvider, a_2<CategoriesRepository> categoriesRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.backupManagerProvider = backupManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.categoriesRepositoryProvider = categoriesRepositoryProvider;
    }

    public static BackupPresenterFactory create(a_2<Context> contextProvider, a_2<BackupManager> backupManagerProvider, a_2<AccountRepository> accountRepositoryProvider, a_2<CategoriesRepository> categoriesRepositoryProvider) {
        return new BackupPresenterFactory(contextProvider, backupManagerProvider, accountRepositoryProvider, categoriesRepositoryProvider);
    }

    /**
     * Builds a presenter from ready dependencies without going through any provider.
     */
    public static BackupPresenter newInstance(Context context, BackupManager backupManager, AccountRepository accountRepository, CategoriesRepository categoriesRepository) {
        return new BackupPresenter(context, backupManager, accountRepository, categoriesRepository);
    }

    @Override
    public BackupPresenter get() {
        return newInstance(this.contextProvider.get(), this.backupManagerProvider.get(), this.accountRepositoryProvider.get(), this.categoriesRepositoryProvider.get());
    }
}
