package app.backup;

/**
 * What the backup sheet (BackupRestoreDialog) is opened for.
 */
public enum BackupAction {
    BACKUP,
    RESTORE
}
