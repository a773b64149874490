package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources.IdResources;
import app.resources.LayoutResources;

import app.ui.ViewAnimations;

/**
 * A toast that lives in the screen's own layout: show(text) fades the message in where the view
 * is placed and fades it out again after SHOW_MILLIS. A new message restarts the time.
 */
public class EpicToast extends FrameLayout {
    private static final long SHOW_MILLIS = 2000;
    private static final long FADE_MILLIS = 300;

    private final View toastView;
    private final TextView textView;
    private final Runnable hideRunnable = () -> hide();

    public EpicToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        toastView = LayoutInflater.from(context).inflate(LayoutResources.view_toast, this, false);
        addView(toastView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));
        textView = toastView.findViewById(IdResources.toast_text);
        toastView.setVisibility(View.GONE);
    }

    public void show(String text) {
        textView.setText(text);
        removeCallbacks(hideRunnable);
        // Cancelling also drops a running fade-out's end action, which would hide the new text.
        toastView.animate().cancel();
        if (toastView.getVisibility() != View.VISIBLE) {
            toastView.setVisibility(View.VISIBLE);
            toastView.setAlpha(0f);
        }
        toastView.animate().alpha(1f).setDuration(FADE_MILLIS);
        postDelayed(hideRunnable, SHOW_MILLIS);
    }

    private void hide() {
        ViewAnimations.fadeVisibility(toastView, false, FADE_MILLIS);
    }
}
