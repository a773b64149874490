package ru.prideren.englishwords.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.backup2.BackupScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.widget.EpicTextField;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String EMAIL = "learner@example.com";
    private static final String PASSWORD = "secret123";

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestApp.backend();
    }

    @Test
    public void signUpConfirmSignOutAndSignIn() {
        Activity account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        TextView accountText = account.findViewById(R.id.backup_account_text);
        assertEquals("You are not signed in.", accountText.getText().toString());

        // Sign-in first (the menu's default flow), then "Create an account".
        account.findViewById(R.id.backup_sign_in_button).performClick();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, nextScreen(account).intent).setup().get();
        signIn.findViewById(R.id.sign_up_button).performClick();
        ShadowActivity.IntentForResult signUpRequest = nextScreen(signIn);
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpRequest.intent).setup().get();
        type(signUp, R.id.email_field, EMAIL);
        type(signUp, R.id.password_field, PASSWORD);
        type(signUp, R.id.repeat_password_field, PASSWORD);
        signUp.findViewById(R.id.sign_up_button).performClick();

        ShadowActivity.IntentForResult confirmRequest = nextScreen(signUp);
        Activity confirm = Robolectric.buildActivity(ConfirmEmailActivity.class, confirmRequest.intent).setup().get();
        TextView resend = confirm.findViewById(R.id.confirm_email_resend_button);
        assertTrue(resend.getText().toString().startsWith("Send the code again in "));
        assertFalse(resend.isEnabled());
        type(confirm, R.id.confirm_email_code_field, backend.confirmationCode(EMAIL));
        confirm.findViewById(R.id.confirm_email_button).performClick();
        TestApp.idleUntil(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // The confirmed account is signed in; each screen below closes with it.
        shadowOf(signUp).receiveResult(confirmRequest.intent, Activity.RESULT_OK, null);
        assertTrue(signUp.isFinishing());
        shadowOf(signIn).receiveResult(signUpRequest.intent, Activity.RESULT_OK, null);
        assertTrue(signIn.isFinishing());

        account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        TextView signedIn = account.findViewById(R.id.backup_account_text);
        assertEquals("Signed in as " + EMAIL + "\nFree plan", signedIn.getText().toString());
        account.findViewById(R.id.backup_sign_out_button).performClick();
        TestApp.idleUntil(() -> signedIn.getText().toString().equals("You are not signed in."));

        account.findViewById(R.id.backup_sign_in_button).performClick();
        signIn = Robolectric.buildActivity(SignInActivity.class, nextScreen(account).intent).setup().get();
        type(signIn, R.id.email_field, EMAIL);
        type(signIn, R.id.password_field, "wrong-password");
        signIn.findViewById(R.id.sign_in_button).performClick();
        TextView error = signIn.findViewById(R.id.error_text);
        TestApp.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong e-mail or password", error.getText().toString());

        type(signIn, R.id.password_field, PASSWORD);
        signIn.findViewById(R.id.sign_in_button).performClick();
        TestApp.idleUntil(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        account = Robolectric.buildActivity(BackupScreen.class).setup().get();
        assertEquals("Signed in as " + EMAIL + "\nFree plan",
                ((TextView) account.findViewById(R.id.backup_account_text)).getText().toString());
    }

    private static void type(Activity activity, int field, String text) {
        ((EpicTextField) activity.findViewById(field)).getTextField().setText(text);
    }

    private static ShadowActivity.IntentForResult nextScreen(Activity activity) {
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
