/*
 * Contract that BackupPresenter drives on the main thread: setLoading brackets backup, restore and
 * sign-out work, and the other callbacks report each operation's success, error or prompt.
 */
package app.backup2;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import account.AccountInfo;

public interface BackupView extends MvpView {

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
