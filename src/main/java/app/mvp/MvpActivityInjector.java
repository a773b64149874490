package app.mvp;

import app.injector.MembersInjector;
import app.mvpcore.MvpPresenter;
import app.mvpcore.MvpView;
import app.provider.Provider;

public final class MvpActivityInjector<V extends MvpView, P extends MvpPresenter<V>>
    implements MembersInjector<MvpActivity2<V, P>> {

  public static <V extends MvpView, P extends MvpPresenter<V>>
  void injectPresenterProvider(
      MvpActivity2<V, P> instance, Provider<P> presenterProvider) {
    // Writes the protected field from the same package; this must happen before createPresenter is
    // called.
    instance.presenterProvider = presenterProvider;
  }

}
