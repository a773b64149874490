package ru.prideren.englishwords.mvp;

import b5.MvpPresenter;
import b5.MvpView;

import da.Provider;

import p8.MembersInjector;

public final class BaseMvpActivityMembersInjector<V extends MvpView, P extends MvpPresenter<V>> implements MembersInjector<BaseMvpActivity<V, P>> {
  /**
   * Sets the provider that BaseMvpActivity.i0 reads; this must happen before the presenter is
   * requested.
   */
  public static <V extends MvpView, P extends MvpPresenter<V>> void injectPresenter(BaseMvpActivity<V, P> instance,
      Provider<P> presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
