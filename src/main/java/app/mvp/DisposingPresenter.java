package app.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public class DisposingPresenter<View extends MvpView> extends MvpBasePresenter<View> {
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // The flag is Mosby's retainInstance: it is false only when the presenter is destroyed, so
    // tracked work goes to clear() then and keeps running while the view is merely detached.
    if (!retainInstance) {
      disposables.clear();
    }
  }

  protected Disposable track(Disposable disposable) {
    disposables.add(disposable);
    // Returns its argument so calls can be wrapped inline.
    return disposable;
  }
}
