/*
 * Boots the app from its launcher activity and walks a new user's path: splash, onboarding
 * categories, onboarding goal, then the main screen's three tabs and the study screen. Each step
 * waits through TestApp.nextScreen for the intent the current activity started, asserts which
 * activity it targets, and builds that activity from the intent with Robolectric, so every screen
 * gets the extras its predecessor set. save pumps the main looper, then draws the activity's decor
 * view into a PNG under OUT. The class qualifiers fix the screen at 360 by 760 dp at xhdpi, so
 * every image has the same size.
 */
package ru.prideren.englishwords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.resources.IdResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import model.StudyMode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;
import ru.prideren.englishwords.splash.SplashActivity;
import ru.prideren.englishwords.word.activity.WordActivity;

/**
 * The start command (README): boots the app from its launcher activity with the backend stand-in
 * running, follows what a new user sees to the main screen and its three pages, then the study
 * screen its study button opens in the stored study mode, and writes a PNG of each screen to
 * target/start-tour/. Its name keeps it out of the normal test run; run it with
 * mvn -B test -Dtest=StartTour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartTour {

    /**
     * A path relative to the working directory; each save creates it if missing and overwrites
     * files from earlier runs.
     */
    private static final File OUT = new File("target/start-tour");

    @BeforeClass
    public static void startBackend() throws IOException {
        // Started before any activity, so the app's network client is built against this server.
        TestApp.backend();
    }

    @Test
    public void newUserReachesTheMainScreen() throws Exception {
        // Must run before the first activity is built, since the app relies on the process
        // lifecycle and WorkManager.
        TestApp.startProviders();
        // Installed just now, as for a new user (Robolectric's default is 1970).
        shadowOf(TestApp.app().getPackageManager()).getInternalMutablePackageInfo(TestApp.app().getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        // Restricting the intent to the app's own package means only this manifest's launcher
        // entry can resolve it, and the assert checks that entry is SplashActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestApp.app().getPackageName());
        ResolveInfo launcherActivity = TestApp.app().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), launcherActivity.activityInfo.name);

        // Built with the launcher intent, as the system would start it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        save(splash, "1-splash");

        Intent next = TestApp.nextScreen(splash);
        assertEquals(OnboardingCategoriesActivity.class.getName(), next.getComponent().getClassName());
        Activity categories = Robolectric.buildActivity(OnboardingCategoriesActivity.class, next).setup().get();
        RecyclerView list = categories.findViewById(IdResources.categories_recycler);
        // Categories load asynchronously; until the list has children there is no row to click.
        TestApp.idleUntil(() -> list.getChildCount() > 0);
        // Picks the row at index 2, the third child on screen, as the user's category.
        list.getChildAt(2).performClick();
        save(categories, "2-onboarding-categories");
        categories.findViewById(IdResources.button_next).performClick();

        next = TestApp.nextScreen(categories);
        assertEquals(OnboardingGoalActivity.class.getName(), next.getComponent().getClassName());
        Activity goal = Robolectric.buildActivity(OnboardingGoalActivity.class, next).setup().get();
        save(goal, "3-onboarding-goal");
        goal.findViewById(IdResources.onboarding_goal_continue).performClick();

        next = TestApp.nextScreen(goal);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView categoriesOnDashboard = main.findViewById(IdResources.start_menu_categories);
        // Text on the dashboard shows that the main screen's data has loaded before its pages are
        // captured.
        TestApp.idleUntil(() -> categoriesOnDashboard.length() > 0);
        ViewPager pager = main.findViewById(IdResources.main_pager);
        // tabs and pages run in parallel: the tab clicked at index i must leave the pager on page
        // i (0 learn, 1 vocabulary, 2 menu), and that page is saved under pages[i].
        int[] tabs = {R.id.main_tab_learn, R.id.main_tab_vocabulary, R.id.main_tab_menu};
        String[] pages = {"4-main-learn", "5-main-vocabulary", "6-main-menu"};
        for (int page = 0; page < pages.length; page++) {
            main.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            save(main, pages[page]);
        }

        main.findViewById(IdResources.start_menu_learn_button).performClick();
        next = TestApp.nextScreen(main);
        // The study button passes the stored study mode as the "mode" extra; a new user's is
        // SMART.
        assertEquals(StudyMode.SMART, next.getSerializableExtra("mode"));
        save(Robolectric.buildActivity(WordActivity.class, next).setup().get(), "7-study");
    }

    private static void save(Activity activity, String name) throws IOException {
        // The condition already holds, so this only runs everything queued on the main looper
        // before the frame is drawn.
        TestApp.idleUntil(() -> true);
        View decor = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, inside a 720 by 1520 pixel screen (360 by
        // 760 dp at xhdpi's scale of 2). ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        OUT.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
