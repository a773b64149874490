/*
 * Renders a press-highlighted button whose text color, arrow icon tint and background opacity all
 * follow one selection percent between 0 and 1. Touches and setSelected start a 200 ms animation
 * of that percent toward 1 or 0. Each animation frame recolors the child views and triggers a
 * redraw, and onDraw then paints the background drawable at the matching alpha. The direction
 * attribute picks which of two layouts is inflated and which pair of backgrounds setPositive
 * chooses from.
 */
package ru.prideren.englishwords.word;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.AppDrawables;
import app.resources.AttrIds;
import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;

public final class SwipeButton extends FrameLayout {

    /**
     * One evaluator serves both the text and the icon color blends.
     */
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private final TextView textView;
    private final ImageView arrowIcon;
    private final int endIconColor;
    private final int endTextColor;
    private final int startIconColor;
    private final int startTextColor;
    /**
     * Fixed at construction: LEFT unless the sb_direction attribute is nonzero.
     */
    private final SwipeDirection direction;
    /**
     * Current highlight level, 0 for idle and 1 for fully selected; written only through
     * setSelectionPercent so the colors stay in step with it.
     */
    private float selectionPercent;
    /**
     * Holds only what setText stores; text read from XML goes straight to the TextView, so getText
     * returns an empty string until setText is called.
     */
    private String text = "";
    private Drawable background;
    /**
     * The running selection animation, or null when none runs; kept so it can be cancelled before
     * a new one starts.
     */
    private Animator animator;
    /**
     * When true, lifting the finger leaves the button highlighted; only a cancel or
     * setSelected(false) clears it.
     */
    private boolean keepStateAfterPress = true;

    public SwipeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // FrameLayout skips onDraw by default; without this the background painted in onDraw would
        // never appear.
        setWillNotDraw(false);

        String text = "";

        if (attrs != null) {
            TypedArray a = context.getTheme()
                    .obtainStyledAttributes(attrs, AttrIds.SwipeButton, 0, 0);

            // An attribute value of 0 gives LEFT and any other value gives RIGHT.
            direction = a.getInt(AttrIds.SwipeButton_sb_direction, 0) == 0 ? SwipeDirection.LEFT : SwipeDirection.RIGHT;

            text = a.getString(AttrIds.SwipeButton_sb_text);
            a.recycle();
        } else {
            direction = SwipeDirection.LEFT;
        }

        View.inflate(context, direction == SwipeDirection.LEFT ? LayoutResources.view_swipe_button_left : LayoutResources.view_swipe_button_right, this);

        textView = findViewById(IdResources.text);
        textView.setText(text);
        arrowIcon = findViewById(IdResources.arrow_icon);

        // The initial background is left-positive or right-negative, and it stays until
        // setPositive or setSelectedDrawable replaces it.
        background = ContextCompat.getDrawable(context, direction == SwipeDirection.LEFT ? AppDrawables.swipe_button_left_positive_background : AppDrawables.swipe_button_right_negative_background);
        endTextColor = ContextCompat.getColor(context, ColorRes.textIcons);
        startTextColor = ContextCompat.getColor(context, ColorRes.textPrimary);
        endIconColor = ContextCompat.getColor(context, ColorRes.textIcons);
        startIconColor = ContextCompat.getColor(context, ColorRes.textSecondary);

        // Applies the idle colors before any touch arrives.
        setSelectionPercent(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Press highlights. Release clears the highlight only when keepStateAfterPress is false,
        // and a cancelled gesture always clears it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animateSelection(true);
                break;
            case MotionEvent.ACTION_UP:
                if (!keepStateAfterPress) {
                    animateSelection(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                animateSelection(false);
                break;
        }

        // The super result decides whether the rest of the gesture reaches this view, so normal
        // click handling still works.
        return super.onTouchEvent(event);
    }

    public void setKeepStateAfterPress(boolean keepStateAfterPress) {
        this.keepStateAfterPress = keepStateAfterPress;
    }

    /**
     * Animates from whatever percent is showing now, so a reversal mid-way stays smooth. Starting
     * at 0.4 toward 1, a fraction of 0.5 gives 0.4 + 0.6 * 0.5 = 0.7.
     */
    private void animateSelection(boolean selected) {
        // Cancelling runs the old animator's end listener, which nulls the field. The new animator
        // is stored only after that, so it is not overwritten.
        if (animator != null) {
            animator.cancel();
        }

        float startPercent = selectionPercent;
        float targetValue = selected ? 1 : 0;

        ValueAnimator a = ValueAnimator.ofFloat(0, 1);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(final ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                setSelectionPercent(startPercent + (targetValue - startPercent) * f);
                invalidate();
            }
        });
        a.setDuration(200);
        a.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(final Animator animation) {
                animator = null;
            }
        });
        a.start();

        animator = a;
    }

    /**
     * Chooses one of four backgrounds from the direction and the positive flag; the change shows
     * at the next draw.
     */
    public void setPositive(boolean positive) {
        this.background = ContextCompat.getDrawable(getContext(), direction
                == SwipeDirection.LEFT ? (positive ? AppDrawables.swipe_button_left_positive_background : AppDrawables.swipe_button_left_negative_background) :
                (positive ? AppDrawables.swipe_button_right_positive_background : AppDrawables.swipe_button_right_negative_background));
    }

    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);

        // Besides the framework state, the highlight animates to match it.
        animateSelection(selected);
    }

    private void setSelectionPercent(float f) {
        this.selectionPercent = f;
        // f = 0 gives the start colors and f = 1 the end colors; values in between blend each ARGB
        // channel separately.
        int textColor = (int) this.colorEvaluator.evaluate(f, startTextColor, endTextColor);
        int iconColor = (int) this.colorEvaluator.evaluate(f, startIconColor, endIconColor);

        textView.setTextColor(textColor);
        arrowIcon.setColorFilter(iconColor);
    }

    public void setSelectedDrawable(int id) {
        this.background = ContextCompat.getDrawable(getContext(), id);
        invalidate();
    }

    public final String getText() {
        return text;
    }

    public final void setText(final String text1) {

        this.textView.setText(text1);
        this.text = text1;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The selection background fades in with the selection percent
        this.background.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // A percent of 0 hides the background, 0.5 gives alpha 127 and 1 gives 255.
        this.background.setAlpha((int) (selectionPercent * 255));
        this.background.draw(canvas);
    }

    public enum SwipeDirection {

        LEFT, RIGHT
    }
}
