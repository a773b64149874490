/*
 * Mosby MVP base activity with the same system-bar, resumed-flag and up-navigation handling as
 * BaseActivity, plus presenter creation from an injected Provider. Mosby's MvpActivity calls
 * createPresenter while the activity is being created, so the members injector must fill
 * presenterFactory before super.onCreate. Unlike BaseActivity, it reaches AppComponent through
 * getApplication(). It also lets subclasses choose whether the bottom shadow is shown.
 */
package ru.prideren.englishwords.mvp;

import android.os.Bundle;
import android.view.MenuItem;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.mvp.BackPressHandler;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;

import javax.inject.Provider;

import app.di.AppComponent;

import ru.prideren.englishwords.EnglishWordsApp;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P>
        implements BackPressHandler {

    /**
     * Must be set before createPresenter is called, otherwise createPresenter throws a NullPointerException.
     */
    protected Provider<P> presenterFactory;

    private final SystemBarsHelper systemBars = new SystemBarsHelper();
    private AppComponent appComponent;

    /**
     * Each call asks the provider; with MainPresenterFactory that means a fresh presenter each
     * time.
     */
    @Override
    public P createPresenter() {
        return presenterFactory.get();
    }

    @Override
    public boolean isScreenResumed() {
        return systemBars.isResumed();
    }

    protected final AppComponent getAppComponent() {
        if (appComponent == null) {
            // The cast needs the application class to be EnglishWordsApp and throws
            // ClassCastException otherwise.
            appComponent = ((EnglishWordsApp) getApplication()).getAppComponent();
        }
        return appComponent;
    }

    protected boolean hasUpNavigation() {
        return false;
    }

    protected void setSystemBars(SystemBarsHelper.InsetsListener listener) {
        systemBars.setupSystemBars(this, listener, true);
    }

    /**
     * With observeShadow false, a tall bottom inset no longer adds the shadow, though a thin one
     * still hides a shadow that already exists.
     */
    protected void setSystemBarsWithMode(SystemBarsHelper.InsetsListener listener, boolean observeShadow) {
        systemBars.setupSystemBars(this, listener, observeShadow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate((savedInstanceState));
        systemBars.applyDebugPadding(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (hasUpNavigation() && item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        systemBars.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        systemBars.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The theme may provide no action bar, so it is checked before the up arrow is enabled.
        if (hasUpNavigation() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        systemBars.stop();
    }

}
