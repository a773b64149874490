/*
 * Shows a full-window progress overlay over an Activity and hides it again. setProgressVisible
 * adds a layout to the window's decor view and fades it in only after a one-second delay. On hide
 * it either removes the layout at once, if it never became visible, or fades it out first.
 * overlayView, progressHolder and the showing flag hold the state between calls, and each show
 * builds a fresh overlay.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;

import ru.prideren.englishwords.widget.CircularProgressView;

public class ProgressOverlay {
    private final Activity activity;
    private boolean showing;
    private View overlayView;
    private ProgressHolder progressHolder;
    /**
     * Kept in one field so removeCallbacks can cancel the exact runnable that postDelayed queued.
     */
    private final Runnable fadeInRunnable = () -> fadeInOverlay();

    public ProgressOverlay(Activity activity) {
        this.activity = activity;
    }

    private void fadeInOverlay() {
        if (overlayView == null)
            return;
        overlayView
                .animate()
                .alpha(1f)
                .setDuration(300)
                .withEndAction(null);
    }

    private void removeOverlay() {
        ViewGroup parent = (ViewGroup) overlayView.getParent();
        if (parent != null) {
            parent.removeView(overlayView);
        }
        overlayView = null;
        progressHolder = null;
    }

    public ProgressHolder setProgressVisible(boolean visible) {
        // Repeating the current state changes nothing and returns the current holder. On hide the
        // returned holder is null if the overlay was removed at once, else it is the one still
        // fading out.
        if (visible == showing) {
            return progressHolder;
        }
        showing = visible;
        if (visible) {
            if (overlayView != null) {
                // A fade-out may still be running: cancelling means its end action never runs and
                // can't remove the new overlay, so the old view is removed here instead.
                overlayView.removeCallbacks(fadeInRunnable);
                overlayView.animate().cancel();
                removeOverlay();
            }
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View overlayLayout = LayoutInflater
                    .from(activity)
                    .inflate(LayoutResources.dialog_progress, decorView, false);
            decorView.addView(overlayLayout);
            // a clickable overlay keeps clicks from reaching the views beneath it
            overlayLayout.setClickable(true);
            // Stays transparent for the first second, so short operations never show it.
            overlayLayout.setAlpha(0f);
            overlayLayout.postDelayed(fadeInRunnable, 1000);
            this.overlayView = overlayLayout;

            CircularProgressView progressBar =
                    overlayView.findViewById(IdResources.progress_bar);
            progressBar.setIndeterminateColor(ColorRes.accent);
            progressHolder = new ProgressHolder(progressBar);
        } else {
            if (overlayView != null) {
                overlayView.removeCallbacks(fadeInRunnable);
                // Alpha 0 means the delayed fade-in never started, so there is nothing to fade
                // out.
                if (overlayView.getAlpha() == 0f) {
                    removeOverlay();
                } else {
                    overlayView
                            .animate()
                            .alpha(0f)
                            .setDuration(300)
                            .withEndAction(() -> removeOverlay());
                }
            }
        }
        return progressHolder;
    }

    public static class ProgressHolder {
        private final CircularProgressView progressView;

        ProgressHolder(CircularProgressView progressView) {
            this.progressView = progressView;
        }

        public void setProgress(float progress) {
            this.progressView.setProgress(progress);
        }
    }
}
