/*
 * Shows the screen where a new account's mailed code is entered and passes user actions to
 * ConfirmEmailPresenter. The presenter answers through the ConfirmEmailView methods at the end.
 * The user id, e-mail and resend delay arrive as Intent extras built by newIntent. The id and
 * e-mail are read once in onCreate and reused by both the confirm and the resend actions. Loading,
 * error text and the resend button's text and enabled state are all set by presenter callbacks.
 */
package ru.prideren.englishwords.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.ProgressOverlay;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.EpicTextField;

import views.ConfirmEmailView;

/**
 * Takes the code mailed to a new account. A confirmed e-mail signs the account in, and the
 * screen finishes with RESULT_OK. The code can be sent again once the countdown is over.
 */
public class ConfirmEmailActivity extends BaseMvpActivity<ConfirmEmailView, ConfirmEmailPresenter>
    implements ConfirmEmailView {

  private static final String EXTRA_USER_ID = "user_id";
  private static final String EXTRA_EMAIL = "email";
  private static final String EXTRA_SECONDS_UNTIL_RESEND_CODE = "seconds_until_resend_code";

  private EpicTextField codeField;
  private TextView errorText;
  private Button resendButton;
  private ProgressOverlay progressIndicator;
  private long userId;
  private String email;

  public static Intent newIntent(Context context, long userId, String email, int secondsUntilResendCode) {
    Intent intent = new Intent(context, ConfirmEmailActivity.class);
    intent.putExtra(EXTRA_USER_ID, userId);
    intent.putExtra(EXTRA_EMAIL, email);
    intent.putExtra(EXTRA_SECONDS_UNTIL_RESEND_CODE, secondsUntilResendCode);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    getAppComponent().injectConfirmEmailActivity(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_confirm_email);
    setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
    setTitle("");
    View root = findViewById(R.id.confirm_email_root);
    // The top and bottom system-bar insets become padding on the root, so the content stays clear
    // of the status and navigation bars.
    setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

    // A missing extra falls back to user id 0 and a null e-mail. newIntent always sets both.
    userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
    email = getIntent().getStringExtra(EXTRA_EMAIL);
    progressIndicator = new ProgressOverlay(this);

    TextView hint = findViewById(R.id.confirm_email_hint);
    hint.setText(getString(R.string.account_confirm_email_hint, email));
    codeField = findViewById(R.id.confirm_email_code_field);
    // The keyboard shows digits only, but the code is still read and sent as a string.
    codeField.getTextField().setInputType(InputType.TYPE_CLASS_NUMBER);
    errorText = findViewById(R.id.error_text);
    findViewById(R.id.confirm_email_button).setOnClickListener(this::onConfirmClicked);
    resendButton = findViewById(R.id.confirm_email_resend_button);
    resendButton.setOnClickListener(view -> getPresenter().resendConfirmationCode(userId));

    // The countdown is started from the extra only on first creation. A recreation from saved
    // state does not restart it, so rotating the screen does not reset the delay. A missing extra
    // starts it at 0.
    if (savedInstanceState == null) {
      getPresenter().startResendCountdown(getIntent().getIntExtra(EXTRA_SECONDS_UNTIL_RESEND_CODE, 0));
    }
  }

  @Override protected boolean hasUpNavigation() {
    return true;
  }

  private void onConfirmClicked(View view) {
    // Any earlier error is hidden before each attempt, so an old message does not linger while the
    // new request runs.
    errorText.setVisibility(View.GONE);
    getPresenter().confirmEmail(userId, email, codeField.getTextField().getText().toString());
  }

  @Override public void showLoading() {
    progressIndicator.setProgressVisible(true);
  }

  @Override public void hideLoading() {
    progressIndicator.setProgressVisible(false);
  }

  @Override public void onConfirmSucceeded() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override public void onError(String message) {
    errorText.setText(message);
    errorText.setVisibility(View.VISIBLE);
  }

  @Override public void setResendEnabled(boolean enabled) {
    resendButton.setEnabled(enabled);
  }

  /**
   * With seconds at 42 the button reads the "resend in" text with 42 filled in. At 0 or below it
   * shows the plain resend label. Whether the button can be tapped is set separately, through
   * setResendEnabled.
   */
  @Override public void setResendTimer(int seconds) {
    resendButton.setText(seconds > 0 ? getString(R.string.account_resend_code_in, seconds)
        : getString(R.string.account_resend_code));
  }
}
