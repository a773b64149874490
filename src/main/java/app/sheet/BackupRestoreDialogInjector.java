package app.sheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences2;

public final class BackupRestoreDialogInjector implements MembersInjector<BackupRestoreDialog> {
    private final Provider<AppPreferences2> preferencesProvider;

    public BackupRestoreDialogInjector(Provider<AppPreferences2> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(BackupRestoreDialog instance) {
        injectPreferences(instance, preferencesProvider.get());
    }

    /**
     * The field is assigned directly, so preferences must not become private.
     */
    public static void injectPreferences(BackupRestoreDialog backupRestoreDialog, AppPreferences2 appPreferences) {
        backupRestoreDialog.preferences = appPreferences;
    }
}
