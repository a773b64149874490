/*
 * Draws progress as a row of rounded bars with gaps, highlighting the first progress bars, or in
 * reversed mode (apv_mode 1) only bar number progress. setProgress stores the new progress and bar
 * count and either redraws at once or runs a half-second animation whose value onDraw reads. In
 * the first half the old bars shrink to the left; in the second half the added bars fade in on the
 * right. Above 60 bars, onDraw draws one full-width track with a fill or marker on top.
 */
package ru.prideren.englishwords.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BaseInterpolator;

import androidx.core.content.ContextCompat;

import app.resources.AttrIds;
import app.resources.ColorRes;

import app.ui.ViewUtils;

public class AnimatedProgressView extends View {

    private int progress;
    private float animationFraction;
    /**
     * previousProgress and previousCount keep the values from before an animated change. When no
     * animation runs they equal progress and segmentCount.
     */
    private int previousProgress;
    private int segmentCount;
    private int previousCount;

    private final float markerWidth = ViewUtils.dpToPx(4);
    private final float segmentHeight = ViewUtils.dpToPx(4);
    private final float segmentGap = ViewUtils.dpToPx(4);
    private final float segmentCornerRadius = ViewUtils.dpToPx(2);
    private float lastSegmentFraction = 1;

    private final RectF segmentRect = new RectF();
    private final Paint basePaint;
    private int baseColor;

    private boolean reversed;
    private boolean manySegments = false;

    private int highlightColor;
    private final Paint highlightPaint;

    private Animator runningAnimator;

    public AnimatedProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a =
                context.obtainStyledAttributes(attrs, AttrIds.AnimatedProgressView, 0, 0);
        int state = a.getInt(AttrIds.AnimatedProgressView_apv_mode, 0);
        reversed = state == 1;
        a.recycle();

        baseColor = ContextCompat.getColor(getContext(), ColorRes.screenBackgroundPressed);

        basePaint = new Paint();
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setColor(baseColor);
        basePaint.setAntiAlias(true);

        highlightColor = ContextCompat.getColor(getContext(), ColorRes.accent);
        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setAntiAlias(true);
    }

    /**
     * Splits width into segmentCount equal bars with segmentGap between them, starting at xOffset.
     * With width 400, 4 bars and a 12 px gap, each bar is (400 - 36) / 4 = 91 px. Each bar's alpha
     * is its color's alpha times fraction, so at 0.5 an opaque color draws at 127. The shared
     * paints' alpha is set again before every bar.
     */
    private void drawSegments(int segmentCount, int highlightSegment, float width, float xOffset, float fraction, Canvas canvas){
        float segmentWidth = (width - (segmentCount - 1) * segmentGap)/segmentCount;
        float currentLeft = xOffset;
        for (int i = 0; i< segmentCount; i++){
            // Normal mode highlights bars 0 to highlightSegment - 1; reversed mode highlights only
            // bar highlightSegment - 1. A highlightSegment of 0 highlights nothing in either mode.
            boolean highlighted = (reversed?(i == highlightSegment - 1):(i < highlightSegment));
            boolean lastSegment = (i == highlightSegment - 1);

            if (lastSegment && lastSegmentFraction < 1) {
                segmentRect.set(currentLeft,
                        0,
                        currentLeft + segmentWidth,
                        segmentHeight);
                basePaint.setAlpha((int) (Color.alpha(baseColor) * fraction));
                canvas.drawRoundRect(segmentRect, segmentCornerRadius, segmentCornerRadius, basePaint);
            }
            segmentRect.set(currentLeft,
                    0,
                    currentLeft + (lastSegment?lastSegmentFraction:1) * segmentWidth,
                    segmentHeight);
            Paint paint = highlighted ? highlightPaint : basePaint;
            paint.setAlpha((int) (Color.alpha(highlighted ? highlightColor: baseColor) * fraction));
            canvas.drawRoundRect(segmentRect, segmentCornerRadius, segmentCornerRadius, paint);

            currentLeft += segmentWidth + segmentGap;
        }
    }

    private void applyAnimatedFraction(ValueAnimator va){
        animationFraction = (Float)va.getAnimatedValue();
        this.invalidate();
    }

    /**
     * A running animation is cancelled first. Its end listener then copies the old progress and
     * count into the previous fields before they are overwritten.
     */
    public void setProgress(int progress, int segmentCount, boolean animated){
        if (runningAnimator != null){
            runningAnimator.cancel();
            runningAnimator = null;
        }
        manySegments = segmentCount > 60;
        // Only a growing count at or below 60 animates. A smaller or equal count, or animated
        // false, takes the immediate branch.
        if (animated && segmentCount > this.segmentCount && !manySegments) {
            previousProgress = this.progress;
            previousCount = this.segmentCount;

            this.progress = progress;
            this.segmentCount = segmentCount;

            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(500);
            animator.addUpdateListener(this::applyAnimatedFraction);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    runningAnimator = null;
                    previousProgress = AnimatedProgressView.this.progress;
                    previousCount = AnimatedProgressView.this.segmentCount;
                }
            });
            // BaseInterpolator exists from API 22; older versions keep the default interpolator.
            // The curve eases out over the first half (input 0.25 gives 0.5 - 0.5 * 0.75^4 =
            // 0.342) and is linear from 0.5 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                animator.setInterpolator(new BaseInterpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        if (input < 0.5f){
                            return (float) (0.5 - 0.5 * Math.pow(1 - input, 4));
                        }else{
                            return input;
                        }
                    }
                });
            }
            animator.start();
            runningAnimator = animator;
        }else{
            this.progress = progress;
            this.segmentCount = segmentCount;

            previousProgress = this.progress;
            previousCount = this.segmentCount;

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (manySegments){
            drawSegments(1, 0, getWidth(), 0, 1, canvas);
            if (reversed) {
                // Reversed mode draws a marker markerWidth wide starting at progress /
                // segmentCount of the width, e.g. 30/120 of 400px starts at 100px.
                drawSegments(1, 1, markerWidth, (float) progress / segmentCount * getWidth(), 1, canvas);
            } else {
                drawSegments(1, 1, (float) progress / segmentCount * getWidth(), 0, 1, canvas);
            }
        }else if (runningAnimator!=null && previousCount < segmentCount) {
            // first half: old segments shrink to make room, second half: new segments fade in
            float newSegmentWidth = (getWidth() - (segmentCount - 1) * segmentGap) / segmentCount;
            // leftBound is where the old bars end once room is made for the added ones. Width 400,
            // gap 12, 3 old and 4 new bars give a new bar width of 91 and leftBound 400 - 103 =
            // 297. In the first half it moves from 400 toward that value, reaching 348.5 at
            // fraction 0.25.
            float leftBound = getWidth() - (newSegmentWidth + segmentGap) * (segmentCount - previousCount);
            if (animationFraction < 0.5f) {
                float factor = animationFraction / 0.5f;
                leftBound = getWidth() - (getWidth() - leftBound)*factor;
            } else {
                // The added bars are highlighted relative to their own group, so with 3 old bars
                // and progress 4 the first new bar is highlighted.
                int newPositionProgress = progress - previousCount;
                float factor = (animationFraction - 0.5f) / 0.5f;
                drawSegments(segmentCount - previousCount, newPositionProgress, getWidth() - leftBound - segmentGap, leftBound + segmentGap, factor, canvas);
            }
            // The old bars fill the shrunk width and use the full progress as their highlight
            // index.
            drawSegments(previousCount, progress, leftBound, 0, 1, canvas);
        }else{
            drawSegments(segmentCount, progress, getWidth(), 0, 1, canvas);
        }
    }

    /**
     * color is a color resource id, resolved here before it is set on the highlight paint.
     */
    public void setHighlightSegmentColor(int color){
        highlightColor = ContextCompat.getColor(getContext(), color);
        this.highlightPaint.setColor(this.highlightColor);
        this.invalidate();
    }
}
