package app.sheet;

import p8.a_2;

import ru.prideren.data.preferences.AppPreferences2;

public final class BackupRestoreDialogInjector implements a_2<BackupRestoreDialog> {

    /**
     * The field is assigned directly, so preferences must not become private.
     */
    public static void injectPreferences(BackupRestoreDialog backupRestoreDialog, AppPreferences2 appPreferences) {
        backupRestoreDialog.preferences = appPreferences;
    }
}
