/*
 * Static helpers for view animations: tint and colour changes, fading and popping views in and
 * out, and a horizontal shake. Tint uses ObjectAnimator on the background drawable. Text colour
 * and background tint go through animateColors, which precomputes a list of colours and lets a
 * ValueAnimator step through it. Fade and scale helpers drive ViewPropertyAnimator and change
 * visibility in end actions once a hide finishes. The interpolators and ArgbEvaluator are shared
 * static instances.
 */
package app.ui;

import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimations {
    private final static Interpolator overshootInterpolator = new OvershootInterpolator();
    private final static Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private final static ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public static void animateTint(View view, int startColorInt, int endColorInt, long duration) {
        // mutate gives this view its own drawable state, so tinting doesn't change other views
        // sharing the same resource drawable; the background must not be null. The animator sets
        // the drawable's tint on each frame.
        ObjectAnimator animator = ObjectAnimator.ofObject(view.getBackground().mutate(),
                "tint",
                new ArgbEvaluator(),
                startColorInt,
                endColorInt);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    public static void animateTintPulse(View view, int startColorInt, int endColorInt, long duration) {
        // Three keyframes, start, end and start again, make the colour go there and back within
        // one duration.
        ObjectAnimator animator = ObjectAnimator.ofObject(view.getBackground().mutate(),
                "tint",
                new ArgbEvaluator(),
                startColorInt,
                endColorInt,
                startColorInt);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    public static void animateBackgroundTint(TextView textView,
                                             int startColorInt,
                                             int endColorInt,
                                             long duration,
                                             AnimatorListenerAdapter listenerAdapter) {
        // Background tint is applied through setBackgroundTintList with a single-colour list.
        animateColors(colorInt -> setBackgroundTint(textView, colorInt), duration, listenerAdapter, startColorInt, endColorInt);
    }

    private static void applyColor(List<Integer> colors, ColorListener listener, ValueAnimator animator) {
        listener.onColor(colors.get((int) animator.getAnimatedValue()));
    }

    private static void animateColors(ColorListener listener, long duration,
                                      AnimatorListenerAdapter listenerAdapter,
                                      int... inputColors) {
        final int numberOfItems = 10;
        // Each adjacent pair of input colours becomes ten samples, so the list holds (inputs − 1)
        // × 10 entries.
        List<Integer> colors = new ArrayList<>((inputColors.length - 1) * numberOfItems);

        for (int i = 1; i < inputColors.length; i++) {
            int colorPrev = inputColors[i - 1];
            int colorNext = inputColors[i];

            for (int f = 0; f < numberOfItems; f++) {
                // f/9 runs from 0 to 1, so each segment includes both of its end colours; with two
                // inputs the list is start, eight blends, end.
                float fraction = ((float) f) / (numberOfItems - 1);
                int color = (int) argbEvaluator.evaluate(fraction, colorPrev, colorNext);
                colors.add(color);
            }
        }

        // The animator yields indices 0..size−1 and applyColor looks each one up, so the colour
        // changes in discrete steps over the duration. Both callers pass two colours, giving
        // indices 0 to 9.
        ValueAnimator animator = ValueAnimator.ofInt(0, colors.size() - 1);
        animator.addUpdateListener(animator1 -> applyColor(colors, listener, animator1));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        // The optional listener gets the usual start, end and cancel events.
        if (listenerAdapter != null) {
            animator.addListener(listenerAdapter);
        }
        animator.start();
    }

    public static void animateTextColor(TextView textView,
                                        int startColorInt,
                                        int endColorInt,
                                        long duration,
                                        AnimatorListenerAdapter listenerAdapter) {
        animateColors(textView::setTextColor, duration, listenerAdapter, startColorInt, endColorInt);
    }

    private static void setBackgroundTint(TextView textView, int colorInt) {
        textView.setBackgroundTintList(ColorStateList.valueOf(colorInt));
    }

    private static void setVisibilityOf(View view, int visibility) {
        view.setVisibility(visibility);
    }

    private static void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void fadeVisibility(View view, boolean visible, long duration) {
        // GONE is the hidden state here, so the view also gives up its layout space.
        fadeVisibilityTo(view, visible, duration, View.GONE);
    }

    /**
     * invisibilityValue is the hidden state, GONE or INVISIBLE. A hide call on a hidden view does
     * nothing; a show call on a visible view fades it to full alpha from where it is.
     */
    public static void fadeVisibilityTo(View view, boolean visible, long duration, int invisibilityValue) {
        if (visible && view.getVisibility() == View.VISIBLE) {
            // Cancelling drops a running or pending fade-out along with its end action.
            view.animate().cancel();
            // Continues from the current alpha to 1, so a half-finished fade-out reverses
            // smoothly.
            view.animate().alpha(1f).setDuration(duration);
            return;
        }
        if (!visible && view.getVisibility() == invisibilityValue) {
            return;
        }

        if (visible) {
            view.setVisibility(View.VISIBLE);
            // Starting from 0 makes the fade-in visible when the view was hidden.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration);
        } else {
            // Forces full alpha first, so a hide during a fade-in jumps to opaque before fading
            // out. Visibility changes only when the fade-out ends normally.
            view.setAlpha(1f);
            view.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .withEndAction(() -> setVisibilityOf(view, invisibilityValue));
        }
    }

    /**
     * Shows or hides view, animating as it is popping from center to edges
     *
     * @param view   View to animate
     * @param show   Whether view should be shown or hidden
     * @param inBack Whether to extrapolate the view behind boundaries of view
     * @param scale  Scale to pop out (or in) to (or from)
     */
    public static void scaleVisibility(View view, boolean show, boolean inBack,
                                       float scale, long durationMs) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            // Show animates from whatever scale and alpha the view has, so it pops only if a hide
            // or the caller left it scaled and transparent. inBack picks the overshoot
            // interpolator, which grows past full size and settles back.
            view.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .alpha(1f)
                    .setInterpolator(inBack ? overshootInterpolator : decelerateInterpolator)
                    .setDuration(durationMs);
        } else {
            // The hide always decelerates and ends INVISIBLE, so the view keeps its layout space.
            view.animate()
                    .alpha(0f)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setInterpolator(decelerateInterpolator)
                    .setDuration(durationMs)
                    .withEndAction(() -> hideView(view));
        }
    }

    public static void shakeHorizontally(View view, long duration) {
        // Keyframes are spread evenly over the duration: swings of 25, 20 and 10 pixels each way,
        // ending back at rest.
        ObjectAnimator
                .ofFloat(view, "translationX", 0, 25, -25, 20, -20, 10, -10, 0)
                .setDuration(duration)
                .start();
    }

    /**
     * Receives each colour animateColors picks, as an ARGB int.
     */
    public interface ColorListener {
        void onColor(int colorInt);
    }
}
