/*
 * Drives the e-mail confirmation screen. confirmEmail and resendConfirmationCode each show the
 * view's loading state, run a repository call on the io scheduler and deliver the outcome on the
 * Android main thread. Both hide loading in doFinally, whether the call succeeded or failed. A
 * successful resend starts a once-per-second countdown that keeps the resend action disabled until
 * it reaches zero. Every subscription is handed to track, which DisposingPresenter supplies, and
 * every callback reaches the screen through getView().
 */
package ru.prideren.englishwords.account;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.mvp.DisposingPresenter;

import ru.prideren.data.api.account.ResendEmailConfirmationCodeResult;
import ru.prideren.data.repository.AccountRepository;

import views.ConfirmEmailView;

public class ConfirmEmailPresenter extends DisposingPresenter<ConfirmEmailView> {
  private final AccountRepository accountRepository;

  ConfirmEmailPresenter(AccountRepository accountRepository) {
    this.accountRepository = accountRepository;
  }

  private void onConfirmSucceeded() throws Exception {
    getView().onConfirmSucceeded();
  }

  private void onConfirmError(Throwable throwable) throws Exception {
    getView().onError(throwable.getLocalizedMessage());
  }

  private void onConfirmFinished() throws Exception {
    getView().hideLoading();
  }

  /**
   * Loading is shown before the call is subscribed. doFinally sits after observeOn, so hideLoading
   * follows the terminal event on the main thread for both success and error.
   */
  void confirmEmail(long userId, String email, String code) {
    getView().showLoading();
    track(accountRepository.confirmEmail(userId, email, code)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onConfirmFinished)
        .subscribe(this::onConfirmSucceeded, this::onConfirmError));
  }

  /**
   * Uses the same loading and doFinally pattern as confirmEmail. Only success differs: it starts
   * the countdown instead of notifying the view.
   */
  void resendConfirmationCode(long userId) {
    getView().showLoading();
    track(accountRepository.resendEmailConfirmationCode(userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::onResendFinished)
        .subscribe(this::onResendSucceeded, this::onResendError));
  }

  private void onResendFinished() throws Exception {
    getView().hideLoading();
  }

  /**
   * The server's wait time seeds the countdown. For example, 60 shows 60 with resend disabled and
   * counts down to 0, when resend is enabled.
   */
  private void onResendSucceeded(ResendEmailConfirmationCodeResult result) throws Exception {
    startResendCountdown(result.getSecondsUntilResendCode());
  }

  private void onResendError(Throwable throwable) throws Exception {
    getView().onError(throwable.getLocalizedMessage());
  }

  /**
   * The view is updated at once, so the value shows before the first tick. intervalRange's first
   * emission, at zero delay, repeats the same value. Called with 0, both the direct update and the
   * single emission enable resend at once.
   */
  void startResendCountdown(int timerSeconds) {
    updateResendTimer(timerSeconds);
    track(countdownObservable(timerSeconds)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::updateResendTimer));
  }

  /**
   * Resend is enabled only at exactly zero, and the displayed value is clamped so it never shows
   * below 0.
   */
  private void updateResendTimer(int timer) {
    getView().setResendEnabled(timer == 0);
    getView().setResendTimer(Math.max(timer, 0));
  }

  // Emits the remaining seconds once per second, down to zero.
  private Observable<Integer> countdownObservable(int timerSeconds) {
    // Emits n = 0..timerSeconds, the first at once and then one per second. For example, 3 gives n
    // 0, 1, 2, 3, which map to 3, 2, 1, 0. The interval runs on RxJava's computation scheduler,
    // which is why the caller adds observeOn for the main thread.
    return Observable.intervalRange(0L, timerSeconds + 1, 0L, 1L, TimeUnit.SECONDS)
        .map(n -> remainingSeconds(timerSeconds, n));
  }

  private static Integer remainingSeconds(int timerSeconds, Long n) throws Exception {
    return timerSeconds - n.intValue();
  }
}
