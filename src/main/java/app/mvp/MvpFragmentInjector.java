/*
 * Dagger members injector for MvpFragment. It is built with a presenter Provider and writes it
 * into the fragment's presenterProvider field, which createPresenter later calls get() on.
 */
package app.mvp;

import dagger.MembersInjector;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import javax.inject.Provider;

public final class MvpFragmentInjector<V extends MvpView, P extends MvpPresenter<V>>
    implements MembersInjector<MvpFragment<V, P>> {
  private final Provider<P> presenterProvider;

  public MvpFragmentInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MvpFragment<V, P> instance) {
    injectPresenterProvider(instance, presenterProvider);
  }

  public static <V extends MvpView, P extends MvpPresenter<V>>
  void injectPresenterProvider(
      MvpFragment<V, P> instance, Provider<P> presenterProvider) {
    // Needs to run before the delegate first asks for a presenter, or createPresenter gets a null
    // provider.
    instance.presenterProvider = presenterProvider;
  }
}
