/*
 * Presenter callbacks for the progress, success and error of linking accounts.
 */
package views;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface EnterPasswordToLinkAccountsView extends MvpView {

  void showLoading();

  void hideLoading();

  void onLinkSucceeded();

  void onError(String message);
}
