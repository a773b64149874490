/*
 * Draws a stroked ring arc in one of two modes, chosen by the indeterminate flag. While
 * indeterminate, a repeating linear animator moves the angle through 0 to 360, and each update
 * invalidates the view so that onDraw draws a quarter arc that starts at that angle. Attaching
 * starts the animator and detaching cancels it. setProgress clears the flag, and nothing sets it
 * back, so from then on onDraw sweeps progress times 360 degrees from the top.
 */
package ru.prideren.englishwords.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import app.resources.ColorRes;

import app.ui.ViewUtils;

/**
 * A round progress ring. Until setProgress is first called it is indeterminate: a quarter arc that
 * keeps turning. After that it shows the progress (0 to 1) as an arc clockwise from the top.
 */
public class CircularProgressView extends View {
    /**
     * One full turn of the indeterminate arc takes this long, as the animator's duration.
     */
    private static final long TURN_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Drives angle from 0 to 360 degrees; it is set up in the constructor and started only on
     * attach while indeterminate.
     */
    private final ValueAnimator rotation = ValueAnimator.ofFloat(0f, 360f);
    private boolean indeterminate = true;
    /**
     * Already clamped to 0..1 by setProgress; onDraw reads it only in determinate mode.
     */
    private float progress;
    /**
     * The last rotation value from the animator, in degrees, 0 to 360.
     */
    private float angle;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ViewUtils.dpToPx(4));
        paint.setColor(ContextCompat.getColor(context, ColorRes.accent));
        rotation.setDuration(TURN_MILLIS);
        // Infinite repeats with a linear interpolator keep the speed constant, with no easing when
        // each 0..360 cycle restarts.
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(animation -> onRotationUpdate((float) animation.getAnimatedValue()));
    }

    /**
     * Colour of the ring, a colour resource id.
     */
    public void setIndeterminateColor(int color) {
        paint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * Switches to determinate mode. Values outside 0 to 1 are shown as the nearest bound.
     */
    public void setProgress(float progress) {
        // A value of 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        indeterminate = false;
        // Stops the spinning, and because the flag is now false a later onAttachedToWindow will
        // not restart it.
        rotation.cancel();
        invalidate();
    }

    private void onRotationUpdate(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that got setProgress before it was attached never spins.
        if (indeterminate) {
            rotation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator from invalidating a view that is off screen; reattaching
        // starts it again from 0 if the view is still indeterminate.
        rotation.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc path, so the oval is inset by half the stroke width to
        // keep the stroke inside the padded area; a 4dp stroke shrinks the oval by 2dp on each
        // side.
        float inset = paint.getStrokeWidth() / 2;
        arcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (indeterminate) {
            // Canvas angles start at 3 o'clock, so subtracting 90 puts angle 0 at the top; at
            // angle 90 the arc runs from 3 to 6 o'clock.
            canvas.drawArc(arcBounds, angle - 90f, 90f, false, paint);
        } else {
            // Starts at 12 o'clock; a progress of 0.25 sweeps 90 degrees clockwise to 3 o'clock.
            canvas.drawArc(arcBounds, -90f, progress * 360f, false, paint);
        }
    }
}
