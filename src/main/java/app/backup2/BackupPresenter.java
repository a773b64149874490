/*
 * Presenter for a backup screen that runs account, sign-out, backup and restore work as RxJava
 * Completables and reports each outcome to a BackupView. Each async method subscribes on the io
 * scheduler, observes on the Android main thread, and hands the resulting Disposable to track from
 * DisposingPresenter. Backup, restore and sign-out set the view's loading state before subscribing
 * and clear it in doFinally, so the indicator clears on success, error or disposal alike.
 */
package app.backup2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.api.services.drive.Drive;

import app.backup.BackupManager;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.mvp.DisposingPresenter;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.CategoriesRepository;

import app.resources.StringResources;

class BackupPresenter extends DisposingPresenter<BackupView> {

    private final Context context;
    private final BackupManager backupHelper;
    private final AccountRepository accountRepository;
    private final CategoriesRepository sessionRepository;

    BackupPresenter(Context context, BackupManager backupHelper, AccountRepository accountRepository, CategoriesRepository sessionRepository) {
        this.context = context;
        this.backupHelper = backupHelper;
        this.accountRepository = accountRepository;
        this.sessionRepository = sessionRepository;
    }

    void loadAccount() {
        // Synchronous: reads the account on the calling thread and passes it straight to the view.
        getView().showAccount(accountRepository.getAccount());
    }

    void signOut() {
        // Loading is raised on the caller's thread before subscription, and hideSignOutLoading in
        // doFinally lowers it however the sign-out ends.
        getView().setLoading(true);
        track(
                sessionRepository.signOut()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> BackupPresenter.this.hideSignOutLoading())
                        .subscribe(() -> onSignOutSuccess(), t -> onSignOutError(t))
        );
    }

    void backupToGoogleDrive(Drive drive) {
        startBackup("GoogleDrive", backupHelper.backupToGoogleDrive(drive));
    }

    void backupToFile(Uri fileUri) {
        startBackup("File", backupHelper.backupToFile(fileUri));
    }

    void deleteAccount() {
        // Unlike the other operations, deletion toggles no loading state and routes errors to
        // ignoreError, so a failed delete leaves the view unchanged with no message.
        track(
                accountRepository.deleteAccount()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onDeleteAccountSuccess(), t -> ignoreError(t))
        );
    }

    void checkGoogleAccount(Activity activity) {
        // When sign-in is available, the view gets a URL built for the given Activity; otherwise
        // it is asked to show a request-access prompt.
        if (backupHelper.isSignInAvailable()) {
            getView().showSignInUrl(backupHelper.getSignInUrl(activity));
        } else {
            getView().showRequestAccess();
        }
    }

    void restoreFromGoogleDrive(Drive drive) {
        // The "GoogleDrive" tag reaches showRestoreResult on success, where it selects the
        // confirmation text.
        startRestore("GoogleDrive", backupHelper.restoreFromGoogleDrive(drive));
    }

    void restoreFromFile(Uri fileUri) {
        startRestore("File", backupHelper.restoreFromFile(fileUri));
    }

    void clearAccount() {
        // No loading indicator is toggled here; success calls onClearAccountDone and failures go
        // to the view's generic onError.
        track(accountRepository.clearAccount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onClearAccountSuccess(), e -> onClearAccountError(e)));
    }

    private void onClearAccountSuccess() throws Exception {
        getView().onClearAccountDone();
    }

    private void onClearAccountError(Throwable t) throws Exception {
        getView().onError(t);
    }

    private void hideSignOutLoading() throws Exception {
        getView().setLoading(false);
    }

    private void onSignOutSuccess() throws Exception {
        getView().onSignOutDone();
    }

    private void onSignOutError(Throwable t) throws Exception {
        getView().onError(t);
    }

    private void hideBackupLoading() throws Exception {
        getView().setLoading(false);
    }

    private void onBackupSuccess() throws Exception {
        getView().showBackupDone();
    }

    private void onBackupError(Throwable t) throws Exception {
        getView().showBackupError(t);
    }

    private void onDeleteAccountSuccess() throws Exception {
        getView().onAccountDeleted();
    }

    /**
     * Static no-op error consumer for deleteAccount, so a failure is consumed by the subscription
     * rather than reaching RxJava's global error handler.
     */
    private static void ignoreError(Throwable t) throws Exception {
        // do nothing
    }

    /**
     * Shared pipeline for both backup targets: loading on, work on the io scheduler, results on
     * the main thread, loading off in doFinally, then showBackupDone or showBackupError.
     */
    private void startBackup(final String from, Completable backup) {
        getView().setLoading(true);

        BackupPresenter that = this;
        track(
                backup
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> that.hideBackupLoading())
                        .subscribe(() -> that.onBackupSuccess(), e -> that.onBackupError(e))
        );
    }

    /**
     * Mirrors startBackup but passes the source tag to showRestoreResult on success, so
     * restoreFromFile leads to "File" and the local success string.
     */
    private void startRestore(final String from, Completable restore) {
        getView().setLoading(true);

        BackupPresenter that = this;
        track(
                restore
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> that.hideRestoreLoading())
                        .subscribe(() -> that.showRestoreResult(from), e -> that.onRestoreError(e))
        );
    }

    private void hideRestoreLoading() throws Exception {
        getView().setLoading(false);
    }

    private void showRestoreResult(String backupSource) throws Exception {
        // Only the two exact tags used by the restore methods match; any other string shows no
        // message.
        if (backupSource.equals("File")) {
            getView().showMessage(context.getString(StringResources.settings_backup_ok_local));
        } else if (backupSource.equals("GoogleDrive")) {
            // The fixed name "reword_cs.backup" is supplied as the format argument of the Google
            // Drive success string.
            getView().showMessage(context.getString(StringResources.settings_backup_ok_google_drive, "reword_cs.backup"));
        }
    }

    private void onRestoreError(Throwable err) throws Exception {
        getView().showRestoreError(err);
    }
}
