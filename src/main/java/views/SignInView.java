package views;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The sign-in screen as its presenter drives it. An account whose e-mail is not confirmed yet goes
 * on to the confirmation screen; a Google account whose e-mail has a password account goes on to
 * the screen that links the two with that password.
 */
public interface SignInView extends MvpView {

  void showLoading();

  void hideLoading();

  void onSignInSuccess();

  void onError(String message);

  void goToEnterPasswordToLinkAccounts(String email, String idToken);

  void goToConfirmEmail(String email, long userId, int secondsUntilResendCode);
}
