/*
 * Runs the account-link request on an I/O thread and reports to the view on the main thread. A
 * response with an access token counts as success only after the account info has also been
 * loaded. A response without a token is reported as an unknown error. The loading indicator is
 * hidden in every case through doFinally.
 */
package ru.prideren.englishwords.account;

import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.mvp.DisposingPresenter;

import ru.prideren.data.api.account.SignInWithGoogleResult;
import ru.prideren.data.repository.AccountRepository;

import views.EnterPasswordToLinkAccountsView;

/**
 * Signs in with a Google account whose e-mail already has a password account: with that
 * account's password the server links the two.
 */
public class EnterPasswordToLinkAccountsPresenter extends DisposingPresenter<EnterPasswordToLinkAccountsView> {

  private final AccountRepository accountRepository;

  public EnterPasswordToLinkAccountsPresenter(AccountRepository accountRepository) {
    this.accountRepository = accountRepository;
  }

  void linkAccounts(String idToken, String password) {
    getView().showLoading();
    track(accountRepository.signInWithGoogle(idToken, password)
        .flatMap(this::linkResult)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onLinkFinished)
        .subscribe(this::onLinkResult, this::onLinkError));
  }

  /**
   * An empty or null token passes the result straight through. A non-empty token first runs
   * loadAccountInfo, and a failure there fails the whole chain into onLinkError. defer postpones
   * building that call until subscription.
   */
  private SingleSource<SignInWithGoogleResult> linkResult(SignInWithGoogleResult result) throws Exception {
    if (TextUtils.isEmpty(result.getAccessToken())) {
      return Single.just(result);
    }
    return Completable.defer(() -> accountRepository.loadAccountInfo().ignoreElement())
        .andThen(Single.just(result));
  }

  private void onLinkFinished() throws Exception {
    getView().hideLoading();
  }

  private void onLinkResult(SignInWithGoogleResult result) throws Exception {
    if (!TextUtils.isEmpty(result.getAccessToken())) {
      getView().onLinkSucceeded();
    } else {
      getView().onError("Unknown error");
    }
  }

  private void onLinkError(Throwable throwable) throws Exception {
    // The throwable's message is shown as it is. It may be null.
    getView().onError(throwable.getMessage());
  }
}
