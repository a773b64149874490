package views;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The e-mail confirmation screen: the code is sent again only once the countdown reaches zero.
 */
public interface ConfirmEmailView extends MvpView {

  void showLoading();

  void hideLoading();

  void onConfirmSucceeded();

  void onError(String message);

  void setResendEnabled(boolean enabled);

  void setResendTimer(int seconds);
}
