/*
 * Fragment base that keeps its own presenterProvider, which MvpActivityInjector fills, and builds
 * each presenter from it. It also fetches the application component lazily and caches it.
 */
package app.mvp;

import app.di.AppComponent;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import javax.inject.Provider;
import ru.prideren.englishwords.EnglishWordsApp;

public abstract class MvpActivity2<V extends MvpView, P extends MvpPresenter<V>>
    extends MvpFragment<V, P> {
  /**
   * Separate from the field of the same name in MvpFragment; only this one is read by
   * createPresenter here.
   */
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
    return presenterProvider.get();
  }
}
