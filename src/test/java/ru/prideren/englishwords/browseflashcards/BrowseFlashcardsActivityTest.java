/*
 * Robolectric tests of browsing flashcards, by hand and hands-free. setUp clicks through the main
 * and setup screens to get the browse intent for Food, with the hands-free pauses shortened to 50
 * ms, and start wraps that intent in an activity controller. The by-hand test checks that a card
 * flips, the pages turn, and a second launch resumes at the saved card. The hands-free tests make
 * the shadow speech engine ready in startSpeaking, then waitFor pushes the main looper's clock
 * forward until the pager moves. One checks the handover to BrowseFlashcardsService when the
 * screen stops; the other checks that a recording which fails to play does not stop the advance.
 */
package ru.prideren.englishwords.browseflashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.prideren.englishwords.TestApp.nextScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.greenrobot.greendao.database.Database;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.scheduler.AppRouter;

import flashcards.FlashcardsMode;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferencesFactory;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.browseflashcardssetup.BrowseFlashcardsSetupActivity;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.widget.WordCardView;

@RunWith(RobolectricTestRunner.class)
public class BrowseFlashcardsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void browsesTheChosenCategoryAndResumesWhereItStopped() {
        // setUp(null) leaves the mode as the setup screen starts it, which is by hand.
        BrowseFlashcardsActivity browse = start(setUp(null)).setup().get();
        CardsListPagerView pager = browse.findViewById(R.id.words_pager);
        TestApp.idleUntil(() -> pager.getItemCount() > 0);
        // The five words of "Food", then the finish page.
        assertEquals(6, pager.getItemCount());
        // The title counts only words, so it reads 1 of 5 although the pager holds six pages.
        assertEquals("1 of 5", title(browse));
        String first = pager.getCurrentWord().getWord().getWord();

        // The card at adapter position 0 is the current one, since browsing begins at the first
        // word.
        WordCardView card = card(browse, 0);
        assertEquals(first, card.getHolder().wordView.getText().toString());
        // The translation stays hidden until its button is pressed.
        assertEquals(View.GONE, card.getHolder().translationView.getVisibility());
        card.getHolder().showTranslationButton.performClick();
        assertEquals(View.VISIBLE, card.getHolder().translationView.getVisibility());
        browse.findViewById(R.id.review_btn_next).performClick();
        // The condition already holds, so this only gives queued main-thread work its chance
        // before the title is read.
        TestApp.idleUntil(() -> true);
        assertEquals("2 of 5", title(browse));
        String second = pager.getCurrentWord().getWord().getWord();
        // Finishing ends this session; the position it reached is kept for the next launch with
        // the same choices.
        browse.finish();

        // A fresh setup with the same choices reopens at the saved second card, not at the first.
        BrowseFlashcardsActivity again = start(setUp(null)).setup().get();
        CardsListPagerView resumed = again.findViewById(R.id.words_pager);
        TestApp.idleUntil(() -> resumed.getItemCount() > 0);
        assertEquals("2 of 5", title(again));
        assertEquals(second, resumed.getCurrentWord().getWord().getWord());
        again.findViewById(R.id.review_btn_previous).performClick();
        // This is checked with no idling, so going back changes the current word at once.
        assertEquals(first, resumed.getCurrentWord().getWord().getWord());
    }

    @Test
    public void handsFreeAdvancesByItselfAndGoesOnInTheBackground() {
        // The screen is only created here, because startSpeaking has to ready the speech engine
        // before the screen starts.
        ActivityController<BrowseFlashcardsActivity> controller = start(setUp(R.string.browse_flashcards_hands_free)).create();
        // This is the last engine created, which is the screen's own, since create has just run.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        CardsListPagerView pager = startSpeaking(controller);
        BrowseFlashcardsActivity browse = controller.get();
        Word first = pager.getCurrentWord().getWord();

        // Position 2 means two cards have been spoken and swiped, so the first card's word and
        // translation are both in the spoken list.
        waitFor(() -> pager.getCurrentPos() == 2);
        // Each card's word, then its translation.
        assertEquals(Arrays.asList(first.getWord(), first.getEng()), shadowOf(tts).getSpokenTextList().subList(0, 2));
        // Hands-free keeps the screen on.
        assertTrue(browse.findViewById(R.id.word_toolbar).getKeepScreenOn());

        // Leaving the screen hands the session to the service, which goes on; the screen comes
        // back where the service got to.
        controller.pause().stop();
        // Stopping starts the service with the session; the test takes its intent and runs the
        // service itself.
        Intent service = shadowOf(browse).getNextStartedService();
        assertEquals(BrowseFlashcardsService.class.getName(), service.getComponent().getClassName());
        // The arguments are flags 0 and start id 1.
        Robolectric.buildService(BrowseFlashcardsService.class, service).create().startCommand(0, 1);
        // The service saves how far it got in the hands-free state preferences, which the test
        // then polls.
        BrowseFlashcardsStatePreferences state = BrowseFlashcardsStatePreferencesFactory.newInstance(
                new SettingsPreferences(TestApp.app()));
        // The saved position can be null before the service stores one, so a boxed 4's equals is
        // used; comparing with == would unbox the null and throw.
        waitFor(() -> Integer.valueOf(4).equals(state.getCurrentWordPosition(FlashcardsMode.HANDS_FREE)));
        // Starting the screen again takes up the position the service saved, here 4.
        controller.start();
        TestApp.idleUntil(() -> pager.getCurrentPos() == 4);
    }

    @Test
    public void handsFreeGoesOnPastARecordingThatWillNotPlay() {
        // Each word of "Food" has a recording, which Robolectric's player fails to take.
        AppRouter router = new AppRouter(TestApp.app());
        Database words = router.getSession().getDatabase();
        // One recording row, linked below to every word in Food.
        words.execSQL("INSERT INTO AUDIO VALUES ('broken.mp3', 1, X'494433', NULL)");
        // The link comes from WORD_CATEGORY, so only words filed under Food get it.
        words.execSQL("INSERT INTO WORD_AUDIO (WORD_ID, FILE_NAME)"
                + " SELECT WORD_ID, 'broken.mp3' FROM WORD_CATEGORY WHERE CATEGORY = 'Food'");
        CardsListPagerView pager = startSpeaking(start(setUp(R.string.browse_flashcards_hands_free)).create());

        // Reaching position 1 shows that the failed playback did not halt the advance.
        waitFor(() -> pager.getCurrentPos() == 1);
        // The router opened for the direct writes is invalidated at the end, as
        // CategoryActivityTest does after each test.
        router.invalidate();
    }

    /**
     * With the speech engine ready and speaking Czech, shows the created screen; the pager once its
     * cards are in.
     */
    private static CardsListPagerView startSpeaking(ActivityController<BrowseFlashcardsActivity> controller) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Czech, as ces, is made available to the shadow engine before the init is reported.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ces"));
        // Reports a successful init to the screen's listener.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Drives the rest of the lifecycle up to visible and takes the pager from the running
        // screen.
        CardsListPagerView pager = controller.start().postCreate(null).resume().visible().get().findViewById(R.id.words_pager);
        TestApp.idleUntil(() -> pager.getItemCount() > 0);
        return pager;
    }

    /**
     * The setup as the start menu opens it: "Food", new words, spoken; by hand or the mode given.
     */
    private static Intent setUp(Integer mode) {
        // A fresh main screen on each call, so every setup starts from the same clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start_menu_browse_button).performClick();
        BrowseFlashcardsSetupActivity setup = Robolectric.buildActivity(BrowseFlashcardsSetupActivity.class,
                nextScreen(main)).setup().get();
        // The mode is picked by its label text, resolved from the string resource given.
        if (mode != null) {
            click(setup, setup.getString(mode));
        }
        ViewGroup categories = setup.findViewById(R.id.browse_setup_categories);
        // The category check boxes come in later, and the ticks below need them to exist.
        TestApp.idleUntil(() -> categories.getChildCount() > 0);
        // Food and New are ticked and Learned is unticked, giving Food's five new words.
        check(setup, "Food", true);
        check(setup, "New", true);
        check(setup, "Learned", false);
        // Hands-free runs also tick automatic speech.
        if (mode != null) {
            ((CompoundButton) setup.findViewById(R.id.browse_setup_auto_tts)).setChecked(true);
        }
        setup.findViewById(R.id.browse_setup_start).performClick();
        // Short pauses, for the test.
        return nextScreen(setup).putExtra("hands_free_translation_delay_millis", 50)
                .putExtra("hands_free_swipe_delay_millis", 50);
    }

    private static ActivityController<BrowseFlashcardsActivity> start(Intent intent) {
        return Robolectric.buildActivity(BrowseFlashcardsActivity.class, intent);
    }

    private static WordCardView card(BrowseFlashcardsActivity browse, int position) {
        ViewPager2 pager = browse.findViewById(R.id.cards_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // A ViewPager2's first child is its RecyclerView; the page must already be laid out, or
        // the holder lookup gives null.
        return pages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.word_card);
    }

    private static String title(BrowseFlashcardsActivity browse) {
        return ((TextView) browse.findViewById(R.id.words_progress_title)).getText().toString();
    }

    /**
     * findViewsWithText matches any view whose text contains the given text, ignoring case, so
     * only a CheckBox with exactly that label is set.
     */
    private static void check(Activity activity, String text, boolean checked) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof CheckBox && ((CheckBox) view).getText().toString().equals(text)) {
                ((CheckBox) view).setChecked(checked);
            }
        }
    }

    /**
     * Clicks the first view whose text contains the given text; an empty match list throws
     * IndexOutOfBoundsException.
     */
    private static void click(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds; fails after ten seconds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The timeout follows the wall clock, while the looper's clock only moves by the
            // idling below.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper's clock by 50 ms, so posts delayed by the 50 ms pauses
            // fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
