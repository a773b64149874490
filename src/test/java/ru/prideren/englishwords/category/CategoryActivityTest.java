package ru.prideren.englishwords.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import static ru.prideren.englishwords.VocabularyScreens.main;
import static ru.prideren.englishwords.VocabularyScreens.next;
import static ru.prideren.englishwords.VocabularyScreens.row;
import static ru.prideren.englishwords.VocabularyScreens.type;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void newCategoryAppearsInTheVocabularyTabAndOpensWithItsWords() {
        MainActivity main = main();
        RecyclerView vocabulary = main.findViewById(R.id.categories_list);
        // The row after the categories adds one.
        vocabulary.scrollToPosition(vocabulary.getAdapter().getItemCount() - 1);
        row(main, R.id.categories_list, main.getString(R.string.categories_add_category)).performClick();
        EditCategoryActivity editor = next(main, EditCategoryActivity.class);
        type(editor, R.id.edit_category_name, "Cestování");
        editor.findViewById(R.id.edit_category_save).performClick();
        TestApp.idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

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
        adding.findViewById(R.id.add_word_btn_add).performClick();
        TestApp.idleUntil(adding::isFinishing);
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
        row(category, R.id.category_words_list, category.getString(R.string.custom_category_menu_edit)).performClick();
        Intent edit = shadowOf(category).getNextStartedActivity();
        EditCategoryActivity editor = Robolectric.buildActivity(EditCategoryActivity.class, edit).setup().get();
        type(editor, R.id.edit_category_name, "Moje slova");
        editor.findViewById(R.id.edit_category_save).performClick();
        TestApp.idleUntil(editor::isFinishing);

        // Back on the category screen: restarted, then the result.
        opened.pause().stop().restart();
        shadowOf(category).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        opened.resume();
        TestApp.idleUntil(() -> "Moje slova".equals(String.valueOf(category.getTitle())));
        assertFalse(category.isFinishing());
    }
}
