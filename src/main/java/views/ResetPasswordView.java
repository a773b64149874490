/*
 * Presenter callbacks for a password reset's progress, success and error.
 */
package views;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ResetPasswordView extends MvpView {

  void showLoading();

  void hideLoading();

  void onResetSucceeded();

  void onError(String message);
}
