/*
 * Collects an e-mail and hands it to ResetPasswordPresenter.requestPasswordReset, which reports
 * back through the ResetPasswordView methods. The field is prefilled from the extra set by
 * newIntent and can be edited before sending. On success a long toast confirms the mail and the
 * activity finishes.
 */
package ru.prideren.englishwords.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ui.ProgressOverlay;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.EpicTextField;

import views.ResetPasswordView;

/**
 * Asks the server to mail a link for a new password to the e-mail typed here (prefilled from the
 * sign-in screen). Once the link is sent, the screen says so and closes.
 */
public class ResetPasswordActivity extends BaseMvpActivity<ResetPasswordView, ResetPasswordPresenter>
    implements ResetPasswordView {

  private static final String EXTRA_EMAIL = "email";

  AppSettingsPreferences preferences;
  private EpicTextField emailField;
  private TextView errorText;
  private ProgressOverlay progressIndicator;

  public static Intent newIntent(Context context, String email) {
    Intent intent = new Intent(context, ResetPasswordActivity.class);
    intent.putExtra(EXTRA_EMAIL, email);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    getAppComponent().injectResetPasswordActivity(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password);
    setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
    setTitle("");
    View root = findViewById(R.id.reset_password_root);
    // The system-bar insets become top and bottom padding on the root.
    setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

    progressIndicator = new ProgressOverlay(this);
    emailField = findViewById(R.id.email_field);
    emailField.getTextField().setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    // A null extra leaves the field empty, because setText treats null as empty text.
    emailField.getTextField().setText(getIntent().getStringExtra(EXTRA_EMAIL));
    errorText = findViewById(R.id.error_text);
    findViewById(R.id.reset_password_button).setOnClickListener(this::onResetClicked);
  }

  @Override protected boolean hasUpNavigation() {
    return true;
  }

  private void onResetClicked(View view) {
    // The old error is hidden before each request, so it does not remain next to a new attempt.
    errorText.setVisibility(View.GONE);
    // The typed e-mail is sent untrimmed and unchecked here.
    getPresenter().requestPasswordReset(emailField.getTextField().getText().toString());
  }

  @Override public void showLoading() {
    progressIndicator.setProgressVisible(true);
  }

  @Override public void hideLoading() {
    progressIndicator.setProgressVisible(false);
  }

  /**
   * No result is set, so the caller receives RESULT_CANCELED even on success. Only the toast
   * reports it.
   */
  @Override public void onResetSucceeded() {
    Toast.makeText(this, R.string.account_reset_password_sent, Toast.LENGTH_LONG).show();
    finish();
  }

  @Override public void onError(String message) {
    // The message stays shown until the next tap on the reset button.
    errorText.setText(message);
    errorText.setVisibility(View.VISIBLE);
  }
}
