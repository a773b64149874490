/*
 * Shows first-run tutorial overlays on a WordSwipeFragment. One queue points at the positive and
 * negative swipe buttons, and another at the keyboard and selection buttons of the current card.
 * The schedule methods post the display one second later on the fragment's view. When the post
 * runs, the show methods check the stored shown flag, the fragment's visibility and whether
 * swiping is allowed. When a queue finishes, its flag is stored in showcaseState, so that queue is
 * not offered again.
 */
package ru.prideren.englishwords.word;

import android.view.View;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;

import app.resources.ColorRes;
import app.resources.StringResources;
import app.resources.StyleIds;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.DiscountSettings;
import ru.prideren.englishwords.EnglishWordsApp;

public class WordShowcase {

    /**
     * Holds the persisted shown flag for each of the two queues.
     */
    protected DiscountSettings showcaseState;

    /**
     * Read to learn which swipe direction counts as positive.
     */
    protected AppSettingsPreferences userPreferences;
    private WordSwipeFragment fragment;

    WordShowcase(WordSwipeFragment fragment) {
        // Injection fills both fields before the fragment is stored or any show can be scheduled.
        EnglishWordsApp.getInstance().getAppComponent().injectWordShowcase(this);
        this.fragment = fragment;

    }

    private void markSwipeShowcaseDone() {
        showcaseState.setSwipeShowcaseShown(true);
    }

    private void showSwipeShowcase() {
        // These conditions are checked when the delayed call runs, not when it was scheduled.
        if (!showcaseState.isSwipeShowcaseShown() && fragment.getUserVisibleHint() && fragment.isSwipeAllowed()) {
            try {
                // If right swipes are positive, the right button gets the positive hint and the
                // left button the negative one; otherwise the roles swap.
                boolean swipeRightPositive = userPreferences.isSwipeRightPositive();
                SwipeButton buttonPositive = swipeRightPositive ? fragment.getWordHolder().swipeRightButton : fragment.getWordHolder().swipeLeftButton;
                SwipeButton buttonNegative = swipeRightPositive ? fragment.getWordHolder().swipeLeftButton : fragment.getWordHolder().swipeRightButton;
                String hintPositive = swipeRightPositive ? fragment.getResources().getString(StringResources.showcase_swipe_right_positive) : fragment.getResources().getString(StringResources.showcase_swipe_left_positive);
                String hintNegative = swipeRightPositive ? fragment.getResources().getString(StringResources.showcase_swipe_left_negative) : fragment.getResources().getString(StringResources.showcase_swipe_right_negative);

                FancyShowCaseView positiveShowcase = new FancyShowCaseView.Builder(fragment.getActivity())
                        .focusOn(buttonPositive)
                        .focusCircleRadiusFactor(0.7)
                        .backgroundColor(fragment.getResources().getColor(ColorRes.showcaseBackground))
                        .title(hintPositive)
                        .titleStyle(StyleIds.ShowcaseStyle, 16)
                        .closeOnTouch(true)
                        .build();
                FancyShowCaseView negativeShowcase = new FancyShowCaseView.Builder(fragment.getActivity())
                        .focusOn(buttonNegative)
                        .focusCircleRadiusFactor(0.7)
                        .backgroundColor(fragment.getResources().getColor(ColorRes.showcaseBackground))
                        .title(hintNegative)
                        .titleStyle(StyleIds.ShowcaseStyle, 16)
                        .closeOnTouch(true)
                        .build();

                // The positive hint shows first, then the negative one; each closes on touch.
                final FancyShowCaseQueue swipeShowcaseQueue = new FancyShowCaseQueue();
                swipeShowcaseQueue.add(positiveShowcase);
                swipeShowcaseQueue.add(negativeShowcase);
                // The flag is stored only when the whole queue completes.
                swipeShowcaseQueue.setCompleteListener(() -> markSwipeShowcaseDone());
                swipeShowcaseQueue.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void markGuessingShowcaseDone() {
        showcaseState.setGuessingShowcaseShown(true);
    }

    private void showGuessingShowcase() {
        // A null keyboardButton suppresses the guessing showcase entirely.
        if (!showcaseState.isGuessingShowcaseShown() && fragment.getWordHolder().keyboardButton != null && fragment.getUserVisibleHint() && fragment.isSwipeAllowed()) {
            try {
                FancyShowCaseView inputShowcase = null;
                FancyShowCaseView selectionShowcase = null;
                FancyShowCaseQueue guessingShowcaseQueue = new FancyShowCaseQueue();
                int showcasesCount = 0;
                // Only visible buttons get an overlay, and the keyboard overlay is queued before
                // the selection one.
                if (fragment.getWordHolder().keyboardButton.getVisibility() == View.VISIBLE) {
                    showcasesCount++;
                    // Three line breaks before the title place the text lower on the overlay.
                    inputShowcase = new FancyShowCaseView.Builder(fragment.getActivity())
                            .focusOn(fragment.getWordHolder().keyboardButton)
                            .focusCircleRadiusFactor(0.7)
                            .backgroundColor(fragment.getResources().getColor(ColorRes.showcaseBackground))
                            .title("\n\n\n"+fragment.getResources().getString(StringResources.showcase_keyboard_input))
                            .titleStyle(StyleIds.ShowcaseStyle, 48)
                            .closeOnTouch(true)
                            .build();

                    guessingShowcaseQueue.add(inputShowcase);
                }
                if (fragment.getWordHolder().showSelectionButton.getVisibility() == View.VISIBLE) {
                    showcasesCount++;
                    selectionShowcase = new FancyShowCaseView.Builder(fragment.getActivity())
                            .focusOn(fragment.getWordHolder().showSelectionButton)
                            .focusCircleRadiusFactor(0.7)
                            .backgroundColor(fragment.getResources().getColor(ColorRes.showcaseBackground))
                            .title("\n\n\n"+fragment.getResources().getString(StringResources.showcase_guessing_game))
                            .titleStyle(StyleIds.ShowcaseStyle, 48)
                            .closeOnTouch(true)
                            .build();

                    guessingShowcaseQueue.add(selectionShowcase);
                }

                // With no visible button nothing is shown and the flag stays unset.
                if (showcasesCount > 0) {
                    guessingShowcaseQueue.setCompleteListener(() -> markGuessingShowcaseDone());
                    guessingShowcaseQueue.show();
                }
            } catch (Exception ignored){

            }

        }
    }

    void scheduleSwipeShowcase() {
        // Needs an attached view and activity. The static enabled check gates every showcase at
        // once, and the display is posted 1000 ms later.
        if (fragment.getView() != null && fragment.getActivity() != null && DiscountSettings.isShowcaseEnabled()) {
            fragment.getView().postDelayed(this::showSwipeShowcase, 1000);
        }
    }

    void scheduleGuessingShowcase() {
        // Same gating and delay as scheduleSwipeShowcase, for the guessing queue.
        if (fragment.getView() != null && fragment.getActivity() != null && DiscountSettings.isShowcaseEnabled()) {
            fragment.getView().postDelayed(this::showGuessingShowcase, 1000);
        }
    }
}
