package app.mvp;

import app.injector.MembersInjector;
import app.mvpcore.MvpPresenter;
import app.mvpcore.MvpView;
import app.provider.Provider;

public final class MvpFragmentInjector<V extends MvpView, P extends MvpPresenter<V>>
    implements MembersInjector<MvpFragment<V, P>> {

  public static <V extends MvpView, P extends MvpPresenter<V>>
  void injectPresenterProvider(
      MvpFragment<V, P> instance, Provider<P> presenterProvider) {
    // This class shares MvpFragment's package, so it can write the protected field directly. It
    // must run before the presenter is created.
    instance.presenterProvider = presenterProvider;
  }
}
