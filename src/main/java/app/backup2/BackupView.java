package app.backup2;

import b5.f_2;

import account.AccountInfo;

public interface BackupView extends f_2 {

    /**
     * The presenter passes true as backup, restore or sign-out begins, and false only from its
     * hide-loading steps.
     */
    void setLoading(boolean loading);

    void onClearAccountDone();

    void onError(Throwable t);

    void onSignOutDone();

    void showBackupDone();

    void showBackupError(Throwable t);

    void onAccountDeleted();
    void showRequestAccess();
    void showSignInUrl(String url);
    void showAccount(AccountInfo account);
    void showRestoreError(Throwable t);
    void showMessage(String message);

    interface ActionCallback {
        void execute();
    }
}
