/*
 * Robolectric tests of the word editor, reached through real screens. Each test starts from the
 * main screen that VocabularyScreens.main builds and follows the intents it starts into the
 * editor. It saves a word and then finds it where a category lists it. The test waits with
 * TestApp.idleUntil wherever the editor fills a view in later: the category spinner, the
 * translation, and finishing after a save.
 */
package ru.prideren.englishwords.addword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static ru.prideren.englishwords.VocabularyScreens.latestToast;
import static ru.prideren.englishwords.VocabularyScreens.main;
import static ru.prideren.englishwords.VocabularyScreens.next;
import static ru.prideren.englishwords.VocabularyScreens.row;
import static ru.prideren.englishwords.VocabularyScreens.text;
import static ru.prideren.englishwords.VocabularyScreens.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import app.data.db.FrequencyDictionary;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class EditWordActivityTest {

    /**
     * Runs once before any test of the class, since every test needs the backend that TestApp
     * starts.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void addedWordGoesIntoTheChosenCategory() {
        MainActivity main = main();
        main.findViewById(R.id.add_word_button).performClick();
        EditWordActivity screen = next(main, EditWordActivity.class);

        // With the word still empty, pressing add is refused, and the toast checked next says so.
        screen.findViewById(R.id.add_word_btn_add).performClick();
        assertEquals(screen.getString(R.string.edit_word_incorrect_data_message), latestToast());

        Spinner categories = screen.findViewById(R.id.edit_word_toolbar_spinner);
        // The spinner gets its categories later; without this wait the loop below would see no
        // items and select nothing.
        TestApp.idleUntil(() -> categories.getCount() > 0);
        // The category is chosen by its title, not its position; if no item is titled My words,
        // the selection stays as it was.
        for (int i = 0; i < categories.getCount(); i++) {
            if (((FrequencyDictionary) categories.getItemAtPosition(i)).getTitle().equals("My words")) {
                categories.setSelection(i);
            }
        }
        type(screen, R.id.add_word_edit_word, "kniha");
        // The stand-in dictionary suggests "book"; the chip fills the translation in.
        row(screen, R.id.chips_recycler, "book").performClick();
        // Clicking the chip fills the field in later, so the test polls for it instead of reading
        // it at once.
        TestApp.idleUntil(() -> text(screen, R.id.add_word_edit_translation).equals("book"));
        screen.findViewById(R.id.add_word_btn_add).performClick();
        // A successful save finishes the screen, and the result code is read only after that.
        TestApp.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The main screen is still live, so its category row leads to the category that should now
        // hold kniha.
        row(main, R.id.categories_list, "My words").performClick();
        CategoryActivity category = next(main, CategoryActivity.class);
        assertTrue(row(category, R.id.category_words_list, "kniha") != null);
    }

    @Test
    public void editedTranslationIsKept() {
        MainActivity main = main();
        row(main, R.id.categories_list, "Food").performClick();
        // The controller is kept so that the category's lifecycle can be driven by hand after the
        // editor returns.
        ActivityController<CategoryActivity> opened = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CategoryActivity category = opened.get();
        row(category, R.id.category_words_list, "chléb").performClick();
        Intent edit = shadowOf(category).getNextStartedActivity();
        // Paused and stopped, as while the editor covers it.
        opened.pause().stop();
        EditWordActivity screen = Robolectric.buildActivity(EditWordActivity.class, edit).setup().get();

        // Waits until the stored translation, bread, is shown, so that the typing below replaces
        // it rather than racing the load.
        TestApp.idleUntil(() -> screen.findViewById(R.id.add_word_edit_translation) != null
                && text(screen, R.id.add_word_edit_translation).equals("bread"));
        type(screen, R.id.add_word_edit_translation, "bread, loaf");
        screen.findViewById(R.id.add_word_btn_add).performClick();
        TestApp.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Back on the category: started again, then given the result.
        opened.restart();
        // Android delivers a result after restart and before resume, and the test keeps that
        // order; the data intent here is empty.
        shadowOf(category).receiveResult(edit, Activity.RESULT_OK, new Intent());
        opened.resume();
        assertTrue(row(category, R.id.category_words_list, "bread, loaf") != null);
    }
}
