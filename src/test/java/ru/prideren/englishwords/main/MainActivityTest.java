package ru.prideren.englishwords.main;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.englishwords.TestApp;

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
        assertEquals(8, ((ViewGroup) main.findViewById(IdResources.menu_entries)).getChildCount());
    }
}
