/*
 * Activity for backing up and restoring: the buttons open the BackupRestoreDialog sheet, and its
 * choice returns through the listener methods, which either start a document picker or go to
 * Drive. File results and the Google sign-in result arrive in onActivityResult, told apart by
 * request code, and are handed to the presenter. The presenter answers through the BackupView
 * methods, which redraw the account block or the last-backup line, or show a toast. driveAction is
 * the one piece of state carried across the sign-in round trip.
 */
package app.backup2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.net.URISyntaxException;

import account.AccountInfo;

import app.backup.BackupAction;
import app.backup.BackupManager;
import app.sheet.BackupRestoreDialog;
import app.ui.ProgressOverlay;

import config.AppConfig;

import premium.PremiumPlan;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.account.SignInActivity;
import ru.prideren.englishwords.mvp.BaseMvpActivity;

/**
 * Backup and restore of the word database, to a file the user picks (Storage Access Framework)
 * or to Google Drive, with the date of the last one; and the account: sign in, sign out, delete.
 * The sheet (BackupRestoreDialog) offers the targets and the reminder period.
 */
public class BackupScreen extends BaseMvpActivity<BackupView, BackupPresenter>
        implements BackupView, BackupRestoreDialog.BackupRestoreListener {

    /**
     * The Drive client's root URL; tests point it at the backend stand-in.
     */
    public static final String DRIVE_ROOT_URL_PROPERTY = "englishwords.drive.rootUrl";

    /**
     * The three request codes must differ, since onActivityResult picks its branch by them alone.
     */
    private static final int REQUEST_CODE_BACKUP_FILE = 1;
    private static final int REQUEST_CODE_RESTORE_FILE = 2;
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 3;
    /**
     * Only suggested as the title in the create-document picker; the user can rename it.
     */
    private static final String BACKUP_FILE_NAME = "reword_cs.backup";
    /**
     * A generic binary type for the created file; restore accepts any type instead.
     */
    private static final String BACKUP_MIME_TYPE = "application/octet-stream";

    /**
     * Package-private so BackupScreen_MembersInjector can set them; both are filled by
     * injectBackupScreen at the start of onCreate.
     */
    AppConfig appConfig;
    BackupManager backupManager;

    private TextView accountText;
    private TextView lastBackupText;
    private View signInButton;
    private View signOutButton;
    private View deleteAccountButton;
    /**
     * Created in onCreate; setLoading shows or hides it at the presenter's request.
     */
    private ProgressOverlay progressIndicator;
    /**
     * The Drive action waiting for the Google sign-in.
     */
    private BackupAction driveAction;

    public static Intent newIntent(Context context) {
        return new Intent(context, BackupScreen.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the injected fields and the presenter factory
        // are in place when the base activity's onCreate runs.
        getAppComponent().injectBackupScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.backup_screen_title);
        View root = findViewById(R.id.backup_root);
        // The root gets the system bars' top and bottom sizes as padding, keeping its content
        // clear of them.
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

        progressIndicator = new ProgressOverlay(this);
        accountText = findViewById(R.id.backup_account_text);
        lastBackupText = findViewById(R.id.backup_last_backup_text);
        signInButton = findViewById(R.id.backup_sign_in_button);
        // Sign-in runs as its own activity; when this screen comes back, onStart reloads the
        // account.
        signInButton.setOnClickListener(view -> startActivity(
                SignInActivity.newIntent(this, null, appConfig.getSignInFlowMenu())));
        signOutButton = findViewById(R.id.backup_sign_out_button);
        signOutButton.setOnClickListener(view -> getPresenter().signOut());
        deleteAccountButton = findViewById(R.id.backup_delete_account_button);
        deleteAccountButton.setOnClickListener(this::onDeleteAccountClicked);
        // Both buttons open the same sheet, differing only in the action it is opened for.
        findViewById(R.id.backup_button).setOnClickListener(view -> showSheet(BackupAction.BACKUP));
        findViewById(R.id.restore_button).setOnClickListener(view -> showSheet(BackupAction.RESTORE));
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done on every start, not only on create, so returning from sign-in or another screen
        // shows the current account and backup date.
        getPresenter().loadAccount();
        lastBackupText.setText(backupManager.describeLastBackup(this));
    }

    private void showSheet(BackupAction action) {
        // The tag names the sheet in the fragment manager.
        BackupRestoreDialog.newInstance(action).show(getSupportFragmentManager(), "backup_restore");
    }

    private void onDeleteAccountClicked(View view) {
        // Deletion runs only from the positive button; the negative button has no listener and
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.account_delete_confirm)
                .setPositiveButton(R.string.account_delete, (dialog, which) -> getPresenter().deleteAccount())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onBackupToDrive() {
        // Set before openDrive because runDriveAction reads it, either at once or later when the
        // sign-in result comes back.
        driveAction = BackupAction.BACKUP;
        openDrive();
    }

    @Override
    public void onBackupToFile() {
        // The user picks where the file is created; its URI comes back with
        // REQUEST_CODE_BACKUP_FILE and goes to the presenter's backupToFile.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(BACKUP_MIME_TYPE)
                .putExtra(Intent.EXTRA_TITLE, BACKUP_FILE_NAME);
        startActivityForResult(intent, REQUEST_CODE_BACKUP_FILE);
    }

    @Override
    public void onRestoreFromDrive() {
        driveAction = BackupAction.RESTORE;
        openDrive();
    }

    @Override
    public void onRestoreFromFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_RESTORE_FILE);
    }

    /**
     * Closing the sheet without a choice leaves the screen as it is.
     */
    @Override
    public void onDismissed() {
    }

    /**
     * With a Google account signed in the Drive action runs at once; otherwise the presenter
     * decides how to get one.
     */
    private void openDrive() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // An expired account counts as none; the presenter is asked to get one, and the stored
        // driveAction waits for that result.
        if (account == null || account.isExpired()) {
            getPresenter().checkGoogleAccount(this);
        } else {
            runDriveAction(account);
        }
    }

    /**
     * The Drive client sends the Google account's token with every request. A sign-in result that
     * reaches a recreated screen (no action waiting) does nothing.
     */
    private void runDriveAction(GoogleSignInAccount account) {
        // The root URL comes from the system property when it is set, otherwise Drive's default;
        // the package name goes as the application name.
        Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer " + account.getIdToken()))
                .setRootUrl(System.getProperty(DRIVE_ROOT_URL_PROPERTY, Drive.DEFAULT_ROOT_URL))
                .setApplicationName(getPackageName())
                .build();
        if (driveAction == BackupAction.BACKUP) {
            getPresenter().backupToGoogleDrive(drive);
        } else if (driveAction == BackupAction.RESTORE) {
            getPresenter().restoreFromGoogleDrive(drive);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in result is read whatever resultCode is; only a successful task starts the
        // waiting Drive action, and a failed one ends here without a message.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                runDriveAction(task.getResult());
            }
            return;
        }
        // data is null when the picker is cancelled, so the URI is read only when data is there.
        Uri uri = data != null ? data.getData() : null;
        // A cancelled picker or an empty result returns quietly, without a toast.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_BACKUP_FILE) {
            getPresenter().backupToFile(uri);
        } else if (requestCode == REQUEST_CODE_RESTORE_FILE) {
            getPresenter().restoreFromFile(uri);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        progressIndicator.setProgressVisible(loading);
    }

    @Override
    public void showAccount(AccountInfo account) {
        // Signed in means a non-empty e-mail; TextUtils.isEmpty treats null and "" alike, so an
        // AccountInfo with a null e-mail shows the signed-out text.
        boolean signedIn = !TextUtils.isEmpty(account.getEmail());
        if (signedIn) {
            // Two lines: who is signed in, then the plan; any plan other than PremiumPlan.FREE
            // shows the premium text.
            accountText.setText(getString(R.string.account_signed_in_as, account.getEmail()) + "\n"
                    + getString(account.getPlan() == PremiumPlan.FREE ? R.string.account_plan_free
                    : R.string.account_plan_premium));
        } else {
            accountText.setText(R.string.account_not_signed_in);
        }
        // E.g. signed out with sign-in hidden by the config: the account text and the sign-in
        // button are both gone, and sign-out and delete are hidden too, as they follow signedIn.
        accountText.setVisibility(signedIn || appConfig.isSignInVisible() ? View.VISIBLE : View.GONE);
        signInButton.setVisibility(!signedIn && appConfig.isSignInVisible() ? View.VISIBLE : View.GONE);
        signOutButton.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        deleteAccountButton.setVisibility(signedIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSignOutDone() {
        // Reloading asks the presenter for the account again, so the block is redrawn in its
        // signed-out state.
        Toast.makeText(this, R.string.account_signed_out, Toast.LENGTH_SHORT).show();
        getPresenter().loadAccount();
    }

    @Override
    public void onClearAccountDone() {
        // The same reload as after sign-out, without a toast.
        getPresenter().loadAccount();
    }

    @Override
    public void onAccountDeleted() {
        Toast.makeText(this, R.string.account_deleted, Toast.LENGTH_SHORT).show();
        getPresenter().loadAccount();
    }

    @Override
    public void onError(Throwable t) {
        // The throwable is not shown; every error here gets the same short message.
        Toast.makeText(this, R.string.error_has_ocurred, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBackupDone() {
        // Reread after the backup so the line shows the new date.
        lastBackupText.setText(backupManager.describeLastBackup(this));
        Toast.makeText(this, R.string.backup_done, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBackupError(Throwable t) {
        // The failure's message is put into the text; a null message shows as "null".
        Toast.makeText(this, getString(R.string.backup_failed, t.getMessage()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        // A presenter message may follow a backup, so the last-backup line is refreshed before the
        // toast.
        lastBackupText.setText(backupManager.describeLastBackup(this));
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showRestoreError(Throwable t) {
        Toast.makeText(this, getString(R.string.restore_failed, t.getMessage()), Toast.LENGTH_LONG).show();
    }

    /**
     * The Google sign-in screen, as the presenter passes it (an intent: URI).
     */
    @Override
    public void showSignInUrl(String url) {
        try {
            // The string is parsed as an intent URI and started for a result, so the answer
            // reaches the REQUEST_CODE_GOOGLE_SIGN_IN branch of onActivityResult; a malformed
            // string ends in the generic error toast.
            startActivityForResult(Intent.parseUri(url, Intent.URI_INTENT_SCHEME), REQUEST_CODE_GOOGLE_SIGN_IN);
        } catch (URISyntaxException e) {
            onError(e);
        }
    }

    /**
     * Without Google's services there is no Google account to reach Drive with.
     */
    @Override
    public void showRequestAccess() {
        // Shown as a long toast; driveAction stays as it was chosen.
        Toast.makeText(this, R.string.backup_drive_unavailable, Toast.LENGTH_LONG).show();
    }
}
