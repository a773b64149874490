/*
 * Robolectric tests run the study screen in NEW_ONLY mode with animations off and watch the undo
 * offer and the banner react to swipes. The helpers find the first pager page and its card, and
 * poll the main looper until the expected word or dialog is on screen. A swipe therefore only
 * counts as finished once the next card shows. startStudy must run before any helper, because they
 * all read the activity it stores.
 */
package ru.prideren.englishwords.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.resources.IdResources;
import app.word.WordCardViewHolder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import model.StudyMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.englishwords.RemoteConfigTestBase;
import ru.prideren.englishwords.word.activity.WordActivity;

/**
 * The study screen on the seed (new words oheň, vidět, ...) for a free user: undo offers premium
 * or a rewarded ad, and the ad (the stand-in rewards at once) buys exactly one undo; the banner
 * waits for the configured number of cards.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest extends RemoteConfigTestBase {

    /**
     * Set by startStudy; page() and card() read it, so each test starts the screen before using
     * them.
     */
    private WordActivity activity;

    @Test
    public void aRewardedAdGrantsOneUndo() {
        startStudy();
        swipe("oheň", "vidět");
        View undo = page().getView().findViewById(IdResources.word_swipe_undo_button);

        // No credit yet, so this tap must open the undo_premium offer instead of undoing.
        undo.performClick();
        DialogFragment offer = undoOffer();
        // The secondary button of the offer is the one that leads to the rewarded ad in this test.
        offer.getView().findViewById(IdResources.bottom_alert_secondary_button).performClick();
        // getDialog returns null once the dialog fragment is dismissed, which marks the end of the
        // ad flow.
        waitFor(() -> offer.getDialog() == null);
        undo.performClick();
        // With the credit the same button now undoes, and oheň comes back to the screen.
        waitFor(() -> card() != null && "oheň".equals(card().wordView.getText().toString()));

        // The credit is spent: the next undo offers premium again.
        swipe("oheň", "vidět");
        undo.performClick();
        // undoOffer fails on its timeout if the offer does not appear, so reaching it proves the
        // credit was used up.
        undoOffer();
    }

    @Test
    public void theBannerWaitsForTheConfiguredCards() {
        Map<String, Object> config = new HashMap<>();
        // With the seconds interval at 0, only the swipe count decides when the banner shows; here
        // the threshold is 2.
        config.put("ads_interval_seconds", "0");
        config.put("android_ads_interval_swipes", "2");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        startStudy();
        View banner = activity.findViewById(IdResources.word_ad_displayer);
        waitFor(() -> card() != null);
        // On the first card no swipe has happened yet, so the banner stays hidden.
        assertEquals(View.GONE, banner.getVisibility());

        swipe("oheň", "vidět");
        // After one swipe the second card, vidět, is shown and the banner must appear.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        card().swipeRightButton.performClick();
        // One swipe later the third card shows and the banner must be hidden again.
        waitFor(() -> card() != null && !"vidět".equals(card().wordView.getText().toString()));
        assertEquals(View.GONE, banner.getVisibility());
    }

    private void startStudy() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, not in the background, so animations are already off when the
        // activity is built.
        context.getSharedPreferences("english_words_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("animation_enabled", false).commit();
        activity = Robolectric.buildActivity(WordActivity.class,
                WordActivity.newIntent(context, StudyMode.NEW_ONLY)).setup().get();
    }

    private WordSwipeFragment page() {
        // The page is looked up by the tag f0, the first pager page, which is the study page in
        // NEW_ONLY mode.
        return (WordSwipeFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    private WordCardViewHolder card() {
        return page().getWordHolder();
    }

    private void swipe(String word, String next) {
        // Waits for the page view and the expected word before tapping, then for the next word, so
        // each call is one complete swipe.
        waitFor(() -> page() != null && page().getView() != null && card() != null
                && word.equals(card().wordView.getText().toString()));
        card().swipeRightButton.performClick();
        waitFor(() -> card() != null && next.equals(card().wordView.getText().toString()));
    }

    private DialogFragment undoOffer() {
        // The offer is a child of the page's fragment manager, not the activity's, and it is added
        // after a looper pass.
        waitFor(() -> page().getChildFragmentManager().findFragmentByTag("undo_premium") != null);
        DialogFragment offer = (DialogFragment) page().getChildFragmentManager().findFragmentByTag("undo_premium");
        // The dialog's view exists only after it is created, so the buttons can't be looked up
        // before then.
        waitFor(() -> offer.getView() != null);
        return offer;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 5 s of wall-clock time; each round moves the main looper's clock 100 ms
        // so posted and delayed work runs, and a timeout fails with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
