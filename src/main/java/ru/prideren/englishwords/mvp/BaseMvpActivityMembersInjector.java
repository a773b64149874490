/*
 * Injects the presenter provider into a BaseMvpActivity. The Provider itself is stored, not a
 * presenter, so a presenter is built only when createPresenter asks for one.
 */
package ru.prideren.englishwords.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseMvpActivityMembersInjector<V extends MvpView, P extends MvpPresenter<V>> implements MembersInjector<BaseMvpActivity<V, P>> {
  private final Provider<P> presenterFactoryProvider;

  public BaseMvpActivityMembersInjector(Provider<P> presenterFactoryProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  @Override
  public void injectMembers(BaseMvpActivity<V, P> instance) {
    // The provider itself is handed over, so this injection never builds a presenter.
    injectPresenter(instance, presenterFactoryProvider);
  }

  /**
   * Sets the provider that BaseMvpActivity.createPresenter reads; this must happen before the presenter is
   * requested.
   */
  public static <V extends MvpView, P extends MvpPresenter<V>> void injectPresenter(BaseMvpActivity<V, P> instance,
      Provider<P> presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
