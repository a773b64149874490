package views;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The sign-up screen as its presenter drives it: a new account goes on to the e-mail confirmation,
 * a Google account whose e-mail has a password account to the screen that links the two.
 */
public interface SignUpView extends MvpView {

  void showLoading();

  void hideLoading();

  void onSignUpSuccess();

  void onError(String message);

  void goToEnterPasswordToLinkAccounts(String email, String idToken);

  void goToConfirmEmail(String email, long userId, int secondsUntilResendCode);
}
