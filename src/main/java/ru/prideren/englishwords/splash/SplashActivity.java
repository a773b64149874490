package ru.prideren.englishwords.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.resources.IdResources;
import app.resources.LayoutResources;

import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;

import shortcut.Shortcut;

/**
 * The launcher screen. It shows the app's name while SplashPresenter gets the app ready, then
 * hands over to the screen the presenter picks and closes.
 */
public class SplashActivity extends BaseMvpActivity<SplashView, SplashPresenter> implements SplashView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectSplashActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_splash);
        if (savedInstanceState == null) {
            getPresenter().start(this, Shortcut.fromAction(getIntent().getAction()));
        }
    }

    /**
     * With replace the new screen starts a fresh task, so Back from it leaves the app.
     */
    @Override
    public void navigateTo(boolean replace, boolean finish, Shortcut shortcut) {
        Intent intent = MainActivity.shortcutIntent(this, shortcut);
        if (replace) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    public void showOnboarding() {
        startActivity(OnboardingCategoriesActivity.newIntent(this, false));
        finish();
    }

    @Override
    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void hideSplash() {
        findViewById(IdResources.splash_progress).setVisibility(View.GONE);
    }
}
