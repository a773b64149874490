/*
 * Sign-in screen that collects an e-mail and password, or a Google ID token, and hands them to
 * SignInPresenter; it then reacts to the presenter through the SignInView callbacks. A successful
 * sign-in sets RESULT_OK and finishes, so the caller learns of it through its own activity result.
 * An OK result from the confirm-email, sign-up or account-link screens started here does the same.
 * The flow extra decides whether a sign-up button is offered, and Google sign-in is set up only
 * when the config option and billing availability both allow it. Window insets adjust padding and
 * hide the secondary buttons while the bottom inset is above its smallest seen value.
 */
package ru.prideren.englishwords.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import app.billing.BillingUtils;

import config.AppConfig;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.mvp.SystemBarsHelper;
import ru.prideren.englishwords.widget.EpicTextField;

import app.ui.ProgressOverlay;
import app.ui.ViewUtils;
import app.ui.WordTextUtils;

import views.SignInView;

public class SignInActivity extends BaseMvpActivity<SignInView, SignInPresenter>
    implements SignInView {

  /**
   * Intent extra keys shared by newIntent and onCreate. Changing one on its own breaks reading
   * back the passed e-mail or flow.
   */
  private static final String EXTRA_EMAIL = "email";
  private static final String EXTRA_FLOW = "flow";

  /**
   * onActivityResult tells the launched screens apart only by these codes, so they must stay
   * distinct within this activity.
   */
  private static final int REQUEST_CODE_CONFIRM_EMAIL = 1;
  private static final int REQUEST_CODE_SIGN_UP = 2;
  private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 3;
  private static final int REQUEST_CODE_ENTER_PASSWORD_TO_LINK = 4;
  private EpicTextField emailField;
  private EpicTextField passwordField;
  private TextView errorText;
  private View signInButton;
  private ProgressOverlay progressIndicator;
  private GoogleSignInClient googleSignInClient;
  /**
   * These two fields are package-private because SignInActivity_MembersInjector assigns them
   * directly. They are filled by the injection at the start of onCreate.
   */
  AppConfig appConfig;
  AppSettingsPreferences preferences;
  private View bottomButtonsLayout;
  /**
   * Read from the intent in onCreate and passed on to the sign-up screen. If the extra was not
   * supplied it is null, and the sign-up button then stays hidden.
   */
  private AppConfig.SignInFlow flow;

  /**
   * The flow enum is stored as a Serializable extra, and onCreate casts it back.
   */
  public static Intent newIntent(Context context, String email, AppConfig.SignInFlow flow) {
    Intent intent = new Intent(context, SignInActivity.class);
    intent.putExtra(EXTRA_EMAIL, email);
    intent.putExtra(EXTRA_FLOW, flow);
    return intent;
  }

  /**
   * Hides the previous error before the presenter reports a new outcome through onError or
   * onSignInSuccess.
   */
  private void onSignInClicked(View view) {
    errorText.setVisibility(View.GONE);
    getPresenter()
        .signIn(emailField.getTextField().getText().toString(),
            passwordField.getTextField().getText().toString());
  }

  /**
   * Carries the typed e-mail and the same flow to the sign-up screen. An OK result from it also
   * finishes this screen.
   */
  private void onSignUpClicked(View view) {
    Intent intent =
        SignUpActivity.newIntent(this, emailField.getTextField().getText().toString(), flow);
    startActivityForResult(intent, REQUEST_CODE_SIGN_UP);
  }

  /**
   * Started without a result, so completing a reset does not close this screen.
   */
  private void onForgotPasswordClicked(View view) {
    Intent intent = ResetPasswordActivity.newIntent(this, emailField.getTextField().getText().toString());
    startActivity(intent);
  }

  /**
   * Reuses the last Google account only when it has not expired and has an e-mail, an id and an ID
   * token. Otherwise the Google sign-in UI is launched, and its result comes back to
   * onActivityResult under REQUEST_CODE_GOOGLE_SIGN_IN. googleSignInClient is set only when Google
   * sign-in is enabled, which is also the only case in which this listener is attached.
   */
  private void onGoogleSignInClicked(View view) {
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
    if (account == null ||
        account.isExpired() ||
        TextUtils.isEmpty(account.getEmail()) ||
        TextUtils.isEmpty(account.getId()) ||
        TextUtils.isEmpty(account.getIdToken())) {
      startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN);
    } else {
      getPresenter().signInWithGoogle(account.getIdToken());
    }
  }

  /**
   * RESULT_OK tells the launching screen that sign-in completed.
   */
  @Override
  public void onSignInSuccess() {
    errorText.setVisibility(View.GONE);
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override protected boolean hasUpNavigation() {
    return true;
  }

  @Override
  public void onError(String message) {
    errorText.setText(message);
    errorText.setVisibility(View.VISIBLE);
  }

  @Override
  public void showLoading() {
    progressIndicator.setProgressVisible(true);
  }

  @Override
  public void hideLoading() {
    progressIndicator.setProgressVisible(false);
  }

  /**
   * Any non-OK result, including a cancelled Google sign-in, returns here and leaves this screen
   * open.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    // An OK result from any of the three follow-up screens means the account is ready, so this
    // screen passes RESULT_OK on and closes.
    if (requestCode == REQUEST_CODE_CONFIRM_EMAIL || requestCode == REQUEST_CODE_SIGN_UP
        || requestCode == REQUEST_CODE_ENTER_PASSWORD_TO_LINK) {
      setResult(Activity.RESULT_OK);
      finish();
    }
    // Only a successful task's ID token reaches the presenter.
    if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      if (task.isSuccessful()) {
        GoogleSignInAccount account = task.getResult();
        getPresenter().signInWithGoogle(account.getIdToken());
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injection runs first because appConfig is read later in this method.
    getAppComponent().injectSignInActivity(this);
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_sign_in);

    // getSerializableExtra returns a Serializable, so a cast is needed; the result is null when
    // the extra is absent.
    flow = (AppConfig.SignInFlow) getIntent().getSerializableExtra(EXTRA_FLOW);

    progressIndicator = new ProgressOverlay(this);

    Toolbar toolbar = findViewById(IdResources.common_toolbar);
    setSupportActionBar(toolbar);
    setTitle("");

    emailField = findViewById(IdResources.email_field);
    passwordField = findViewById(IdResources.password_field);
    bottomButtonsLayout = findViewById(IdResources.sign_in_bottom_buttons_layout);

    // The e-mail variation sets the keyboard type, and the password variation below masks typed
    // characters.
    emailField.getTextField().setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    emailField.getTextField().setText(getIntent().getStringExtra(EXTRA_EMAIL));
    passwordField.getTextField().setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    errorText = findViewById(IdResources.error_text);
    signInButton = findViewById(IdResources.sign_in_button);
    signInButton.setOnClickListener(this::onSignInClicked);
    // One watcher on both fields keeps the sign-in button enabled only while both are non-empty.
    // For example, a typed e-mail with an empty password leaves it disabled.
    TextWatcher textWatcher = new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        signInButton.setEnabled(!emailField.getTextField().getText().toString().isEmpty()
            && !passwordField.getTextField().getText().toString().isEmpty());
      }
    };
    emailField.getTextField().addTextChangedListener(textWatcher);
    passwordField.getTextField().addTextChangedListener(textWatcher);
    // Starts disabled because the e-mail was prefilled before the watcher was attached, so no
    // change event has run yet.
    signInButton.setEnabled(false);
    View signUpButton = findViewById(IdResources.sign_up_button);
    // Sign-up is offered only in the SIGN_IN_FIRST flow, and the insets listener applies the same
    // check when it shows the buttons again.
    if (flow == AppConfig.SignInFlow.SIGN_IN_FIRST) {
      signUpButton.setOnClickListener(this::onSignUpClicked);
      signUpButton.setVisibility(View.VISIBLE);
    } else {
      signUpButton.setVisibility(View.GONE);
    }
    View forgotPasswordButton = findViewById(IdResources.forgot_password_button);
    forgotPasswordButton.setOnClickListener(this::onForgotPasswordClicked);
    View signInWithGoogleButton = findViewById(IdResources.sign_in_with_google_button);
    // This flag is reused by the insets listener, so the Google button never reappears when it was
    // not set up.
    boolean googleSignInEnabledForPlatform =
        appConfig.isGoogleSignInOption() && BillingUtils.isBillingAvailable(this);
    if (googleSignInEnabledForPlatform) {
      // The client requests an e-mail, an id and an ID token, the three values
      // onGoogleSignInClicked checks before reusing a cached account.
      googleSignInClient = GoogleSignIn.getClient(this,
          new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestEmail()
              .requestId()
              .requestIdToken(WordTextUtils.getBlankSuffix())
              .build());
      signInWithGoogleButton.setOnClickListener(this::onGoogleSignInClicked);
    } else {
      signInWithGoogleButton.setVisibility(View.GONE);
    }

    TextView signInHint = findViewById(IdResources.sign_in_hint);
    // The hint text depends on whether the app config reports the full version.
    signInHint.setText(getString(appConfig.isFullVersion() ? StringResources.account_sign_in_to_access_full_version
            : StringResources.account_sign_in_to_access_premium_version));

    final NestedScrollView scrollView = findViewById(IdResources.sign_in_scroll);
    final View appBarContainer = findViewById(IdResources.sign_in_app_bar_container);
    // Insets push the app bar below the top system bar and lift the bottom buttons and the scroll
    // content above the bottom inset.
    setSystemBars(new SystemBarsHelper.InsetsListener() {
      // -1 means no inset has been recorded yet, so the first call stores the given bottom inset
      // as it is.
      private int minBottomInset = -1;

      @Override public void onInsetsChanged(int topInset, int bottomInset) {
        appBarContainer.setPadding(0, topInset, 0, 0);
        // Secondary buttons are shown only while the bottom inset is at the smallest value seen so far.
        if (minBottomInset < 0) {
          minBottomInset = bottomInset;
        } else {
          minBottomInset = Math.min(minBottomInset, bottomInset);
        }
        // Example: insets of 0 and then 300 leave a minimum of 0. At 300 the sign-up and Google
        // buttons are hidden, and back at 0 they return, subject to the flow and Google flags.
        if (bottomInset <= minBottomInset) {
          signUpButton.setVisibility(flow == AppConfig.SignInFlow.SIGN_IN_FIRST ? View.VISIBLE : View.GONE);
          signInWithGoogleButton.setVisibility(
              googleSignInEnabledForPlatform ? View.VISIBLE : View.GONE);
        } else {
          signUpButton.setVisibility(View.GONE);
          signInWithGoogleButton.setVisibility(View.GONE);
        }

        // Bottom padding is the buttons' height plus the inset plus 16 dp, so the last field can
        // scroll out from under the buttons. For example, a height of 120 px, an inset of 48 px
        // and 16 dp of 32 px at density 2 give 200 px.
        scrollView.setPadding(0, 0, 0, bottomButtonsLayout.getHeight() + bottomInset + ViewUtils.dpToPx(16.0F));

        ((ViewGroup.MarginLayoutParams) bottomButtonsLayout.getLayoutParams()).bottomMargin =
            ViewUtils.dpToPx(16.0F) + bottomInset;
      }
    });
  }

  /**
   * The Google ID token goes to the link screen along with the e-mail. An OK result from that
   * screen closes this one.
   */
  @Override public void goToEnterPasswordToLinkAccounts(String email, String idToken) {
    errorText.setVisibility(View.GONE);
    startActivityForResult(EnterPasswordToLinkAccountsActivity.newIntent(this, email, idToken),
        REQUEST_CODE_ENTER_PASSWORD_TO_LINK);
  }

  /**
   * The server's resend wait is passed on to the confirm screen together with the user id and
   * e-mail. An OK result from it closes this screen.
   */
  @Override
  public void goToConfirmEmail(String email, long userId, int secondsUntilResendCode) {
    errorText.setVisibility(View.GONE);
    Intent intent =
        ConfirmEmailActivity.newIntent(this, userId, email, secondsUntilResendCode);
    startActivityForResult(intent, REQUEST_CODE_CONFIRM_EMAIL);
  }
}
