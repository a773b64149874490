/*
 * Drives the sign-up screen's two paths. The e-mail path checks the repeated password locally,
 * calls signUp on an I/O thread, and sends the view to code confirmation with the returned e-mail,
 * user id and resend delay. The Google path calls signInWithGoogle with no password. A returned
 * access token is followed by loading the account info before success. No token plus
 * isAccountLinkRequired leads to the password-linking screen. Both paths hide loading in doFinally
 * and show the exception message on failure.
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
import ru.prideren.data.api.account.SignUpResult;
import ru.prideren.data.repository.AccountRepository;

import views.SignUpView;

/**
 * Creates an account with e-mail and password, which then waits for its e-mail to be confirmed,
 * or signs up with a Google account.
 */
public class SignUpActivityPresenter extends DisposingPresenter<SignUpView> {

  private final AccountRepository accountRepository;

  public SignUpActivityPresenter(AccountRepository accountRepository) {
    this.accountRepository = accountRepository;
  }

  /**
   * The two passwords must be the same; the server checks the rest.
   */
  void signUp(String email, String password, String repeatPassword) {
    // With "abc" and "abd" the method stops here with an error and sends no request. showLoading
    // has not run yet, so no hideLoading is needed.
    if (!password.equals(repeatPassword)) {
      getView().onError("The passwords do not match");
      return;
    }
    getView().showLoading();
    track(accountRepository.signUp(email, password)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onSignUpFinished)
        .subscribe(this::onSignUpResult, this::onSignUpError));
  }

  /**
   * A Google account whose e-mail has a password account is linked on the next screen.
   */
  void signUpWithGoogle(String idToken) {
    getView().showLoading();
    // Passing null for the password asks for a plain Google sign-in. The linking screen's
    // presenter makes the same call with the real password.
    track(accountRepository.signInWithGoogle(idToken, null)
        .flatMap(this::googleSignUpResult)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onSignUpFinished)
        .subscribe(result -> onGoogleSignUpResult(idToken, result), this::onSignUpError));
  }

  /**
   * Uses the same rule as the linking presenter. Account info is loaded only when a token arrived,
   * and a failure in that load becomes onSignUpError.
   */
  private SingleSource<SignInWithGoogleResult> googleSignUpResult(SignInWithGoogleResult result) throws Exception {
    if (TextUtils.isEmpty(result.getAccessToken())) {
      return Single.just(result);
    }
    return Completable.defer(() -> accountRepository.loadAccountInfo().ignoreElement())
        .andThen(Single.just(result));
  }

  private void onSignUpFinished() throws Exception {
    getView().hideLoading();
  }

  private void onSignUpResult(SignUpResult result) throws Exception {
    getView().goToConfirmEmail(result.getEmail(), result.getUserId(), result.getSecondsUntilResendCode());
  }

  private void onGoogleSignUpResult(String idToken, SignInWithGoogleResult result) throws Exception {
    // The checks run in order, so a token wins over the link flag. No token and no link flag ends
    // as an unknown error.
    if (!TextUtils.isEmpty(result.getAccessToken())) {
      getView().onSignUpSuccess();
    } else if (result.isAccountLinkRequired()) {
      getView().goToEnterPasswordToLinkAccounts(result.getEmail(), idToken);
    } else {
      getView().onError("Unknown error");
    }
  }

  private void onSignUpError(Throwable throwable) throws Exception {
    getView().onError(throwable.getMessage());
  }
}
