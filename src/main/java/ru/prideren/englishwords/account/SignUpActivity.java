/*
 * Sign-up screen that collects an e-mail, a password and a repeated password, or a Google ID
 * token, and hands them to SignUpActivityPresenter; it reacts through the SignUpView callbacks. A
 * successful sign-up sets RESULT_OK and finishes. An OK result from the sign-in, confirm-email or
 * account-link screens it launches does the same. The flow extra decides whether a sign-in button
 * is offered, and Google sign-up needs both the config option and billing availability. Window
 * insets adjust padding and hide the secondary buttons while the bottom inset is above its
 * smallest seen value.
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
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import app.billing.BillingUtils;

import config.AppConfig;

import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.mvp.SystemBarsHelper;
import ru.prideren.englishwords.widget.EpicTextField;

import app.ui.LinkUtils;
import app.ui.ProgressOverlay;
import app.ui.ViewUtils;
import app.ui.WordTextUtils;

import views.SignUpView;

public class SignUpActivity extends BaseMvpActivity<SignUpView, SignUpActivityPresenter>
    implements SignUpView {

  /**
   * Keys written by newIntent and read in onCreate, so they must change together.
   */
  private static final String EXTRA_EMAIL = "email";
  private static final String EXTRA_FLOW = "flow";

  /**
   * Codes are compared only against results of requests this activity started. They must be unique
   * here but need not match SignInActivity's numbering.
   */
  private static final int REQUEST_CODE_SIGN_IN = 1;
  private static final int REQUEST_CODE_CONFIRM_EMAIL = 2;
  private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 3;
  private static final int REQUEST_CODE_ENTER_PASSWORD_TO_LINK = 4;
  private EpicTextField emailField;
  private EpicTextField passwordField;
  private EpicTextField repeatPasswordField;
  private View signUpButton;
  private View signInButton;
  private TextView errorText;
  private TextView legalText;
  private GoogleSignInClient googleSignInClient;
  private ProgressOverlay progressIndicator;
  /**
   * Package-private so the Dagger injector can assign them. They are set by the injection at the
   * top of onCreate, before appConfig is read.
   */
  AppConfig appConfig;
  AppSettingsPreferences preferences;
  private View bottomButtonsLayout;
  /**
   * Null when the intent has no flow extra, which hides the sign-in button.
   */
  private AppConfig.SignInFlow flow;

  /**
   * The flow enum travels as a Serializable extra and is cast back in onCreate.
   */
  public static Intent newIntent(Context context, String email, AppConfig.SignInFlow flow) {
    Intent intent = new Intent(context, SignUpActivity.class);
    intent.putExtra(EXTRA_EMAIL, email);
    intent.putExtra(EXTRA_FLOW, flow);
    return intent;
  }

  /**
   * Hides the last error and sends all three raw strings to the presenter, which reports problems
   * back through onError.
   */
  private void onSignUpClicked(View view) {
    errorText.setVisibility(View.GONE);
    getPresenter().signUp(emailField.getTextField().getText().toString(),
        passwordField.getTextField().getText().toString(),
        repeatPasswordField.getTextField().getText().toString());
  }

  /**
   * Opens sign-in with the typed e-mail and the same flow, and an OK result closes this screen as
   * well. Sign-in offers sign-up only in SIGN_IN_FIRST, while this button appears only in
   * SIGN_UP_FIRST, so the two screens do not offer each other in the same flow.
   */
  private void onSignInClicked(View view) {
    Intent intent =
        SignInActivity.newIntent(this, emailField.getTextField().getText().toString(), flow);
    startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
  }

  /**
   * A cached Google account is reused only if it has not expired and has an e-mail, an id and an
   * ID token. Otherwise the sign-in UI starts, and its answer returns under
   * REQUEST_CODE_GOOGLE_SIGN_IN. This listener is attached only when googleSignInClient was
   * created.
   */
  private void onGoogleSignUpClicked(View view) {
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
    if (account == null ||
        account.isExpired() ||
        TextUtils.isEmpty(account.getEmail()) ||
        TextUtils.isEmpty(account.getId()) ||
        TextUtils.isEmpty(account.getIdToken())) {
      startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN);
    } else {
      getPresenter().signUpWithGoogle(account.getIdToken());
    }
  }

  /**
   * RESULT_OK lets the launching screen know an account now exists.
   */
  @Override
  public void onSignUpSuccess() {
    errorText.setVisibility(View.GONE);
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override protected boolean hasUpNavigation() {
    return true;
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
   * A cancelled or failed child screen returns here and leaves sign-up open.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    // Completing any of these three follow-up screens finishes sign-up and passes RESULT_OK on.
    if (requestCode == REQUEST_CODE_SIGN_IN || requestCode == REQUEST_CODE_CONFIRM_EMAIL
        || requestCode == REQUEST_CODE_ENTER_PASSWORD_TO_LINK) {
      setResult(Activity.RESULT_OK);
      finish();
    }
    // Only a successful Google task's ID token reaches the presenter's signUpWithGoogle.
    if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      if (task.isSuccessful()) {
        GoogleSignInAccount account = task.getResult();
        getPresenter().signUpWithGoogle(account.getIdToken());
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injection precedes super.onCreate; appConfig is needed further down.
    getAppComponent().injectSignUpActivity(this);
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_sign_up);

    // The cast is needed because getSerializableExtra returns a Serializable; it yields null when
    // the extra is missing.
    flow = (AppConfig.SignInFlow) getIntent().getSerializableExtra(EXTRA_FLOW);

    progressIndicator = new ProgressOverlay(this);

    Toolbar toolbar = findViewById(IdResources.common_toolbar);
    setSupportActionBar(toolbar);
    // This screen shows a title resource, while the sign-in screen clears its title.
    setTitle(StringResources.account_sign_up_screen_title);

    emailField = findViewById(IdResources.email_field);
    passwordField = findViewById(IdResources.password_field);
    repeatPasswordField = findViewById(IdResources.repeat_password_field);
    errorText = findViewById(IdResources.error_text);
    legalText = findViewById(IdResources.legal_text);
    bottomButtonsLayout = findViewById(IdResources.sign_up_bottom_buttons_layout);

    // The legal string is formatted with the terms and privacy policy URLs as its arguments and
    // passed to LinkUtils.setHtmlText. The link colour then becomes the secondary text colour.
    LinkUtils.setHtmlText(legalText, getString(StringResources.account_creation_legal,
        LinkUtils.termsUrl(this), LinkUtils.privacyPolicyUrl(this)));
    legalText.setLinkTextColor(ContextCompat.getColor(this, ColorRes.textSecondary));

    // The e-mail variation picks the keyboard, and both password fields use the masking password
    // variation.
    emailField.getTextField().setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    emailField.getTextField().setText(getIntent().getStringExtra(EXTRA_EMAIL));
    passwordField.getTextField().setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    repeatPasswordField.getTextField().setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    signUpButton = findViewById(IdResources.sign_up_button);
    signUpButton.setOnClickListener(this::onSignUpClicked);

    signInButton = findViewById(IdResources.sign_in_button);
    // The sign-in button is visible and wired only in SIGN_UP_FIRST; otherwise it stays gone and
    // has no listener.
    if (flow == AppConfig.SignInFlow.SIGN_UP_FIRST) {
      signInButton.setVisibility(View.VISIBLE);
      signInButton.setOnClickListener(this::onSignInClicked);
    } else {
      signInButton.setVisibility(View.GONE);
    }
    // One watcher on all three fields enables sign-up only while none is empty. For example, an
    // e-mail and a password with an empty repeat keep it disabled.
    TextWatcher textWatcher = new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        signUpButton.setEnabled(!emailField.getTextField().getText().toString().isEmpty()
            && !passwordField.getTextField().getText().toString().isEmpty()
            && !repeatPasswordField.getTextField().getText().toString().isEmpty());
      }
    };
    emailField.getTextField().addTextChangedListener(textWatcher);
    passwordField.getTextField().addTextChangedListener(textWatcher);
    repeatPasswordField.getTextField().addTextChangedListener(textWatcher);
    // The e-mail is prefilled before any watcher is attached, so the button starts disabled until
    // the user edits a field.
    signUpButton.setEnabled(false);
    View signUpWithGoogleButton = findViewById(IdResources.sign_up_with_google_button);
    // The insets listener reuses this flag, so the Google button is never shown when no client was
    // built.
    boolean googleSignInEnabledForPlatform =
        appConfig.isGoogleSignInOption() && BillingUtils.isBillingAvailable(this);
    if (googleSignInEnabledForPlatform) {
      // The client asks for an e-mail, an id and an ID token, which are exactly what
      // onGoogleSignUpClicked checks on a cached account.
      googleSignInClient = GoogleSignIn.getClient(this,
          new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestEmail()
              .requestId()
              .requestIdToken(WordTextUtils.getBlankSuffix())
              .build());
      signUpWithGoogleButton.setOnClickListener(this::onGoogleSignUpClicked);
    } else {
      signUpWithGoogleButton.setVisibility(View.GONE);
    }

    final NestedScrollView scrollView = findViewById(IdResources.sign_up_scroll);
    final View appBarContainer = findViewById(IdResources.sign_up_app_bar);
    // Insets pad the app bar below the top system bar and lift the scroll content and the bottom
    // buttons above the bottom inset.
    setSystemBars(new SystemBarsHelper.InsetsListener() {
      // -1 marks that no inset has been seen, so the first call stores its bottom inset.
      private int minBottomInset = -1;

      @Override public void onInsetsChanged(int topInset, int bottomInset) {
        appBarContainer.setPadding(0, topInset, 0, 0);
        // Secondary buttons are shown only while the bottom inset is at the smallest value seen so far.
        if (minBottomInset < 0) {
          minBottomInset = bottomInset;
        } else {
          minBottomInset = Math.min(minBottomInset, bottomInset);
        }
        // Example: a first inset of 0 and a later one of 280 keep the minimum at 0. At 280 the
        // sign-in and Google buttons hide, and when the inset returns to 0 they show again,
        // subject to the flow and Google flags.
        if (bottomInset <= minBottomInset) {
          signInButton.setVisibility(flow == AppConfig.SignInFlow.SIGN_UP_FIRST ? View.VISIBLE : View.GONE);
          signUpWithGoogleButton.setVisibility(
              googleSignInEnabledForPlatform ? View.VISIBLE : View.GONE);
        } else {
          signInButton.setVisibility(View.GONE);
          signUpWithGoogleButton.setVisibility(View.GONE);
        }

        // Padding equals the button block's height plus the inset plus 16 dp. For example, 150 px
        // + 0 px + 32 px at density 2 gives 182 px, so the fields can scroll clear of the buttons.
        scrollView.setPadding(0, 0, 0, bottomButtonsLayout.getHeight() + bottomInset + ViewUtils.dpToPx(16.0F));

        ((ViewGroup.MarginLayoutParams) bottomButtonsLayout.getLayoutParams()).bottomMargin =
            ViewUtils.dpToPx(16.0F) + bottomInset;
      }
    });
  }

  /**
   * Shows the presenter's message; each new submit or navigation hides it again.
   */
  @Override public void onError(String message) {
    errorText.setText(message);
    errorText.setVisibility(View.VISIBLE);
  }

  /**
   * The Google ID token and e-mail go to the link screen, and its OK result ends sign-up.
   */
  @Override public void goToEnterPasswordToLinkAccounts(String email, String idToken) {
    errorText.setVisibility(View.GONE);
    startActivityForResult(EnterPasswordToLinkAccountsActivity.newIntent(this, email, idToken),
        REQUEST_CODE_ENTER_PASSWORD_TO_LINK);
  }

  /**
   * Hands the user id, e-mail and resend wait to the confirm screen, whose OK result closes this
   * one.
   */
  @Override
  public void goToConfirmEmail(String email, long userId, int secondsUntilResendCode) {
    errorText.setVisibility(View.GONE);
    Intent intent = ConfirmEmailActivity.newIntent(this, userId, email, secondsUntilResendCode);
    startActivityForResult(intent, REQUEST_CODE_CONFIRM_EMAIL);
  }
}
