/*
 * Fills BackupScreen's two injected fields from providers; injectBackupScreen builds it with the
 * component's cached providers, so every screen gets the shared AppConfig and BackupManager.
 */
package app.backup2;

import app.backup.BackupManager;

import config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupScreen_MembersInjector implements MembersInjector<BackupScreen> {
    private final Provider<AppConfig> appConfigProvider;
    private final Provider<BackupManager> backupManagerProvider;

    public BackupScreen_MembersInjector(Provider<AppConfig> appConfigProvider,
                                        Provider<BackupManager> backupManagerProvider) {
        this.appConfigProvider = appConfigProvider;
        this.backupManagerProvider = backupManagerProvider;
    }

    @Override
    public void injectMembers(BackupScreen instance) {
        // Assigns the package-private fields directly, which needs this class to share
        // BackupScreen's package.
        instance.appConfig = appConfigProvider.get();
        instance.backupManager = backupManagerProvider.get();
    }
}
