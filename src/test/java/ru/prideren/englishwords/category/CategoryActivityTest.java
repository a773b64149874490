/*
 * Robolectric tests of the category screen: creating a category and adding a word to it, renaming
 * it, and the own-category menu's reset, clear and delete. Screens are reached from
 * VocabularyScreens.main by following the intents they start. Where a result must come back, the
 * category's controller is stopped, restarted and given the result by hand before it resumes. The
 * menu tests first change the database through an AppRouter session in ownWords, then check rows
 * with column. The router is invalidated after every test.
 */
package ru.prideren.englishwords.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import static ru.prideren.englishwords.VocabularyScreens.main;
import static ru.prideren.englishwords.VocabularyScreens.next;
import static ru.prideren.englishwords.VocabularyScreens.row;
import static ru.prideren.englishwords.VocabularyScreens.type;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.scheduler.AppRouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own router, and
     * closeDatabase invalidates it afterwards.
     */
    private final AppRouter router = new AppRouter(TestApp.app());

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @After
    public void closeDatabase() {
        router.invalidate();
    }

    @Test
    public void newCategoryAppearsInTheVocabularyTabAndOpensWithItsWords() {
        MainActivity main = main();
        RecyclerView vocabulary = main.findViewById(R.id.categories_list);
        // The row after the categories adds one.
        vocabulary.scrollToPosition(vocabulary.getAdapter().getItemCount() - 1);
        // The scroll above lays out the last row, so it can be found and clicked.
        row(main, R.id.categories_list, main.getString(R.string.categories_add_category)).performClick();
        EditCategoryActivity editor = next(main, EditCategoryActivity.class);
        type(editor, R.id.edit_category_name, "Cestování");
        editor.findViewById(R.id.edit_category_save).performClick();
        TestApp.idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // A fresh main screen, whose list is read again and so includes the new category.
        main = main();
        row(main, R.id.categories_list, "Cestování").performClick();
        ActivityController<CategoryActivity> opened = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CategoryActivity category = opened.get();
        row(category, R.id.category_words_list, category.getString(R.string.category_empty_hint));
        // Words go in from the category's add button, and the list shows them.
        category.findViewById(R.id.category_add_word).performClick();
        EditWordActivity adding = next(category, EditWordActivity.class);
        type(adding, R.id.add_word_edit_word, "hora");
        type(adding, R.id.add_word_edit_translation, "mountain");
        Spinner categories = adding.findViewById(R.id.edit_word_toolbar_spinner);
        // Saving waits until the category spinner has a selection, which it gets once its
        // categories load.
        TestApp.idleUntil(() -> categories.getSelectedItem() != null);
        adding.findViewById(R.id.add_word_btn_add).performClick();
        TestApp.idleUntil(adding::isFinishing);
        // The category goes through the cycle of returning from the editor before its list is
        // searched for the word.
        opened.pause().stop().restart().resume();
        row(category, R.id.category_words_list, "mountain");
    }

    @Test
    public void renamedCategoryStaysOpenUnderItsNewTitle() {
        MainActivity main = main();
        row(main, R.id.categories_list, "My words").performClick();
        ActivityController<CategoryActivity> opened = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CategoryActivity category = opened.get();
        // Menu entries are rows of the word list, found by their label.
        row(category, R.id.category_words_list, category.getString(R.string.custom_category_menu_edit)).performClick();
        Intent edit = shadowOf(category).getNextStartedActivity();
        EditCategoryActivity editor = Robolectric.buildActivity(EditCategoryActivity.class, edit).setup().get();
        type(editor, R.id.edit_category_name, "Moje slova");
        editor.findViewById(R.id.edit_category_save).performClick();
        TestApp.idleUntil(editor::isFinishing);

        // Back on the category screen: restarted, then the result.
        opened.pause().stop().restart();
        // The editor's own result intent is passed back, so the category gets the new title from
        // it.
        shadowOf(category).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        opened.resume();
        // The title is updated later, so the test polls for Moje slova and then checks that the
        // screen stayed open.
        TestApp.idleUntil(() -> "Moje slova".equals(String.valueOf(category.getTitle())));
        assertFalse(category.isFinishing());
    }

    @Test
    public void ownCategoryMenuResetsProgressAndClears() {
        Database words = ownWords();
        CategoryActivity category = open("My words");
        choose(category, R.string.custom_category_menu_reset_progress);
        // ownWords set both queues of words 21 and 25 to 2; after the reset each row reads 0/0,
        // giving [0/0, 0/0].
        TestApp.idleUntil(() -> "[0/0, 0/0]".equals(column(words,
                "SELECT QUEUE_RECOGNITION || '/' || QUEUE_REPRODUCTION FROM WORD WHERE _id IN (21, 25)")));

        // Clearing empties the list down to its empty hint, but the screen stays open.
        choose(category, R.string.custom_category_menu_clear);
        row(category, R.id.category_words_list, category.getString(R.string.category_empty_hint));
        assertFalse(category.isFinishing());
    }

    @Test
    public void deletedOwnCategoryTakesTheWordsThatAreInNoOtherOne() {
        Database words = ownWords();
        CategoryActivity category = open("My words");
        choose(category, R.string.custom_category_menu_delete);
        // Deleting finishes the screen with RESULT_OK.
        TestApp.idleUntil(category::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(category).getResultCode());
        assertEquals("[]", column(words, "SELECT TITLE FROM CATEGORY WHERE TITLE = 'My words'"));
        // ryba was only there and is gone; pes stays in Animals.
        assertEquals("[pes]", column(words, "SELECT WORD FROM WORD WHERE _id IN (21, 25)"));
        // Only word 21's link to Animals is left; both links to My words are gone, and word 25 is
        // gone with its only link.
        assertEquals("[Animals]", column(words, "SELECT CATEGORY FROM WORD_CATEGORY WHERE WORD_ID IN (21, 25)"));
    }

    /**
     * My words gets pes (21), which stays in Animals too, and ryba (25), moved there from Animals;
     * both learned.
     */
    private Database ownWords() {
        Database words = router.getSession().getDatabase();
        // Both words start learned, so the reset has queues to change.
        words.execSQL("UPDATE WORD SET QUEUE_RECOGNITION = 2, QUEUE_REPRODUCTION = 2 WHERE _id IN (21, 25)");
        // Moving 25's only link makes My words its sole category; 21 gets a second link below, so
        // it stays in Animals too.
        words.execSQL("UPDATE WORD_CATEGORY SET CATEGORY = 'My words' WHERE WORD_ID = 25");
        words.execSQL("INSERT INTO WORD_CATEGORY (WORD_ID, CATEGORY) VALUES (21, 'My words')");
        return words;
    }

    /**
     * Opens a category from the main screen's list by its title.
     */
    private static CategoryActivity open(String title) {
        MainActivity main = main();
        row(main, R.id.categories_list, title).performClick();
        return next(main, CategoryActivity.class);
    }

    /**
     * The category's menu entry, confirmed.
     */
    private static void choose(CategoryActivity category, int entry) {
        // Clicks the menu entry, then the positive button of the dialog it opened.
        row(category, R.id.category_words_list, category.getString(entry)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the first column of every row as a string list in bracket form, for example [pes];
     * no rows give [].
     */
    private static String column(Database words, String sql) {
        List<String> values = new ArrayList<>();
        // try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = words.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values.toString();
    }
}
