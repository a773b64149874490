/*
 * Shows word cards one at a time, each inside its own WordPager, and replaces the visible card
 * when a new word arrives. The first updateWord adopts the layout's first child as the main pager.
 * Animated updates fade and scale in a second, incoming pager over it, and when the animation ends
 * they drop the old pager and promote the incoming one. Swipe requests from a card go through
 * scheduleLeftSwipe or scheduleRightSwipe, which scroll the main pager, and its SwipeListener
 * reports the outcome to the WordCardDeckListener. setDependencies must run before updateWord,
 * since preferences and the delegate are read there.
 */
package ru.prideren.englishwords.word;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import app.availability.FeatureAvailability;
import app.word.WordCardViewHolder;
import app.word.WordStatusHelper;

import config.AppConfig;

import review.ReviewPhase;
import review.ReviewWord;

import app.resources.LayoutResources;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.widget.WordCardView;

import app.ui.FontHelper;
import app.ui.WordPictureLoader;

public class WordCardDeckView extends FrameLayout {

    /**
     * Alias for this view, used as the parent that pagers are added to and removed from.
     */
    private final FrameLayout container = this;
    private WordCardDeckListener listener;
    private AppConfig appConfig;
    private AppSettingsPreferences preferences;
    /**
     * Card of the latest incoming pager; null until the first updateWord.
     */
    private WordCardView wordCard;
    /**
     * The pager that receives swipes; it is taken from child 0 on the first updateWord and
     * replaced at the end of each transition.
     */
    private WordPager mainPager;
    /**
     * The pager prepared for the next word; it is kept invisible between transitions.
     */
    private WordPager incomingPager;
    private WordCardView.Listener cardCallback;
    private WordCardDeckDelegate delegate;
    private FontHelper fontHelper;
    private WordPictureLoader wordLoader;
    private FeatureAvailability soundPlayer;
    private boolean lastSwipeAnimated = true;

    public WordCardDeckView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordCardDeckView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, LayoutResources.view_word_card_deck, this);
    }

    /**
     * animated is false only when WordPager.scroll* ran without animation. updateWord reads the
     * stored flag to decide whether to skip the transition.
     */
    private final WordPager.SwipeListener pagerListener = new WordPager.SwipeListener() {
        @Override
        public void onLeftPageSelected(final boolean animated) {
            lastSwipeAnimated = animated;
            listener.onLeftSwipe();
        }

        @Override
        public void onRightPageSelected(final boolean animated) {
            lastSwipeAnimated = animated;
            listener.onRightSwipe();
        }

        @Override
        public void onDirectionChanged(WordPager.PageDirection direction) {
            if (wordCard != null && delegate.isActive()) {
                wordCard.setSwipeHintsHighlight(direction);
            }
        }
    };

    /**
     * Grows the pager from finalScale to full size while fading it in. With finalScale 0.8 and
     * fraction 0.5, alpha is 0.5 and scale is 0.8 + 0.2 * 0.5 = 0.9.
     */
    private void scaleIncomingPager(float finalScale, ValueAnimator v) {
        float f = v.getAnimatedFraction();
        incomingPager.setAlpha(f);
        float newScale = finalScale + (1 - finalScale) * f;
        incomingPager.setScaleX(newScale);
        incomingPager.setScaleY(newScale);
    }

    private void scrollPagerRight(boolean animated) {
        mainPager.scrollRight(animated);
    }

    private void scrollPagerLeft(boolean animated) {
        mainPager.scrollLeft(animated);
    }

    private void scheduleRightSwipe() {
        // A request made while another is pending is dropped. This view only ever sets the flag
        // and never clears it.
        if (delegate.isSwipeInProgress()) return;

        delegate.setSwipeInProgress(true);
        // The animation preference is read once, so the delay and the kind of scroll agree.
        final boolean withAnimation = preferences.isAnimationEnabled();
        // 220 ms delay when animated, none otherwise. Without animation the pager reports the
        // swipe directly instead of scrolling.
        wordCard.postDelayed(() -> scrollPagerRight(withAnimation), withAnimation ? 220 : 0);
    }

    private void scheduleLeftSwipe() {
        if (delegate.isSwipeInProgress()) return;

        delegate.setSwipeInProgress(true);
        final boolean withAnimation = preferences.isAnimationEnabled();

        // Same flow as scheduleRightSwipe, toward the left page.
        wordCard.postDelayed(() -> scrollPagerLeft(withAnimation), withAnimation ? 220 : 0);
    }

    public WordCardViewHolder getWordHolder() {
        // Null before the first updateWord has created a card.
        return wordCard == null ? null : wordCard.getHolder();
    }

    public void setDependencies(FontHelper fontHelper, AppConfig appConfig, AppSettingsPreferences preferences, WordCardView.Listener cardCallback,
                                WordCardDeckListener listener, WordCardDeckDelegate delegate, WordPictureLoader wordLoader, FeatureAvailability soundPlayer) {
        this.appConfig = appConfig;
        this.preferences = preferences;
        this.cardCallback = cardCallback;
        this.listener = listener;
        this.delegate = delegate;
        this.fontHelper = fontHelper;
        this.wordLoader = wordLoader;
        this.soundPlayer = soundPlayer;
    }

    /**
     * Replaces only the delegate; the other dependencies stay as setDependencies left them.
     */
    public void setDelegate(WordCardDeckDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Expects a card already set up by updateWord; loads the word into it and allows swiping on
     * the main pager.
     */
    public void showNewWord(ReviewWord word) {
        wordCard.setNewWord(word);
        mainPager.setSwipeEnabled(true);
    }

    public void updateWord(ReviewWord word) {
        // First call only: the inflated layout's first child becomes the main pager, and swiping
        // is allowed only when the review word carries a Word.
        if (mainPager == null) {
            mainPager = (WordPager) container.getChildAt(0);
            mainPager.setSwipeListener(pagerListener);
            mainPager.setSwipeEnabled(word.getWord() != null);
        }

        // lastSwipeAnimated starts true, so the first call always takes the animated branch. That
        // branch sets the wordCard and incomingPager used below.
        if (!preferences.isAnimationEnabled() && !lastSwipeAnimated) {
            // Instant path, taken when animation is off and the last swipe skipped the scroll. The
            // same pager and card are reused, and the delegate is told at once.
            mainPager.setSwipeEnabled(word.getWord() != null);
            delegate.onWordShown();
        } else {
            // The next card appears from behind while the current one fades out
            if (incomingPager == null) {
                // Created once here; later transitions reuse the pager that the end listener
                // inflates.
                incomingPager = (WordPager) LayoutInflater.from(getContext()).inflate(LayoutResources.inc_word_swipe_pager, container, false);
                container.addView(incomingPager);
            }
            incomingPager.setVisibility(VISIBLE);

            wordCard = incomingPager.getWordView();
            // Each card is initialized once, with the dependencies from setDependencies.
            if (!wordCard.isInitialized()) {
                wordCard.init(appConfig, preferences, wordLoader, soundPlayer, fontHelper, cardCallback, new CardCallbacks());
            }
            // Both pagers ignore swipes during the transition; the end listener re-enables swiping
            // on the new main pager.
            incomingPager.setSwipeEnabled(false);
            mainPager.setSwipeEnabled(false);

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(0f, 1f);
            scaleAnim.addUpdateListener(animator -> scaleIncomingPager(.8f, animator));
            Animator anim = scaleAnim;
            // A pager still centered shows its card, so it fades out during the scale-in. After an
            // animated swipe it already sits on a side page, and only the scale-in runs.
            if (mainPager.isCentered()) {
                ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mainPager, View.ALPHA, 1f, 0f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(anim, hideAnim);
                anim = animSet;
            }
            // The 400 ms applies to the single animator or to the whole set, and the decelerating
            // curve is set just below.
            anim.setDuration(400);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // If the delegate is no longer active, the swap is skipped and both pagers
                    // stay as they are.
                    if (!delegate.isActive()) return;

                    // Swap: the old pager is removed, the incoming one takes the listener and
                    // swiping, and a fresh invisible pager is added for the next word.
                    container.removeView(mainPager);
                    mainPager = incomingPager;
                    mainPager.setSwipeListener(pagerListener);
                    mainPager.setSwipeEnabled(true);
                    mainPager.setSwipeEnabled(word.getWord() != null);
                    incomingPager = (WordPager) LayoutInflater.from(getContext()).inflate(LayoutResources.inc_word_swipe_pager, container, false);
                    incomingPager.setVisibility(INVISIBLE);
                    container.addView(incomingPager);
                    // onWordShown waits for the next layout pass so the new pager has been laid
                    // out; the listener removes itself after one call.
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            delegate.onWordShown();
                        }
                    });
                }
            });
            anim.setInterpolator(new DecelerateInterpolator(2f));
            anim.start();
        }
        // With animation on, swipe buttons stay highlighted after release. The setting goes to the
        // buttons of both pagers so it holds whichever one is shown next.
        boolean keepState = preferences.isAnimationEnabled();
        incomingPager.getWordView().getHolder().swipeLeftButton.setKeepStateAfterPress(keepState);
        incomingPager.getWordView().getHolder().swipeRightButton.setKeepStateAfterPress(keepState);
        mainPager.getWordView().getHolder().swipeLeftButton.setKeepStateAfterPress(keepState);
        mainPager.getWordView().getHolder().swipeRightButton.setKeepStateAfterPress(keepState);

        // The word is set as the transition starts, so the incoming card already shows it while it
        // fades in. On the instant path it goes to the current card.
        wordCard.setNewWord(word);
    }

    public void refreshWordCard(ReviewWord word) {
        // Updates the current card in place, with no transition.
        wordCard.refreshWord(word);
    }

    public interface WordCardDeckListener {

        void onRightSwipe();

        void onLeftSwipe();
    }

    public interface WordCardDeckDelegate {

        void onPrimaryAction();

        boolean isActive();

        void onSecondaryAction();

        void setSwipeInProgress(boolean newValue);

        void onWordShown();

        boolean isSwipeInProgress();
    }

    /**
     * Forwards card callbacks to the delegate and turns card swipe requests into delayed pager
     * scrolls. setSwipeEnabled acts on whichever pager is main at the time of the call.
     */
    private class CardCallbacks implements WordCardView.Callbacks {

        @Override
        public void onPrimaryAction() {
            delegate.onPrimaryAction();
        }

        @Override
        public boolean isActive() {
            return delegate.isActive();
        }

        @Override
        public void onSecondaryAction() {
            delegate.onSecondaryAction();
        }

        @Override
        public String getStatusText(final Word word, ReviewPhase phase) {
            return WordStatusHelper.getLearningStatusText(getContext(), word, phase);
        }

        @Override
        public boolean isSwipeAvailable() {
            return true;
        }

        @Override
        public void setSwipeEnabled(final boolean enabled) {
            mainPager.setSwipeEnabled(enabled);
        }

        @Override
        public boolean isInteractionAvailable() {
            return true;
        }

        @Override
        public void onSwipeRightRequested() {
            scheduleRightSwipe();
        }

        @Override
        public void onSwipeLeftRequested() {
            scheduleLeftSwipe();
        }
    }
}
