package app.mvp;

import app.di.AppComponent;
import app.mvpcore.MvpActivity;
import app.mvpcore.MvpPresenter;
import app.mvpcore.MvpView;
import app.provider.Provider;
import ru.prideren.englishwords.EnglishWordsApp;

/**
 * Activity counterpart of MvpFragment: the presenter comes from a provider that
 * MvpActivityInjector sets.
 */
public abstract class MvpActivity2<V extends MvpView, P extends MvpPresenter<V>>
    extends MvpActivity<V, P> {
  protected Provider<P> presenterProvider;
  private AppComponent appComponent;

  protected final AppComponent getAppComponent() {
    if (appComponent == null) {
      appComponent = EnglishWordsApp.getInstance().getAppComponent();
    }

    return appComponent;
  }

  @Override
  public P createPresenter() {
    // Throws NullPointerException if called before the provider is injected.
    return presenterProvider.get();
  }
}
