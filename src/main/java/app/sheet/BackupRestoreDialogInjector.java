/*
 * Fills the dialog's preferences field: injectMembers takes a value from the provider on each call
 * and passes it to the static setter, which assigns the field directly.
 */
package app.sheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppSettingsPreferences;

public final class BackupRestoreDialogInjector implements MembersInjector<BackupRestoreDialog> {
    private final Provider<AppSettingsPreferences> preferencesProvider;

    public BackupRestoreDialogInjector(Provider<AppSettingsPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(BackupRestoreDialog instance) {
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectPreferences(BackupRestoreDialog backupRestoreDialog, AppSettingsPreferences appPreferences) {
        backupRestoreDialog.preferences = appPreferences;
    }
}
