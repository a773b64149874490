// Stand-in for the FancyShowCaseView library's tutorial overlay (not served here): a plain overlay
// over the whole activity with the title text on a tinted background. It does not cut a hole around
// the focused view, and it closes on touch when asked to.
package me.toptas.fancyshowcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final boolean closeOnTouch;
    private Runnable dismissListener;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.closeOnTouch = builder.closeOnTouch;
        setBackgroundColor(builder.backgroundColor);

        TextView titleView = new TextView(activity);
        if (builder.titleStyle != 0) {
            TextViewCompat.setTextAppearance(titleView, builder.titleStyle);
        }
        titleView.setText(builder.title);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | builder.titleGravity);
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the overlay on top of the activity's content. */
    public void show() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root != null && getParent() == null) {
            root.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Removes the overlay and tells the queue it is gone. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (dismissListener != null) {
            Runnable listener = dismissListener;
            dismissListener = null;
            listener.run();
        }
    }

    void setDismissListener(Runnable dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** The overlay takes every touch; one that ends closes it when closeOnTouch is set. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private String title = "";
        private int titleStyle;
        private int titleGravity = Gravity.CENTER_VERTICAL;
        private int backgroundColor = 0xB3000000;
        private boolean closeOnTouch = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The plain overlay does not point at a view, so the view is not kept. */
        public Builder focusOn(View view) {
            return this;
        }

        /** The plain overlay cuts no circle, so the factor is not kept. */
        public Builder focusCircleRadiusFactor(double factor) {
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleStyle(int style, int gravity) {
            this.titleStyle = style;
            this.titleGravity = gravity;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            this.closeOnTouch = closeOnTouch;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
