/*
 * Base dialog fragment that plugs Mosby's MVP delegate into the fragment lifecycle. Each callback
 * runs the framework step first and then forwards to a lazily created FragmentMvpDelegateImpl. The
 * delegate gets the presenter through createPresenter and stores it with setPresenter. The
 * presenter comes from presenterProvider, which MvpFragmentInjector has to fill before the
 * delegate first asks.
 */
package app.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.di.AppComponent;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;
import javax.inject.Provider;
import ru.prideren.englishwords.EnglishWordsApp;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatDialogFragment
    implements MvpDelegateCallback<V, P> {

  private FragmentMvpDelegate<V, P> delegate;
  private P presenter;
  protected Provider<P> presenterProvider;
  private AppComponent appComponent;

  private FragmentMvpDelegate<V, P> getDelegate() {
    if (delegate == null) {
      // The two true flags tell Mosby to keep the presenter across configuration changes and while
      // the fragment sits on the back stack.
      delegate = new FragmentMvpDelegateImpl<>(this, this, true, true);
    }
    return delegate;
  }

  protected AppComponent getAppComponent() {
    // Looked up once from the application singleton and then served from the cache.
    if (appComponent == null) {
      appComponent = EnglishWordsApp.getInstance().getAppComponent();
    }

    return appComponent;
  }

  @Override
  public V getMvpView() {
    // The cast is unchecked, so each subclass has to implement V itself.
    return (V) this;
  }

  @Override
  public P getPresenter() {
    return presenter;
  }

  @Override
  public void setPresenter(P presenter) {
    this.presenter = presenter;
  }

  @Override
  public P createPresenter() {
    // Each call asks the provider for a new or scoped presenter; if injection has not run, the
    // provider is null and this throws.
    return presenterProvider.get();
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Every lifecycle override calls super before the delegate; keep that order when adding
    // callbacks so the delegate sees the fragment's updated state.
    getDelegate().onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    getDelegate().onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getDelegate().onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getDelegate().onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getDelegate().onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    getDelegate().onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
    getDelegate().onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    getDelegate().onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    getDelegate().onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    getDelegate().onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    getDelegate().onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Forwarding here lets the delegate attach this view to the presenter once the view exists;
    // onDestroyView forwards the matching detach.
    getDelegate().onViewCreated(view, savedInstanceState);
  }
}
