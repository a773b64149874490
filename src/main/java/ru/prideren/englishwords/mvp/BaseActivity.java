/*
 * Base for activities without a presenter. It fetches the app-wide AppComponent on first use,
 * keeps a resumed flag in a SystemBarsHelper that the lifecycle callbacks set and clear, and, when
 * a subclass opts into up navigation, shows the home-as-up arrow and routes it to back. Subclasses
 * call setSystemBars to lay content out behind the system bars and receive the inset sizes.
 */
package ru.prideren.englishwords.mvp;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.mvp.BackPressHandler;

import app.di.AppComponent;

import ru.prideren.englishwords.EnglishWordsApp;

public abstract class BaseActivity extends AppCompatActivity implements BackPressHandler {

    private final SystemBarsHelper systemBars = new SystemBarsHelper();
    private AppComponent appComponent;

    /**
     * True only after onResume and until the next onPause or onStop.
     */
    @Override
    public boolean isScreenResumed() {
        return systemBars.isResumed();
    }

    /**
     * Looked up from the application singleton on the first call and reused for the rest of the
     * activity's life.
     */
    protected final AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = EnglishWordsApp.getInstance().getAppComponent();
        }
        return appComponent;
    }

    /**
     * Subclasses return true to get the up arrow in onStart and have it act as back in
     * onOptionsItemSelected.
     */
    protected boolean hasUpNavigation() {
        return false;
    }

    protected void setSystemBars(SystemBarsHelper.InsetsListener listener) {
        systemBars.setupSystemBars(this, listener, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        // Both pause and stop clear the resumed flag.
        systemBars.stop();
    }
}
