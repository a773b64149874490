package ru.prideren.englishwords.onboarding.goal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.resources.IdResources;
import app.resources.LayoutResources;

import config.AppConfig;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.mvp.BaseActivity;
import ru.prideren.englishwords.onboarding.premium.OnboardingPremiumActivity;
import ru.prideren.englishwords.settings.SelectGoalView;

/**
 * The onboarding step after the categories: the daily goal of new words. Continue keeps the
 * choice and opens the main screen in a fresh task, so Back does not return to the onboarding;
 * where the config shows premium on onboarding, a free user sees the premium step first.
 */
public class OnboardingGoalActivity extends BaseActivity {

    AppSettingsPreferences preferences;
    AppConfig appConfig;

    private SelectGoalView goalView;

    public static Intent newIntent(Context context) {
        return new Intent(context, OnboardingGoalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectOnboardingGoalActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_onboarding_goal);
        setSystemBars((top, bottom) -> findViewById(IdResources.onboarding_goal_root).setPadding(0, top, 0, bottom));

        goalView = findViewById(IdResources.onboarding_goal_options);
        goalView.setCurrentGoalValue(preferences.getDailyGoal());

        findViewById(IdResources.onboarding_goal_continue).setOnClickListener(this::onContinueClicked);
    }

    private void onContinueClicked(View view) {
        preferences.setDailyGoal(goalView.getCurrentValue().intValue());
        if (appConfig.isShowPremiumOnOnboarding() && !preferences.isPremiumUser()) {
            startActivity(OnboardingPremiumActivity.newIntent(this));
        } else {
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }
}
