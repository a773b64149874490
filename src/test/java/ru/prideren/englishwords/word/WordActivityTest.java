/*
 * Robolectric tests on the study screen cover answering by swipe, undo with and without premium,
 * the card's action menu and typed answers. They also cover the daily goal with sharing, the free
 * daily limit and the review badge. Each test seeds state straight into the database through an
 * AppRouter session, or into the english_words_settings file. It then opens WordActivity in a
 * given mode and polls the main looper until the card or overlay it expects is on screen. The page
 * helper picks the pager fragment by mode, so mode must be set before page() or card() is used.
 * The router is invalidated after every test.
 */
package ru.prideren.englishwords.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static ru.prideren.englishwords.VocabularyScreens.text;
import static ru.prideren.englishwords.VocabularyScreens.type;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.data.db.AudioRecord;
import app.data.db.StatsRecord;
import app.feedback.DailyGoalDialog;
import app.feedback.GoalReachedDialog;
import app.feedback.WordMessageFragment;
import app.resources.IdResources;
import app.scheduler.AppRouter;
import app.scheduler.ProductId;
import app.scheduler.QueueState;
import app.ui.WordInput;
import app.word.WordCardViewHolder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import model.StudyMode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.entities.db.WordCategoryDao;
import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.RewardedAdsPreferencesFactory;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.RewardedAdsRepositoryFactory;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.product.PremiumFragment;
import ru.prideren.englishwords.share.ShareActivity;
import ru.prideren.englishwords.word.activity.WordActivity;

/**
 * The study screen on the seed: "Common words" is the active category, its new words come in id
 * order (oheň "fire", vidět, hledat, ...), and the swipe to the right means "I know it".
 */
@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same router seeds and reads words during a test and is invalidated after it by
     * closeDatabase.
     */
    private final AppRouter router = new AppRouter(context);
    /**
     * Kept so tests can pause, stop, restart and resume the screen around changes made elsewhere.
     */
    private ActivityController<WordActivity> controller;
    private WordActivity activity;
    /**
     * Decides which pager page page() reads; open sets it, and the test that starts from main sets
     * it by hand.
     */
    private StudyMode mode;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Before
    public void withoutAnimations() {
        // Animations off for every test; commit writes before the screen is built and reads the
        // setting.
        settings().edit().putBoolean("animation_enabled", false).commit();
    }

    @After
    public void closeDatabase() {
        router.invalidate();
    }

    private SharedPreferences settings() {
        return context.getSharedPreferences("english_words_settings", Context.MODE_PRIVATE);
    }

    private void open(StudyMode mode) {
        this.mode = mode;
        // setup() takes the activity through create, start and resume, so the screen is live on
        // return.
        controller = Robolectric.buildActivity(WordActivity.class, WordActivity.newIntent(context, mode)).setup();
        activity = controller.get();
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) {
        // Unlike the copy in RewardedAdTest, each round also sleeps 10 ms of real time, so work on
        // background threads can finish between looper steps.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it; polling goes on until the
                // condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    private WordSwipeFragment page() {
        return (WordSwipeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(mode == StudyMode.REVIEW_ONLY ? "f1" : "f0");
    }

    private WordCardViewHolder card() {
        return page().getWordHolder();
    }

    private void waitForCard(String word) {
        // Every part is checked for null first, since the page, its view and the card appear at
        // different moments.
        waitFor(() -> page() != null && page().getView() != null && card() != null
                && word.equals(card().wordView.getText().toString()));
    }

    private Word word(long id) {
        // clearAll drops the session's cached entities, so load reads the row as the screen last
        // wrote it, not an old copy.
        router.getSession().clearAll();
        // Returns null once the row is gone, which the removal check relies on.
        return router.getSession().getWordDao().load(id);
    }

    private void save(Word word) {
        router.getSession().getWordDao().update(word);
    }

    private long now() {
        // In seconds, the unit the word timestamps and intervals are compared in below.
        return System.currentTimeMillis() / 1000;
    }

    private void chooseAction(int label) {
        // The label is a string resource id, resolved to the row text the sheet shows.
        chooseAction(activity.getString(label));
    }

    /**
     * Opens the card's word_actions sheet, taps the row whose title matches and waits for the
     * sheet to close. Only rows the RecyclerView has laid out are searched, so an action scrolled
     * out of view throws AssertionError like an unknown one.
     */
    private void chooseAction(String text) {
        card().menuButton.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("word_actions") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("word_actions");
        waitFor(() -> sheet.getView() != null);
        RecyclerView rows = sheet.getView().findViewById(IdResources.word_actions_dialog_recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(IdResources.word_action_title)).getText().toString())) {
                row.performClick();
                waitFor(() -> sheet.getDialog() == null);
                return;
            }
        }
        throw new AssertionError("no action " + text);
    }

    private boolean overlayShown(Class<? extends Fragment> type) {
        // True as soon as any child fragment of the current page is an instance of type;
        // subclasses count too.
        for (Fragment fragment : page().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The overlay came up with its undo hidden. Once the screen enables undo, a tap on it undoes,
     * which for a free user offers premium.
     */
    private void undoWorksOnceEnabled(Class<? extends Fragment> overlay, int undoButton) {
        waitFor(() -> page() != null && page().getView() != null && overlayShown(overlay));
        // The overlay is taken to be the page's first child fragment, so an earlier child would be
        // searched instead.
        View undo = page().getChildFragmentManager().getFragments().get(0).getView().findViewById(undoButton);
        // When undo is hidden, the button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, undo.getVisibility());
        // Undo is enabled on the page directly, so the overlay's button must follow the page state
        // it was created without.
        page().setUndoEnabled(true);
        undo.performClick();
        waitFor(() -> page().getChildFragmentManager().findFragmentByTag("undo_premium") != null);
    }

    @Test
    public void newWordsAnsweredMoveAsTheSchedulerSaysAndTheNextCardShows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdResources.start_menu_learn_button).performClick();
        // The mode is set by hand to SMART, which page() maps to the first page, because the
        // screen was started from main's Intent and not through open.
        mode = StudyMode.SMART;
        activity = Robolectric.buildActivity(WordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        waitForCard("oheň");
        card().swipeRightButton.performClick();
        waitForCard("vidět");
        // "I know it" on a new word: known in both directions, never asked.
        assertEquals(QueueState.ALREADY_KNOWN.getCode(), word(1).getQueueRecognition());
        assertEquals(QueueState.ALREADY_KNOWN.getCode(), word(1).getQueueReproduction());

        card().swipeLeftButton.performClick();
        waitForCard("hledat");
        // "Don't know": learning starts and the word comes back in 30 s.
        Word learning = word(2);
        assertEquals(QueueState.NEW_IN_PROGRESS.getCode(), learning.getQueueRecognition());
        // A delta of 2 s allows for the time between the swipe and now(): last recognition plus
        // interval should sit 30 s ahead, e.g. last = now and interval = 30.
        assertEquals(30L, learning.getTsLastRecognition() + learning.getIntervalRecognition() - now(), 2);
    }

    @Test
    public void undoIsPremiumOrOffersPremium() {
        open(StudyMode.NEW_ONLY);
        waitForCard("oheň");
        card().swipeRightButton.performClick();
        waitForCard("vidět");

        View undo = page().getView().findViewById(IdResources.word_swipe_undo_button);
        // For a free user the first tap only opens the offer; word 1 keeps its ALREADY_KNOWN
        // state.
        assertEquals("Undo", ((TextView) undo).getText().toString());
        undo.performClick();
        waitFor(() -> page().getChildFragmentManager().findFragmentByTag("undo_premium") != null);
        assertEquals(QueueState.ALREADY_KNOWN.getCode(), word(1).getQueueRecognition());

        // Once a bought product id is recorded, the same button takes the swipe back: oheň returns
        // and word 1 is NEW again.
        new PurchasePreferences(new SettingsPreferences(context)).setBoughtProductId(ProductId.FOREVER_400);
        undo.performClick();
        waitForCard("oheň");
        assertEquals(QueueState.NEW.getCode(), word(1).getQueueRecognition());
    }

    @Test
    public void wordActionsDoWhatTheySay() {
        Word learning = word(3);
        learning.setQueueRecognition(QueueState.NEW_IN_PROGRESS.getCode());
        // Asked 60 s ago with a 30 s interval, word 3 is 30 s overdue when the screen opens.
        learning.setTsLastRecognition(now() - 60);
        learning.setIntervalRecognition(30L);
        save(learning);
        open(StudyMode.NEW_ONLY);
        // A due word being learned comes before new words.
        waitForCard("hledat");

        chooseAction(R.string.word_dialog_action_reset_status);
        // A reset word goes back to the NEW state.
        waitFor(() -> word(3).getQueueRecognition() == QueueState.NEW.getCode());

        chooseAction(R.string.word_dialog_action_postpone);
        waitForCard("oheň");
        Word postponed = word(3);
        // Postpone moves the next due time at least one day (86400 s) ahead; 5 s of slack covers
        // the time spent between the action and now().
        assertTrue(postponed.getTsLastRecognition() + postponed.getIntervalRecognition() >= now() + 86400 - 5);

        chooseAction("Copy to \"My words\"");
        // Each poll clears the cache and looks for a link row of word 1 whose category is My
        // words.
        waitFor(() -> {
            router.getSession().clearAll();
            for (AudioRecord link : router.getSession().getWordCategoryDao().queryBuilder()
                    .where(WordCategoryDao.Properties.WordId.eq(1L)).list()) {
                if ("My words".equals(link.getCategory())) {
                    return true;
                }
            }
            return false;
        });

        // Removal asks for confirmation, which the positive button of the latest dialog gives.
        chooseAction(R.string.word_dialog_action_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCard("vidět");
        assertNull(word(1));

        // Edited from the card's menu: back on the study screen, the card shows the new translation.
        chooseAction(R.string.word_dialog_action_edit);
        // The study screen is paused and stopped, as it would be under the edit screen.
        controller.pause().stop();
        EditWordActivity edit = Robolectric.buildActivity(EditWordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Typing waits until the form shows the card word's current translation, "to see".
        TestApp.idleUntil(() -> edit.findViewById(R.id.add_word_edit_translation) != null
                && text(edit, R.id.add_word_edit_translation).equals("to see"));
        type(edit, R.id.add_word_edit_translation, "to see, to notice");
        edit.findViewById(R.id.add_word_btn_add).performClick();
        TestApp.idleUntil(edit::isFinishing);
        // After restart and resume the card must show the edited translation.
        controller.restart().resume();
        waitFor(() -> "to see, to notice".equals(card().translationView.getText().toString()));
    }

    @Test
    public void typedAnswerIsCheckedAndHinted() {
        open(StudyMode.NEW_ONLY);
        waitForCard("oheň");
        assertEquals("Type", ((TextView) card().keyboardButton).getText().toString());
        card().keyboardButton.performClick();
        // The cast assumes the card's input field is a WordInput.
        WordInput input = (WordInput) card().editText;
        assertEquals(View.VISIBLE, card().editWrapper.getVisibility());

        input.setText("fx");
        card().textHintButton.performClick();
        // From fx the hint leaves fi, as asserted: the matching f is kept and x is replaced by the
        // next correct letter.
        assertEquals("fi", input.getText().toString());
        card().textCheckButton.performClick();
        // A wrong answer shows neither the tick nor the translation.
        assertFalse(card().correctIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card().translationView.getVisibility());

        // "Fire", capitalised, is accepted, as the assertions below expect.
        input.setText("Fire");
        card().textCheckButton.performClick();
        assertEquals(View.VISIBLE, card().correctIcon.getVisibility());
        assertEquals(View.VISIBLE, card().translationView.getVisibility());
    }

    @Test
    public void reachingTheDailyGoalShowsTheGoalReachedToShareWithASticker() throws Exception {
        TestApp.forgetFileProviderRoots();
        // With a goal of 1, the first new word answered reaches it.
        settings().edit().putLong("daily_goal", 1).commit();
        open(StudyMode.NEW_ONLY);
        waitForCard("oheň");
        // A "Don't know" on a new word counts toward the goal here.
        card().swipeLeftButton.performClick();
        waitFor(() -> overlayShown(GoalReachedDialog.class));

        // The goal overlay is read as the page's first child fragment.
        Fragment goal = page().getChildFragmentManager().getFragments().get(0);
        goal.getView().findViewById(IdResources.share_button).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.share_choose_sticker).performClick();
        // The stickers list must hold more than one item before the second one, index 1, is
        // tapped.
        waitFor(() -> share.getSupportFragmentManager().findFragmentByTag("stickers") != null
                && ((RecyclerView) share.getSupportFragmentManager().findFragmentByTag("stickers").getView()
                .findViewById(IdResources.stickers_recycler)).getChildCount() > 1);
        ((RecyclerView) share.getSupportFragmentManager().findFragmentByTag("stickers").getView()
                .findViewById(IdResources.stickers_recycler)).getChildAt(1).performClick();
        // The sticker shown must have been created from the trophy drawable resource.
        assertEquals(R.drawable.sticker_trophy, shadowOf(((ImageView) share.findViewById(R.id.share_sticker)).getDrawable()).getCreatedFromResId());

        share.findViewById(R.id.share_button).performClick();
        // The started Intent wraps the send Intent in EXTRA_INTENT, the way a chooser does; the
        // text must count one word and an image stream must be attached.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I learned 1 new word today!", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aWordDeletedWhileTheScreenIsAwayGivesWayToTheNextCard() {
        open(StudyMode.NEW_ONLY);
        waitForCard("oheň");
        controller.pause().stop();
        // The word on screen is deleted while the screen is stopped, so on resume the screen must
        // move to vidět instead of keeping the deleted card.
        router.getSession().getWordDao().deleteByKey(1L);
        controller.restart().resume();
        waitForCard("vidět");
    }

    @Test
    public void theFreeDailyLimitOpensThePremiumOffer() {
        // Five new words learned today use up the free limit (remote config's default).
        for (int i = 0; i < 5; i++) {
            // Five rows stamped now(), with the loop index giving the distinct values 10 to 14.
            router.getSession().getLogDao().insert(new StatsRecord(null, 0, String.valueOf(10 + i), 1, 0, 30, 250, 0, now()));
        }
        open(StudyMode.NEW_ONLY);
        // With the free limit used up, the page shows PremiumFragment and no card.
        waitFor(() -> page() != null && page().getView() != null && overlayShown(PremiumFragment.class));

        // The words a rewarded ad added today raise the limit: the next new word shows.
        RewardedAdsRepositoryFactory.create(RewardedAdsPreferencesFactory.create(() -> new SettingsPreferences(context)))
                .get().saveWordsAddedAsync(3).blockingAwait();
        // The screen is opened again so it reads the raised limit; 3 extra words on top of the 5
        // used leave room for more.
        open(StudyMode.NEW_ONLY);
        waitFor(() -> page() != null && page().getView() != null && card() != null && !overlayShown(PremiumFragment.class));
    }

    @Test
    public void reviewBadgeShowsTheDueCount() {
        Word learned = word(1);
        learned.setQueueRecognition(QueueState.LEARNED.getCode());
        // Learned two days ago with a one-day interval, word 1 has been due for a day, so the due
        // count is 1.
        learned.setTsLastRecognition(now() - 2 * 86400);
        learned.setIntervalRecognition(86400L);
        save(learned);
        open(StudyMode.NEW_ONLY);
        TabLayout tabs = activity.findViewById(IdResources.tab_layout);
        // The badge sits in the custom view of the second tab, index 1.
        TextView badge = tabs.getTabAt(1).getCustomView().findViewById(IdResources.badge_text);
        waitFor(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void anOverlayShownWithoutUndoGetsAWorkingUndoOnceUndoIsEnabled() {
        // Nothing to review: the message.
        open(StudyMode.REVIEW_ONLY);
        // With nothing to review, the page shows the message overlay.
        undoWorksOnceEnabled(WordMessageFragment.class, IdResources.word_message_undo_button);

        // A goal of one new word, reached by "Don't know" on oheň, which is due again in 30 s.
        settings().edit().putLong("daily_goal", 1).commit();
        open(StudyMode.NEW_ONLY);
        waitForCard("oheň");
        card().swipeLeftButton.performClick();
        waitFor(() -> overlayShown(GoalReachedDialog.class));
        // Opened again, the screen has no answer to undo.
        open(StudyMode.NEW_ONLY);
        // Reopened after the goal is reached, the goal-reached overlay comes up without undo.
        undoWorksOnceEnabled(GoalReachedDialog.class, IdResources.daily_goal_reached_undo_button);
        open(StudyMode.REVIEW_ONLY);
        // In review mode now, the page shows the daily-goal overlay, and its undo is checked the
        // same way.
        undoWorksOnceEnabled(DailyGoalDialog.class, IdResources.daily_goal_undo_button);
    }
}
