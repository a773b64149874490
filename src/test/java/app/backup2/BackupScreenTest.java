/*
 * Drives the backup screen end to end under Robolectric against the BackendServer from TestApp.
 * Two tests back up to a picked document and to Drive, wipe the words and restore them; the third
 * deletes a signed-in account. Each flow clicks a button, waits for the sheet tagged
 * backup_restore, picks its first row and then answers the activity the screen starts for a
 * result. The work finishes asynchronously, so every wait uses TestApp.idleUntil on an observable
 * condition.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.scheduler.AppRouter;

import com.google.android.gms.auth.api.signin.SignInStandInActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackupScreenTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestApp.backend();
    }

    @Test
    public void backupToFileRestoredAfterAChangeBringsTheWordsBack() throws Exception {
        AppRouter words = new AppRouter(TestApp.app());
        // The restore must bring back exactly this many words, and the count must be nonzero or
        // the check after deleting would prove nothing.
        long count = words.getWordDao().count();
        assertTrue(count > 0);
        // The document the user picks in the system's file picker.
        File file = File.createTempFile("backup", ".db");
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Areword_cs.backup");
        // Both suppliers point the chosen URI at the temp file, opening a new stream on each call,
        // so the backup written through the picker is the very file the restore reads.
        shadowOf(TestApp.app().getContentResolver()).registerOutputStreamSupplier(document, () -> write(file));
        shadowOf(TestApp.app().getContentResolver()).registerInputStreamSupplier(document, () -> read(file));
        // The backup is known to be finished once the last backup/restore timestamp is stored.
        AppPreferences preferences = new AppPreferences(new SettingsPreferences(TestApp.app()));
        FragmentActivity screen = Robolectric.buildActivity(BackupScreen.class).setup().get();

        pickFile(screen, R.id.backup_button, Intent.ACTION_CREATE_DOCUMENT, document);
        TestApp.idleUntil(() -> preferences.getLastBackupRestoreTs() != null);

        // Empties the word table so that only a successful restore can bring the count back.
        words.getWordDao().deleteAll();
        assertEquals(0, words.getWordDao().count());

        pickFile(screen, R.id.restore_button, Intent.ACTION_OPEN_DOCUMENT, document);
        // Each poll calls invalidate before counting, so the count comes from the database as it
        // stands after the restore.
        TestApp.idleUntil(() -> {
            words.invalidate();
            return words.getWordDao().count() == count;
        });
    }

    @Test
    public void backupToDriveRestoredAfterAChangeBringsTheWordsBack() {
        // With Google's services on the device the sheet offers Drive first; the backend stand-in
        // serves it.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(TestApp.app().getPackageManager()).installPackage(playServices);
        // BackupScreen reads this system property for the Drive root, which points its Drive calls
        // at the backend.
        System.setProperty(BackupScreen.DRIVE_ROOT_URL_PROPERTY, backend.getDriveRootUrl());
        AppRouter words = new AppRouter(TestApp.app());
        long count = words.getWordDao().count();
        FragmentActivity screen = Robolectric.buildActivity(BackupScreen.class).setup().get();

        // The first Drive backup signs in with Google.
        chooseFirstTarget(screen, R.id.backup_button);
        // The first activity started for a result is the sign-in; its intent is run in
        // SignInStandInActivity and that activity's result code and data are handed back to the
        // screen.
        ShadowActivity.IntentForResult signIn = nextScreen(screen);
        Activity google = Robolectric.buildActivity(SignInStandInActivity.class, signIn.intent).setup().get();
        shadowOf(screen).receiveResult(signIn.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        // The Drive backup is done once the backend holds a file under the backup's name.
        TestApp.idleUntil(() -> backend.driveFileContent("reword_cs.backup") != null);

        words.getWordDao().deleteAll();
        chooseFirstTarget(screen, R.id.restore_button);
        TestApp.idleUntil(() -> {
            words.invalidate();
            return words.getWordDao().count() == count;
        });
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndSignsOut() throws Exception {
        // A confirmed account, signed in on this device.
        String email = "leaving@example.com";
        // Signs up and confirms through direct HTTP calls, using the code the backend recorded for
        // this e-mail, so the account exists on the server before the screen opens.
        long userId = call("account/sign_up?email=" + email + "&password=secret123").getJSONObject("data").getLong("user_id");
        JSONObject session = call("account/confirm_email?user_id=" + userId + "&code=" + backend.confirmationCode(email))
                .getJSONObject("data");
        // Storing the token and the e-mail in account preferences is what makes the screen show a
        // signed-in account.
        AccountPreferences account = new AccountPreferences(new SettingsPreferences(TestApp.app()));
        account.setRewordAccessToken(session.getString("access_token"));
        account.setUserEmail(email);
        FragmentActivity screen = Robolectric.buildActivity(BackupScreen.class).setup().get();
        TextView accountText = screen.findViewById(R.id.backup_account_text);
        assertEquals("Signed in as " + email + "\nFree plan", accountText.getText().toString());

        // Deleting the account asks for confirmation; the positive button of the latest dialog
        // gives it.
        screen.findViewById(R.id.backup_delete_account_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> accountText.getText().toString().equals("You are not signed in."));
        assertEquals("The account is deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(account.getRewordAccessToken());
        // Signing in with the old credentials now gives wrong_credentials, which shows the server
        // removed the account.
        assertEquals("wrong_credentials", call("account/sign_in?email=" + email + "&password=secret123").getString("error_code"));
    }

    /**
     * Opens the sheet with the button, takes its one target (Drive needs Google's services, which
     * the test device lacks) and answers the file picker with the document.
     */
    private static void pickFile(FragmentActivity screen, int button, String action, Uri document) {
        chooseFirstTarget(screen, button);
        ShadowActivity.IntentForResult picker = nextScreen(screen);
        // Backup must open the create-document picker and restore the open-document one; the wrong
        // action fails here.
        assertEquals(action, picker.intent.getAction());
        // Answers with RESULT_OK and the document as the result's data, as a file picker would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
    }

    /**
     * Opens the sheet with the button and takes its first target.
     */
    private static void chooseFirstTarget(FragmentActivity screen, int button) {
        screen.findViewById(button).performClick();
        // The sheet appears asynchronously, so its fragment is waited for before its views are
        // read.
        TestApp.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("backup_restore") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("backup_restore");
        RecyclerView targets = sheet.getDialog().findViewById(R.id.backup_restore_dialog_recycler);
        TestApp.idleUntil(() -> targets.getChildCount() > 0);
        targets.getChildAt(0).performClick();
        // The sheet closes half a second after the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Waits until the screen has started an activity for a result, then takes that activity off
     * the shadow's queue, so the next call sees the next one.
     */
    private static ShadowActivity.IntentForResult nextScreen(Activity screen) {
        TestApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /**
     * A missing file becomes an unchecked exception because the stream supplier cannot throw a
     * checked one.
     */
    private static OutputStream write(File file) {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream read(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls the backend stand-in directly, as for the account the test starts from.
     */
    private static JSONObject call(String call) throws IOException, JSONException {
        // POSTs to the path under the backend's base URL with the parameters in the query string,
        // and parses the whole reply body as one JSON object.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + call).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream reply = connection.getInputStream()) {
            return new JSONObject(new String(reply.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
