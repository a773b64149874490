/*
 * Drives the account screens against the backend server the tests share. The three tests cover
 * sign-up with e-mail confirmation, then sign-out, a failed sign-in and a successful one; Google
 * sign-in that links an existing password account; and password reset. Robolectric doesn't deliver
 * activity results itself, so screens opened for a result are taken from nextScreen, built from
 * their intents, and their results are handed back with receiveResult. The account's state is then
 * read from a freshly built BackupScreen. The server is created once and kept for the whole class,
 * so each test works with its own e-mail address and reaches it only through the screens or post.
 */
package ru.prideren.englishwords.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import app.backup2.BackupScreen;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.widget.EpicTextField;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String EMAIL = "learner@example.com";
    private static final String PASSWORD = "secret123";

    /**
     * Shared by every test, so accounts created in one test are still on the server in the others.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestApp.backend();
    }

    @After
    public void resetRemoteConfig() {
        // googleSignIn... sets a Firebase default for the sign-in options; resetting after each
        // test keeps it from reaching the other tests.
        FirebaseRemoteConfig.getInstance().reset();
    }

    @Test
    public void signUpConfirmSignOutAndSignIn() {
        // BackupScreen shows the account state and opens sign-in.
        Activity account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        TextView accountText = account.findViewById(R.id.backup_account_text);
        assertEquals("You are not signed in.", accountText.getText().toString());

        // Sign-in first (the menu's default flow), then "Create an account".
        account.findViewById(R.id.backup_sign_in_button).performClick();
        // Sign-in is opened for a result; its intent carries whatever BackupScreen put in it.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, nextScreen(account).intent).setup().get();
        signIn.findViewById(R.id.sign_up_button).performClick();
        // The request is kept because its intent is needed later to return sign-up's result to
        // sign-in.
        ShadowActivity.IntentForResult signUpRequest = nextScreen(signIn);
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpRequest.intent).setup().get();
        // type writes straight into the fields without waiting, since a freshly set-up screen
        // already has them.
        type(signUp, R.id.email_field, EMAIL);
        type(signUp, R.id.password_field, PASSWORD);
        type(signUp, R.id.repeat_password_field, PASSWORD);
        signUp.findViewById(R.id.sign_up_button).performClick();

        ShadowActivity.IntentForResult confirmRequest = nextScreen(signUp);
        Activity confirm = Robolectric.buildActivity(ConfirmEmailActivity.class, confirmRequest.intent).setup().get();
        TextView resend = confirm.findViewById(R.id.confirm_email_resend_button);
        // Straight after sign-up, resending is blocked behind a countdown, so the button shows the
        // wait and is disabled.
        assertTrue(resend.getText().toString().startsWith("Send the code again in "));
        assertFalse(resend.isEnabled());
        // The code is read from the server, which issued it for this address during sign-up.
        type(confirm, R.id.confirm_email_code_field, backend.confirmationCode(EMAIL));
        confirm.findViewById(R.id.confirm_email_button).performClick();
        // Confirmation is a network call, so the screen finishes only some time after the click.
        TestApp.idleUntil(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // The confirmed account is signed in; each screen below closes with it.
        shadowOf(signUp).receiveResult(confirmRequest.intent, Activity.RESULT_OK, null);
        assertTrue(signUp.isFinishing());
        shadowOf(signIn).receiveResult(signUpRequest.intent, Activity.RESULT_OK, null);
        assertTrue(signIn.isFinishing());

        // A new BackupScreen reads the account state as it is now; the earlier instance's text was
        // set before the sign-in.
        account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        TextView signedIn = account.findViewById(R.id.backup_account_text);
        assertEquals("Signed in as " + EMAIL + "\nFree plan", signedIn.getText().toString());
        account.findViewById(R.id.backup_sign_out_button).performClick();
        // Sign-out completes asynchronously, so the test waits for the text to change.
        TestApp.idleUntil(() -> signedIn.getText().toString().equals("You are not signed in."));

        account.findViewById(R.id.backup_sign_in_button).performClick();
        signIn = Robolectric.buildActivity(SignInActivity.class, nextScreen(account).intent).setup().get();
        type(signIn, R.id.email_field, EMAIL);
        type(signIn, R.id.password_field, "wrong-password");
        signIn.findViewById(R.id.sign_in_button).performClick();
        TextView error = signIn.findViewById(R.id.error_text);
        // The failed sign-in reports its error asynchronously; the screen stays open so the user
        // can try again.
        TestApp.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong e-mail or password", error.getText().toString());

        type(signIn, R.id.password_field, PASSWORD);
        signIn.findViewById(R.id.sign_in_button).performClick();
        // With the right password the screen finishes with RESULT_OK, and the new BackupScreen
        // shows the same signed-in text as after sign-up.
        TestApp.idleUntil(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        assertEquals("Signed in as " + EMAIL + "\nFree plan",
                ((TextView) account.findViewById(R.id.backup_account_text)).getText().toString());
    }

    @Test
    public void googleSignInLinksThePasswordAccountOfItsEmailWithThatPassword() throws Exception {
        // Set as a Firebase default before the sign-in screen is built, so that screen reads both
        // e-mail and Google as sign-in options.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("android_sign_in_options", "email,google"));
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // The shadow package manager gets a package under this name before the sign-in screen
        // checks which options to show.
        shadowOf(TestApp.app().getPackageManager()).installPackage(playStore);
        // Creates a password account for the address Google sign-in returns, so that sign-in runs
        // into an existing account.
        post("account/sign_up?email=" + GoogleSignInClient.STANDIN_EMAIL + "&password=" + PASSWORD);
        Activity account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        account.findViewById(R.id.backup_sign_in_button).performClick();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, nextScreen(account).intent).setup().get();
        View google = signIn.findViewById(R.id.sign_in_with_google_button);
        assertEquals(View.VISIBLE, google.getVisibility());

        google.performClick();
        ShadowActivity.IntentForResult googleRequest = nextScreen(signIn);
        // The chooser screen sets its result during setup; its code and intent are passed back to
        // sign-in as Google's answer.
        Activity chooser = Robolectric.buildActivity(SignInStandInActivity.class, googleRequest.intent).setup().get();
        shadowOf(signIn).receiveResult(googleRequest.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // An existing account with the same e-mail sends sign-in on to the linking screen, which
        // asks for that account's password.
        ShadowActivity.IntentForResult linkRequest = nextScreen(signIn);
        Activity link = Robolectric.buildActivity(EnterPasswordToLinkAccountsActivity.class, linkRequest.intent).setup().get();
        assertEquals("An account with " + GoogleSignInClient.STANDIN_EMAIL
                        + " already exists. Enter its password to sign in with Google from now on.",
                ((TextView) link.findViewById(R.id.link_accounts_hint)).getText().toString());
        // A wrong password keeps the linking screen open with an error, just as on the sign-in
        // screen.
        type(link, R.id.password_field, "wrong-password");
        link.findViewById(R.id.link_accounts_button).performClick();
        TextView error = link.findViewById(R.id.error_text);
        TestApp.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong e-mail or password", error.getText().toString());
        type(link, R.id.password_field, PASSWORD);
        link.findViewById(R.id.link_accounts_button).performClick();
        TestApp.idleUntil(link::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        // The linking result returned to sign-in closes it, so the Google account is now linked.
        shadowOf(signIn).receiveResult(linkRequest.intent, Activity.RESULT_OK, null);
        assertTrue(signIn.isFinishing());

        // Linked: after signing out, Google signs in at once.
        account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        TextView accountText = account.findViewById(R.id.backup_account_text);
        String signedIn = "Signed in as " + GoogleSignInClient.STANDIN_EMAIL + "\nFree plan";
        assertEquals(signedIn, accountText.getText().toString());
        account.findViewById(R.id.backup_sign_out_button).performClick();
        TestApp.idleUntil(() -> accountText.getText().toString().equals("You are not signed in."));
        account.findViewById(R.id.backup_sign_in_button).performClick();
        Activity again = Robolectric.buildActivity(SignInActivity.class, nextScreen(account).intent).setup().get();
        // Once linked, the Google button signs in and closes the screen without opening the
        // linking screen again.
        again.findViewById(R.id.sign_in_with_google_button).performClick();
        TestApp.idleUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        assertEquals(signedIn, ((TextView) account.findViewById(R.id.backup_account_text)).getText().toString());
    }

    @Test
    public void resetPasswordSendsTheLinkToAKnownEmailOnly() throws Exception {
        // The only account the reset can find; the address prefilled below has none.
        post("account/sign_up?email=forgetful@example.com&password=" + PASSWORD);
        // newIntent prefills sign-in with an e-mail address that reset-password then takes over.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class,
                SignInActivity.newIntent(TestApp.app(), "nobody@example.com", null)).setup().get();
        signIn.findViewById(R.id.forgot_password_button).performClick();
        // Reset-password is opened with a plain start, not for a result, so it is taken with
        // getNextStartedActivity.
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        EpicTextField email = reset.findViewById(R.id.email_field);
        assertEquals("nobody@example.com", email.getTextField().getText().toString());

        reset.findViewById(R.id.reset_password_button).performClick();
        TextView error = reset.findViewById(R.id.error_text);
        TestApp.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // Resetting an unknown address leaves the screen open with an error.
        assertEquals("No account with this e-mail", error.getText().toString());

        type(reset, R.id.email_field, "forgetful@example.com");
        reset.findViewById(R.id.reset_password_button).performClick();
        TestApp.idleUntil(reset::isFinishing);
        // Resetting a known address closes the screen and confirms with a toast.
        assertEquals("The link is on its way. Check your e-mail.", ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity activity, int field, String text) {
        ((EpicTextField) activity.findViewById(field)).getTextField().setText(text);
    }

    /**
     * Polling with peek leaves the request in place; get then removes it, so the next call sees
     * the next screen that is started.
     */
    private static ShadowActivity.IntentForResult nextScreen(Activity activity) {
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Calls the backend stand-in directly (for the accounts a test starts from); the call must
     * succeed.
     */
    private static void post(String call) throws IOException {
        // backend.getBaseUrl() is joined directly to the path and query given by the caller.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + call).openConnection();
        connection.setRequestMethod("POST");
        // HttpURLConnection's getInputStream throws on an error status, so a failed call fails the
        // test with an IOException.
        try (InputStream reply = connection.getInputStream()) {
            // The reply body is checked as raw text for "success":true, without parsing the JSON.
            assertTrue(new String(reply.readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));
        }
    }
}
