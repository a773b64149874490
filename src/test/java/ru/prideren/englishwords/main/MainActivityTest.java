package ru.prideren.englishwords.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.product.ProductActivity;
import ru.prideren.englishwords.word.activity.WordActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void pagesShowTheSeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView goal = main.findViewById(IdResources.start_menu_goal);
        TextView categories = main.findViewById(IdResources.start_menu_categories);
        TextView reviews = main.findViewById(IdResources.start_menu_review_count);
        TestApp.idleUntil(() -> categories.length() > 0 && reviews.length() > 0 && goal.length() > 0);
        assertEquals("0 of 10 new words today", goal.getText().toString());
        assertEquals("Learn some words first, then come back to review them", reviews.getText().toString());
        assertEquals("Common words\nDescribing things\nFood\nAnimals", categories.getText().toString());

        RecyclerView vocabulary = main.findViewById(IdResources.categories_list);
        TestApp.idleUntil(() -> vocabulary.getAdapter().getItemCount() > 1);
        // The seed's five categories and the row to add one.
        assertEquals(6, vocabulary.getAdapter().getItemCount());
        // The menu's title and its entries.
        assertEquals(7, ((ViewGroup) main.findViewById(IdResources.menu_entries)).getChildCount());
    }

    @After
    public void resetRemoteConfig() {
        FirebaseRemoteConfig.getInstance().reset();
    }

    @Test
    public void theFirstClickIntoStudyingShowsPremiumOnceWhereTheConfigAsks() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.singletonMap("android_show_premium_on_first_start_menu_click", "true"));
        TestApp.app().getSharedPreferences("english_words_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("first_launch", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(IdResources.start_menu_learn_button).performClick();
        assertEquals(ProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(IdResources.start_menu_learn_button).performClick();
        assertEquals(WordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
