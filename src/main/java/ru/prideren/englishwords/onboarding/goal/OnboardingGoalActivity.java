package ru.prideren.englishwords.onboarding.goal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringIds;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.mvp.BaseActivity;
import ru.prideren.englishwords.onboarding.premium.OnboardingPremiumActivity;
import ru.prideren.englishwords.widget.SegmentedControlView;

/**
 * The onboarding step after the categories: the daily goal of new words. Continue keeps the
 * choice and opens the main screen in a fresh task, so Back does not return to the onboarding;
 * where the config shows premium on onboarding, a free user sees the premium step first.
 */
public class OnboardingGoalActivity extends BaseActivity {

    private static final int[] GOALS = {5, 10, 15, 20};

    AppPreferences2 preferences;
    AppConfig appConfig;

    private TextView hintView;
    private int goal;

    public static Intent newIntent(Context context) {
        return new Intent(context, OnboardingGoalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectOnboardingGoalActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_onboarding_goal);
        setSystemBars((top, bottom) -> findViewById(IdResources.onboarding_goal_root).setPadding(0, top, 0, bottom));

        hintView = findViewById(IdResources.onboarding_goal_hint);
        goal = (int) preferences.getDailyGoal();

        List<SegmentedControlView.Segment> segments = new ArrayList<>();
        for (int value : GOALS) {
            segments.add(new SegmentedControlView.Segment(String.valueOf(value), String.valueOf(value)));
        }
        SegmentedControlView goalView = findViewById(IdResources.onboarding_goal_options);
        goalView.setSegments(segments, String.valueOf(goal));
        goalView.setListener(key -> showGoal(Integer.parseInt(key)));
        showGoal(goal);

        findViewById(IdResources.onboarding_goal_continue).setOnClickListener(this::onContinueClicked);
    }

    private void showGoal(int value) {
        goal = value;
        hintView.setText(getResources().getQuantityString(StringIds.onboarding_goal_hint, value, value));
    }

    private void onContinueClicked(View view) {
        preferences.setDailyGoal(goal);
        if (appConfig.isShowPremiumOnOnboarding() && !preferences.isPremiumUser()) {
            startActivity(OnboardingPremiumActivity.newIntent(this));
        } else {
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }
}
