package ru.prideren.englishwords.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data.db.FrequencyDictionary;
import app.resources.IdResources;
import app.scheduler.AppRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void firstStartGoesThroughOnboardingToMain() {
        Intent onboarding = nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(OnboardingCategoriesActivity.class.getName(), onboarding.getComponent().getClassName());

        Activity categories = Robolectric.buildActivity(OnboardingCategoriesActivity.class, onboarding).setup().get();
        RecyclerView list = categories.findViewById(IdResources.categories_recycler);
        TestApp.idleUntil(() -> list.getChildCount() > 0);
        View next = categories.findViewById(IdResources.button_next);
        list.getChildAt(2).performClick(); // "Food": now two categories are checked
        assertTrue(next.isEnabled());
        next.performClick();
        Intent goal = nextScreen(categories);
        assertEquals(OnboardingGoalActivity.class.getName(), goal.getComponent().getClassName());

        Activity goalScreen = Robolectric.buildActivity(OnboardingGoalActivity.class, goal).setup().get();
        goalScreen.findViewById(IdResources.onboarding_goal_continue).performClick();
        Intent main = nextScreen(goalScreen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(goalScreen.isFinishing());

        List<String> active = new ArrayList<>();
        for (FrequencyDictionary category : new AppRouter(RuntimeEnvironment.getApplication())
                .getSession().getCategoryDao().loadAll()) {
            if (category.isActive()) {
                active.add(category.getTitle());
            }
        }
        assertEquals(Arrays.asList("Common words", "Food"), active);
    }

    @Test
    public void laterStartGoesStraightToMain() {
        new AppPreferences(new SettingsPreferences(RuntimeEnvironment.getApplication())).setFirstLaunch(true);

        Intent main = nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    private static Intent nextScreen(Activity activity) {
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
