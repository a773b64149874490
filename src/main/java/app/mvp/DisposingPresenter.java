package app.mvp;

import app.disposable.CompositeDisposable;
import app.disposable.Disposable;
import app.mvpcore.MvpPresenterBase;
import app.mvpcore.MvpView;

public class DisposingPresenter<View extends MvpView> extends MvpPresenterBase<View> {
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void onViewStateChanged(boolean visible) {
    super.onViewStateChanged(visible);
    // Tracked work goes to clear() each time the view becomes invisible. Anything still needed
    // must be tracked again once the view shows.
    if (!visible) {
      disposables.clear();
    }
  }

  protected Disposable track(Disposable disposable) {
    disposables.add(disposable);
    // Returns its argument so calls can be wrapped inline.
    return disposable;
  }
}
