/*
 * Requests a password reset for an e-mail through AccountRepository, running the call on the io
 * scheduler and reporting back on the Android main thread. The view shows loading first, and
 * doFinally hides it after either outcome. Success calls the view's onResetSucceeded, and failure
 * passes the error's localized message to onError. The subscription is handed to track.
 */
package ru.prideren.englishwords.account;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.mvp.DisposingPresenter;

import ru.prideren.data.repository.AccountRepository;

import views.ResetPasswordView;

public class ResetPasswordPresenter extends DisposingPresenter<ResetPasswordView> {

  private final AccountRepository accountRepository;

  ResetPasswordPresenter(AccountRepository accountRepository) {
    this.accountRepository = accountRepository;
  }

  void requestPasswordReset(String email) {
    getView().showLoading();
    track(accountRepository.resetPassword(email)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onResetFinished)
        .subscribe(this::onResetSucceeded, this::onResetError));
  }

  private void onResetFinished() throws Exception {
    getView().hideLoading();
  }

  private void onResetSucceeded() throws Exception {
    getView().onResetSucceeded();
  }

  private void onResetError(Throwable throwable) throws Exception {
    getView().onError(throwable.getLocalizedMessage());
  }
}
