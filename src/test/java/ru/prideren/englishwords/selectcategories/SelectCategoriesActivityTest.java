/*
 * Checks that the categories chosen on SelectCategoriesActivity decide which words the study queue
 * offers. The queue is read before and after the choice through a CategoriesRepository built by
 * the test, with an AppRouter invalidated after each read. Before the choice the first card comes
 * from Common words; after toggling two rows and confirming, it comes from Animals.
 */
package ru.prideren.englishwords.selectcategories;

import static org.junit.Assert.assertEquals;

import static ru.prideren.englishwords.VocabularyScreens.row;

import android.content.Context;

import app.scheduler.AppRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import review.ReviewWord;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;

@RunWith(RobolectricTestRunner.class)
public class SelectCategoriesActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void chosenCategoriesAreTheOnesTheStudyQueueOffers() {
        // With the seed's selection, the queue's first card is from Common words.
        assertEquals("Common words", nextCard().getCategoryId());

        Context app = TestApp.app();
        SelectCategoriesActivity screen = Robolectric.buildActivity(SelectCategoriesActivity.class,
                SelectCategoriesActivity.newIntent(app)).setup().get();
        // Each click toggles a row. After these two, with the choice confirmed, Animals supplies
        // the next card.
        row(screen, R.id.select_categories_recycler, "Common words").performClick();
        row(screen, R.id.select_categories_recycler, "Animals").performClick();
        screen.findViewById(R.id.done_button).performClick();
        // The screen finishes once the selection is saved, so the read below sees it.
        TestApp.idleUntil(screen::isFinishing);

        ReviewWord card = nextCard();
        assertEquals("Animals", card.getCategoryId());
        assertEquals("pes", card.getWord().getWord());
    }

    /** The study queue's next card, read through a repository of the test's own. */
    private static ReviewWord nextCard() {
        // The router is the test's own and is invalidated in the finally block even when the load
        // throws.
        AppRouter router = new AppRouter(TestApp.app());
        CategoriesRepository repository = new CategoriesRepository(router,
                new AppSettingsPreferences(new SettingsPreferences(TestApp.app()), new AppSettings(router)), null, null);
        try {
            // blockingGet() waits on the Rx result so the card is returned synchronously.
            return repository.loadQueue(null, repository.loadQueueInfo(true, null, false), true, true, true)
                    .blockingGet().getValue();
        } finally {
            router.invalidate();
        }
    }
}
