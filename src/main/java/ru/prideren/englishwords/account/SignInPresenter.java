/*
 * Runs the two sign-in paths, password and Google ID token, against AccountRepository and turns
 * each result into a SignInView call. In both paths, a result that carries an access token first
 * triggers loadAccountInfo, and the result is delivered only after that completes. So the view
 * hears of success only once account info is loaded, and a failure there goes to onSignInError
 * like a failed sign-in. Work runs on the io scheduler and callbacks on the main thread. Loading
 * is shown before the call and hidden in doFinally, and each subscription is tracked.
 */
package ru.prideren.englishwords.account;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.mvp.DisposingPresenter;

import ru.prideren.data.api.account.SignInResult;
import ru.prideren.data.api.account.SignInWithGoogleResult;
import ru.prideren.data.repository.AccountRepository;

import views.SignInView;

public class SignInPresenter extends DisposingPresenter<SignInView> {

  private final AccountRepository accountRepository;

  SignInPresenter(AccountRepository accountRepository) {
    this.accountRepository = accountRepository;
  }

  void signIn(String email, String password) {
    getView().showLoading();
    track(accountRepository.signIn(email, password)
        .flatMap(this::loadAccountIfSignedIn)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onSignInFinished)
        .subscribe(this::onSignInResult, this::onSignInError));
  }

  // With an access token, the account is loaded before the result is passed on.
  private SingleSource<SignInResult> loadAccountIfSignedIn(SignInResult result) throws Exception {
    if (TextUtils.isEmpty(result.getAccessToken())) {
      return Single.just(result);
    }
    // defer postpones the loadAccountInfo call until subscription, after the token check. When
    // that load completes, the original result is emitted unchanged.
    return Completable.defer(this::fetchSession)
        .andThen(Single.just(result));
  }

  /**
   * ignoreElement keeps only the completion or the error of the account load and drops the loaded
   * value.
   */
  private CompletableSource fetchSession() throws Exception {
    return accountRepository.loadAccountInfo()
        .ignoreElement();
  }

  private void onSignInFinished() throws Exception {
    getView().hideLoading();
  }

  /**
   * An empty access token is reported as an error even when the call itself completed, unless
   * the e-mail is still to be confirmed.
   */
  private void onSignInResult(SignInResult success) throws Exception {
    if (!TextUtils.isEmpty(success.getAccessToken())) {
      getView().onSignInSuccess();
    } else if (success.isEmailConfirmationRequired()) {
      // The confirm screen gets the e-mail, the user id and the server's resend wait, all taken
      // from the result.
      getView().goToConfirmEmail(success.getEmail(), success.getUserId(), success.getSecondsUntilResendCode());
    } else {
      getView().onError("Unknown error");
    }
  }

  private void onSignInError(Throwable throwable) throws Exception {
    // Errors from both the sign-in call and the following account load arrive here.
    getView().onError(throwable.getMessage());
  }

  /**
   * Without a password: a Google account whose e-mail has a password account is linked on the
   * next screen, with that password.
   */
  void signInWithGoogle(String idToken) {
    getView().showLoading();
    // null is passed as the second argument, the password-less case. idToken is captured by the
    // result lambda, so a later link can reuse it.
    track(accountRepository.signInWithGoogle(idToken, null)
        .flatMap(this::googleSignInResult)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onSignInFinished)
        .subscribe(result -> onGoogleSignInResult(idToken, result), this::onSignInError));
  }

  /**
   * Uses the same gate as loadAccountIfSignedIn: an empty access token skips the account load and
   * passes the result straight through.
   */
  private SingleSource<SignInWithGoogleResult> googleSignInResult(SignInWithGoogleResult result) throws Exception {
    if (TextUtils.isEmpty(result.getAccessToken())) {
      return Single.just(result);
    }
    return Completable.defer(this::fetchSession)
        .andThen(Single.just(result));
  }

  /**
   * When there is no access token but isAccountLinkRequired is set, the link screen gets the
   * result's e-mail and the original idToken argument, not a value from the result.
   */
  private void onGoogleSignInResult(String idToken, SignInWithGoogleResult result) throws Exception {
    if (!TextUtils.isEmpty(result.getAccessToken())) {
      getView().onSignInSuccess();
    } else if (result.isAccountLinkRequired()) {
      getView().goToEnterPasswordToLinkAccounts(result.getEmail(), idToken);
    } else {
      getView().onError("Unknown error");
    }
  }
}
