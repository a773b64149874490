/*
 * Shows one of three views (content, a text message or a progress indicator) with 300 ms alpha
 * fades, after starting with all of them hidden. setState only schedules a change on a main-thread
 * Handler. A Progress request waits progressDelay, while Content and TextMessage wait out whatever
 * remains of minDelay since the last applied change. Each setState first cancels the transition
 * still waiting, so only the latest request is applied, and applyState records the new state and
 * its time for the next comparison.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

public class LoadingStateView {

    public enum ViewState {
        Initial,
        Content,
        TextMessage,
        Progress,
    }

    private final View contentView;
    private final View progressView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingTransition;
    private TextView messageView;
    private long lastChangeTime;
    private int minDelay = 0;
    private int progressDelay = 500;
    private boolean animate = true;
    private ViewState state;

    /**
     * Looks the views up in the activity's decor view, so the ids may sit anywhere in its window.
     */
    public LoadingStateView(Activity activity, @IdRes int contentId, @IdRes int progressId, @IdRes int messageId) {
        this(activity.getWindow().getDecorView(), contentId, progressId, messageId);
    }

    public LoadingStateView(View view, @IdRes int contentId, @IdRes int progressId, @IdRes int messageId) {
        contentView = view.findViewById(contentId);
        if (contentView == null) {
            throw new IllegalArgumentException("View with id " + contentId + " was not found");
        }
        progressView = view.findViewById(progressId);
        if (progressView == null) {
            throw new IllegalArgumentException("View with id " + progressId + " was not found");
        }
        // A messageId of -1 means the screen has no message view. messageView then stays null, and
        // fadeIn and fadeOut skip it.
        if (messageId != -1) {
            messageView = (TextView)view.findViewById(messageId);
            if (messageView == null) {
                throw new IllegalArgumentException("View with id " + messageId + " was not found");
            }
        }
        // Hides all three views without animation, so nothing shows until the first transition
        // runs.
        applyState(ViewState.Initial);
    }

    private void fadeOut(final View view, boolean animate) {
        if (view == null)
            return;
        // A view that is already GONE or INVISIBLE is left as it is.
        if (view.getVisibility() == View.VISIBLE) {
            if (animate) {
                view.animate()
                        .alpha(0.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.GONE);
                            }
                        })
                        .start();
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void applyStateDelayed(final ViewState state) {
        applyState(state);
    }

    private void applyState(final ViewState state) {
        this.state = state;
        switch (state) {
            case Content:
                fadeOut(progressView, animate);
                fadeIn(contentView);
                fadeOut(messageView, animate);
                break;

            case TextMessage:
                fadeOut(progressView, animate);
                fadeOut(contentView, animate);
                fadeIn(messageView);
                break;

            case Progress:
                fadeIn(progressView);
                fadeOut(contentView, animate);
                fadeOut(messageView, animate);
                break;

            case Initial:
                fadeOut(progressView, false);
                fadeOut(contentView, false);
                fadeOut(messageView, false);
        }
        lastChangeTime = SystemClock.elapsedRealtime();
    }

    private void fadeIn(View view) {
        // Also runs for a visible view whose alpha is below 1, such as one caught mid fade-out.
        // That view fades back in from its current alpha rather than from 0.
        if (view != null && (view.getVisibility() != View.VISIBLE || view.getAlpha() < 1.0f)) {
            if (animate) {
                if (view.getVisibility() != View.VISIBLE)
                    view.setAlpha(0.0f);
                view.setVisibility(View.VISIBLE);
                // The listener is cleared before alpha replaces a running fade-out, whose end
                // callback would otherwise hide the view as it is cancelled.
                view.animate().setListener(null)
                        .alpha(1.0f)
                        .setDuration(300)
                        .start();
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setState(final ViewState state) {
        // Cancelling comes before the equality check. So a request for the already applied state
        // still drops a different transition that was waiting.
        handler.removeCallbacks(pendingTransition);

        if (this.state == state)
            return;

        pendingTransition = () -> applyStateDelayed(state);

        long elapsed = SystemClock.elapsedRealtime() - lastChangeTime;
        switch (state) {
            case Progress:
                // A load that ends within progressDelay (500 ms by default) calls setState again,
                // which removes this post, so the progress view never appears.
                handler.postDelayed(pendingTransition, progressDelay);
                break;
            case Content:
            case TextMessage:
                // Example: minDelay 400 with the last change 150 ms ago gives a 250 ms delay. With
                // the default minDelay of 0, the change is posted to run on the next loop turn.
                handler.postDelayed(pendingTransition, Math.max(0, minDelay - elapsed));
                break;
        }
    }
}
