package ru.prideren.englishwords.account;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.mvp.DisposingPresenter;

import ru.prideren.data.api.account.SignInWithGoogleResult;
import ru.prideren.data.repository.AccountRepository;

import views.SignInPresenterView;

/**
 * Signs in with email and password. A result counts as success only if it carries an access token.
 */
public class SignInPresenter extends DisposingPresenter<SignInPresenterView> {

  private final AccountRepository accountRepository;

  SignInPresenter(AccountRepository accountRepository) {
    this.accountRepository = accountRepository;
  }

  /**
   * The repository call is signInWithGoogle even for email and password; its result goes through
   * the same handling.
   */
  void signIn(String email, String password) {
    getView().showLoading();
    track(accountRepository.signInWithGoogle(email, password)
        .flatMap(this::signInWithGoogleResult)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onSignInFinished)
        .subscribe(this::onSignInResult, this::onSignInError));
  }

  // With an access token, the account is loaded before the result is passed on.
  private SingleSource<SignInWithGoogleResult> signInWithGoogleResult(SignInWithGoogleResult result) throws Exception {
    // Without an access token there is no account to load, so the result passes on unchanged.
    if (TextUtils.isEmpty(result.getAccessToken())) {
      return Single.just(result);
    }
    return Completable.defer(this::fetchSession)
        .andThen(Single.just(result));
  }

  private CompletableSource fetchSession() throws Exception {
    return accountRepository.loadAccountInfo()
        .ignoreElement();
  }

  private void onSignInFinished() throws Exception {
    getView().hideLoading();
  }

  /**
   * An empty access token is reported as an error even when the call itself completed.
   */
  private void onSignInResult(SignInWithGoogleResult success) throws Exception {
    if (!TextUtils.isEmpty(success.getAccessToken())) {
      getView().onSignInSuccess();
    } else {
      getView().onError("Unknown error");
    }
  }

  private void onSignInError(Throwable throwable) throws Exception {
    getView().onError(throwable.getMessage());
  }
}
