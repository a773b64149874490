/*
 * Dagger members injector for MvpActivity2. It is built with a presenter Provider and writes it
 * into the fragment's own presenterProvider field, which createPresenter later calls get() on.
 */
package app.mvp;

import dagger.MembersInjector;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import javax.inject.Provider;

public final class MvpActivityInjector<V extends MvpView, P extends MvpPresenter<V>>
    implements MembersInjector<MvpActivity2<V, P>> {
  private final Provider<P> presenterProvider;

  public MvpActivityInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MvpActivity2<V, P> instance) {
    injectPresenterProvider(instance, presenterProvider);
  }

  public static <V extends MvpView, P extends MvpPresenter<V>>
  void injectPresenterProvider(
      MvpActivity2<V, P> instance, Provider<P> presenterProvider) {
    // Must run before the fragment's delegate first asks for a presenter, or createPresenter gets
    // a null provider.
    instance.presenterProvider = presenterProvider;
  }

}
