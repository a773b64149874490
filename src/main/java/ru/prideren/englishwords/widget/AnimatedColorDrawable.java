/*
 * Fills its bounds with one color that can change through a 300 ms ARGB fade or instantly.
 * animateToColor starts a ValueAnimator from the current color. Each frame's value is stored in
 * the color field and the drawable is invalidated, and draw copies that field into the paint
 * before filling the bounds. The drawable holds at most one animator: a new call cancels the
 * running one, and its listeners clear the reference when it ends or is cancelled.
 */
package ru.prideren.englishwords.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimatedColorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Color currently shown; it starts as 0, fully transparent, so the first animation fades in
     * from transparent.
     */
    private int color;

    private ValueAnimator colorAnimator;

    /**
     * Cancelling first makes a new target start from the color reached so far, so an interrupted
     * fade continues from its midpoint color. A non-animated call still goes through an animator,
     * with duration 0.
     */
    public void animateToColor(int color, boolean animated) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        colorAnimator = ValueAnimator.ofArgb(this.color, color);
        colorAnimator.addUpdateListener(this::onColorAnimationUpdate);
        colorAnimator.setDuration(animated ? 300 : 0);
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Clearing the reference lets the next call skip cancelling an animator that is
                // already finished.
                AnimatedColorDrawable.this.colorAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatedColorDrawable.this.colorAnimator = null;
            }
        });
        colorAnimator.start();
    }

    private void onColorAnimationUpdate(ValueAnimator va) {
        color = (Integer) va.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Skips the paint update when the color is unchanged.
        if (paint.getColor() != color) {
            paint.setColor(color);
        }
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // The alpha byte is the top 8 bits; the unsigned shift keeps it positive, e.g. 0xFF112233
        // gives 0xFF (OPAQUE) and 0x80112233 gives 0x80 (TRANSLUCENT).
        return (color >>> 24) == 0xFF ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
