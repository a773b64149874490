/*
 * Robolectric tests drive the launch screen and the screens it leads to, checking which activity
 * each step starts and what ends up stored. The first-launch test walks the whole onboarding
 * chain. It builds each next activity from the Intent the previous one started, so every step
 * depends on the one before. It then reads the active categories and the saved daily goal back
 * from the app's own database and settings file. The other tests each change one input before
 * building the launch screen: a remote config default, the first-launch preference or a shortcut
 * action. Each then checks where the flow goes.
 */
package ru.prideren.englishwords.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.db.FrequencyDictionary;
import app.resources.IdResources;
import app.scheduler.AppRouter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.StudyMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.RemoteConfigTestBase;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;
import ru.prideren.englishwords.onboarding.premium.OnboardingPremiumActivity;
import ru.prideren.englishwords.word.activity.WordActivity;

import shortcut.Shortcut;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends RemoteConfigTestBase {

    @Test
    public void firstStartGoesThroughOnboardingToMain() {
        // With no first-launch preference written, the launch screen's first started activity must
        // be the categories step of onboarding.
        Intent onboarding = TestApp.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(OnboardingCategoriesActivity.class.getName(), onboarding.getComponent().getClassName());

        // The Intent the launch screen started is passed in, so the categories screen gets
        // whatever extras were put on it.
        Activity categories = Robolectric.buildActivity(OnboardingCategoriesActivity.class, onboarding).setup().get();
        RecyclerView list = categories.findViewById(IdResources.categories_recycler);
        // Idling until at least one row is bound keeps getChildAt(2) below from reading an empty
        // list.
        TestApp.idleUntil(() -> list.getChildCount() > 0);
        View next = categories.findViewById(IdResources.button_next);
        list.getChildAt(2).performClick(); // "Food": now two categories are checked
        // Checked before the click, so a disabled button cannot silently swallow the tap and let
        // the test fail later for a less clear reason.
        assertTrue(next.isEnabled());
        next.performClick();
        Intent goal = TestApp.nextScreen(categories);
        assertEquals(OnboardingGoalActivity.class.getName(), goal.getComponent().getClassName());

        Activity goalScreen = Robolectric.buildActivity(OnboardingGoalActivity.class, goal).setup().get();
        RecyclerView goals = goalScreen.findViewById(IdResources.gaily_goal_selection_variants_recycler);
        TestApp.idleUntil(() -> goals.getChildCount() > 0);
        goals.getChildAt(4).performClick(); // 20 new words a day
        goalScreen.findViewById(IdResources.onboarding_goal_continue).performClick();
        Intent main = TestApp.nextScreen(goalScreen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The goal screen must already be finishing once it has started main.
        assertTrue(goalScreen.isFinishing());

        // The categories are read back from the database rather than the UI, in the order loadAll
        // returns them.
        assertEquals(Arrays.asList("Common words", "Food"), activeCategories());
        // The goal is stored as a long under daily_goal in english_words_settings; 0 is only the
        // fallback, so a missing write fails as 0 instead of 20.
        assertEquals(20, RuntimeEnvironment.getApplication().getSharedPreferences("english_words_settings",
                Context.MODE_PRIVATE).getLong("daily_goal", 0));

        // Learning "My words" too, the menu's "Categories to learn" and Next keep it: the screen
        // shows the built-in categories only.
        AppRouter router = new AppRouter(RuntimeEnvironment.getApplication());
        // The category is loaded by its title as the DAO key and flagged active straight in the
        // database, outside any screen.
        FrequencyDictionary mine = router.getSession().getCategoryDao().load("My words");
        mine.setActive(true);
        router.getSession().getCategoryDao().update(mine);
        // Main is built from the exact Intent the goal screen started, so it gets that Intent's
        // extras.
        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup entries = mainScreen.findViewById(IdResources.menu_entries);
        // The menu rows are searched by their visible text, not by position; each child is cast to
        // TextView, so a row of another type would throw ClassCastException.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i)).getText().toString().equals("Categories to learn")) {
                entries.getChildAt(i).performClick();
            }
        }
        // The categories screen is reopened from the Intent main started when the menu row was
        // tapped.
        Activity again = Robolectric.buildActivity(OnboardingCategoriesActivity.class, TestApp.nextScreen(mainScreen)).setup().get();
        View nextAgain = again.findViewById(IdResources.button_next);
        // Next is only tapped once it is enabled, since a tap on a disabled button would do
        // nothing.
        TestApp.idleUntil(nextAgain::isEnabled);
        nextAgain.performClick();
        TestApp.nextScreen(again);
        // My words stays active even though this screen never listed it, so saving the unchanged
        // choice must not clear it.
        assertEquals(Arrays.asList("Common words", "Food", "My words"), activeCategories());
    }

    /**
     * Collects the titles of the categories flagged active, in loadAll order, through a new
     * AppRouter on each call; an empty list means none is active.
     */
    private static List<String> activeCategories() {
        List<String> active = new ArrayList<>();
        for (FrequencyDictionary category : new AppRouter(RuntimeEnvironment.getApplication())
                .getSession().getCategoryDao().loadAll()) {
            if (category.isActive()) {
                active.add(category.getTitle());
            }
        }
        return active;
    }

    @Test
    public void theConfigPutsThePremiumOfferBetweenTheGoalAndMain() {
        // The flag is set as a string default in remote config before the goal screen exists, so
        // it is in place when Continue is tapped.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("android_show_premium_on_onboarding", "true"));
        // The goal screen is built without an Intent and Continue is tapped with no goal picked;
        // only the next screen matters here.
        Activity goal = Robolectric.buildActivity(OnboardingGoalActivity.class).setup().get();
        goal.findViewById(IdResources.onboarding_goal_continue).performClick();
        Intent premium = TestApp.nextScreen(goal);
        assertEquals(OnboardingPremiumActivity.class.getName(), premium.getComponent().getClassName());

        // The products with the onboarding discount: forever's full price struck through.
        Activity offer = Robolectric.buildActivity(OnboardingPremiumActivity.class, premium).setup().get();
        RecyclerView products = offer.findViewById(IdResources.product_recycler);
        // Exactly three product rows are waited for; the third, index 2, is the one whose full
        // price is checked.
        TestApp.idleUntil(() -> products.getChildCount() == 3);
        TextView fullPrice = products.getChildAt(2).findViewById(IdResources.product_full_price);
        // Visibility is checked before the text, since a hidden view can still hold the price
        // string.
        assertEquals(View.VISIBLE, fullPrice.getVisibility());
        assertEquals("$79.99", fullPrice.getText().toString());

        offer.findViewById(R.id.onboarding_premium_skip).performClick();
        // getNextStartedActivity removes the Intent it returns from the shadow's record, so it can
        // be read only once.
        Intent main = shadowOf(offer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must match exactly: main starts in a new task with the old one cleared, and
        // any extra or missing flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // With this preference set to true the launch screen is expected to skip onboarding
        // entirely.
        new AppPreferences(new SettingsPreferences(RuntimeEnvironment.getApplication())).setFirstLaunch(true);

        Intent main = TestApp.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void theReviewShortcutOpensTheReview() {
        new AppPreferences(new SettingsPreferences(RuntimeEnvironment.getApplication())).setFirstLaunch(true);
        // The shortcut action is the shared prefix followed by the enum constant's name.
        Intent shortcut = new Intent(Shortcut.ACTION_PREFIX + Shortcut.REVIEW_WORDS.name());

        // The launch screen goes to main first; main, built from that Intent, is what opens the
        // study screen, so the review choice must reach main through it.
        Intent main = TestApp.nextScreen(Robolectric.buildActivity(SplashActivity.class, shortcut).setup().get());
        Intent study = TestApp.nextScreen(Robolectric.buildActivity(MainActivity.class, main).setup().get());

        assertEquals(WordActivity.class.getName(), study.getComponent().getClassName());
        // The mode extra is read back as a Serializable and compared with the enum constant.
        assertEquals(StudyMode.REVIEW_ONLY, study.getSerializableExtra("mode"));
    }
}
