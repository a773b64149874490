/*
 * Reads the e-mail and Google ID token passed in by newIntent, shows the e-mail in the hint, and
 * on each tap hands the token and the typed password to
 * EnterPasswordToLinkAccountsPresenter.linkAccounts. The presenter reports back through
 * showLoading and hideLoading, then either onLinkSucceeded or onError. Only the e-mail is ever
 * displayed. The token is read from the Intent again at each tap and never shown.
 */
package ru.prideren.englishwords.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.ProgressOverlay;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.EpicTextField;

import views.EnterPasswordToLinkAccountsView;

/**
 * Opened when a Google account's e-mail already has a password account: the password links the
 * two, signs in, and the screen finishes with RESULT_OK.
 */
public class EnterPasswordToLinkAccountsActivity
    extends BaseMvpActivity<EnterPasswordToLinkAccountsView, EnterPasswordToLinkAccountsPresenter>
    implements EnterPasswordToLinkAccountsView {

  private static final String EXTRA_EMAIL = "email";
  private static final String EXTRA_ID_TOKEN = "id_token";

  private EpicTextField passwordField;
  private TextView errorText;
  private ProgressOverlay progressIndicator;

  public static Intent newIntent(Context context, String email, String idToken) {
    Intent intent = new Intent(context, EnterPasswordToLinkAccountsActivity.class);
    intent.putExtra(EXTRA_EMAIL, email);
    intent.putExtra(EXTRA_ID_TOKEN, idToken);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    getAppComponent().injectEnterPasswordToLinkAccountsActivity(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_password_to_link_accounts);
    setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
    setTitle("");
    View root = findViewById(R.id.link_accounts_root);
    // The system-bar insets pad the root's top and bottom, keeping the form clear of the status
    // and navigation bars.
    setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

    progressIndicator = new ProgressOverlay(this);
    TextView hint = findViewById(R.id.link_accounts_hint);
    hint.setText(getString(R.string.account_link_hint, getIntent().getStringExtra(EXTRA_EMAIL)));
    passwordField = findViewById(R.id.password_field);
    // The password variation masks the typed characters.
    passwordField.getTextField().setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    errorText = findViewById(R.id.error_text);
    findViewById(R.id.link_accounts_button).setOnClickListener(this::onLinkClicked);
  }

  @Override protected boolean hasUpNavigation() {
    return true;
  }

  private void onLinkClicked(View view) {
    // The previous error is hidden first, so it does not stay on screen during the new request.
    errorText.setVisibility(View.GONE);
    // The token comes straight from the Intent on every tap. The password is sent without any
    // local check, so an empty one still makes a request.
    getPresenter().linkAccounts(getIntent().getStringExtra(EXTRA_ID_TOKEN),
        passwordField.getTextField().getText().toString());
  }

  @Override public void showLoading() {
    progressIndicator.setProgressVisible(true);
  }

  @Override public void hideLoading() {
    progressIndicator.setProgressVisible(false);
  }

  @Override public void onLinkSucceeded() {
    setResult(Activity.RESULT_OK);
    // Finishing with RESULT_OK lets the opening screen tell a completed link from the user backing
    // out.
    finish();
  }

  @Override public void onError(String message) {
    // The message stays visible until the next tap hides it.
    errorText.setText(message);
    errorText.setVisibility(View.VISIBLE);
  }
}
