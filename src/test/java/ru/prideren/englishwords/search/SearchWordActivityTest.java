/*
 * Opens word search from the main screen's categories page, then checks the hint shown below the
 * minimum query length. It also checks that picking a seed word's result opens CategoryActivity at
 * that word, with the category and word id passed as extras.
 */
package ru.prideren.englishwords.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static ru.prideren.englishwords.VocabularyScreens.main;
import static ru.prideren.englishwords.VocabularyScreens.next;
import static ru.prideren.englishwords.VocabularyScreens.row;
import static ru.prideren.englishwords.VocabularyScreens.type;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchWordActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void findsASeedWordAndAsksForMoreLettersBelowTheMinimum() {
        MainActivity main = main();
        main.findViewById(R.id.categories_search_button).performClick();
        SearchWordActivity search = next(main, SearchWordActivity.class);
        TextView hint = search.findViewById(R.id.search_word_hint);

        type(search, R.id.search_word_query, "p");
        // One letter is under the minimum, so the hint asks for more.
        assertEquals("Type at least 2 letters", hint.getText().toString());

        type(search, R.id.search_word_query, "pes");
        // Searching "pes" lists the seed word, and its row is found by the translation "dog".
        row(search, R.id.search_word_results, "dog").performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Animals", opened.getStringExtra("category"));
        // The -1 default makes a missing word_id extra fail the comparison with 21.
        assertEquals(21L, opened.getLongExtra("word_id", -1L));
    }
}
