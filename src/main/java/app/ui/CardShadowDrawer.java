/*
 * Draws a rounded card with a soft drop shadow onto a Canvas. draw() first paints six widening
 * rounded rectangles, each a step closer to transparent, then fills the card itself on top. Corner
 * radius, shadow size, offset and colors start from resources in the constructor, and the setters
 * change them for the next draw. The one shadowRect is reused as scratch space by every draw call,
 * so calls on one instance must not overlap.
 */
package app.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import app.resources.AppDimens;
import app.resources.ColorRes;

public class CardShadowDrawer {

    private final static ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Lower bound for the shadow layers' corner radius, so a small shadow size still gives rounded
     * shadow corners.
     */
    private final float minCornerRadius = ViewUtils.dpToPx(12);
    private final Paint shadowPaint = new Paint();
    private final Paint cardPaint = new Paint();
    private final RectF shadowRect = new RectF();

    private float cornerRadius;
    private float shadowSize;
    private float shadowOffsetX;
    private float shadowOffsetY;
    private int shadowColor;

    public CardShadowDrawer(Context context) {
        Resources resources = context.getResources();

        cornerRadius = resources.getDimensionPixelSize(AppDimens.card_corner_radius);
        shadowSize = resources.getDimensionPixelSize(AppDimens.card_corner_radius);
        shadowOffsetX = 0;
        shadowOffsetY = ViewUtils.dpToPx(2);
        shadowColor = ContextCompat.getColor(context, ColorRes.wordCardShadow);

        cardPaint.setColor(ContextCompat.getColor(context, ColorRes.screenForeground));
        cardPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * ArgbEvaluator interpolates each ARGB channel linearly, and Color.TRANSPARENT is all zeros.
     * So fraction 0 returns the color unchanged, 0.5 halves every channel including alpha, and 1
     * gives fully transparent.
     */
    private int blendColor(int color, float fraction) {
        return (int) CardShadowDrawer.argbEvaluator.evaluate(fraction, color, Color.TRANSPARENT);
    }

    public void draw(int left, int top, int width, int height, Canvas canvas) {
        int layers = 6;
        // Example: shadowSize 24 gives iStep 4, so layer 3 reaches 12 px beyond each card edge,
        // shifted by the offset, and is colored half way to transparent. Layer 6 is fully
        // transparent and adds nothing visible.
        float iStep = shadowSize / layers;
        float circleRadius = Math.max(minCornerRadius, shadowSize);

        // Outer layers fade from the shadow color towards transparent
        for (int i = 1; i <= layers; i++) {
            shadowRect.left = left - iStep * i + shadowOffsetX;
            shadowRect.right = left + width + iStep * i + shadowOffsetX;
            shadowRect.top = top - iStep * i + shadowOffsetY;
            shadowRect.bottom = top + height + iStep * i + shadowOffsetY;

            int blendedColor = blendColor(shadowColor, (float) i / layers);
            shadowPaint.setColor(blendedColor);
            canvas.drawRoundRect(shadowRect, circleRadius, circleRadius, shadowPaint);
        }

        shadowRect.left = left;
        shadowRect.top = top;
        shadowRect.right = left + width;
        shadowRect.bottom = top + height;
        // Drawn last, with the card's own radius, so it paints over the inner part of every shadow
        // layer and leaves only the rim outside the card.
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, cardPaint);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setCardColor(int color) {
        cardPaint.setColor(color);
    }

    public void setShadowOffset(float left, float top) {
        this.shadowOffsetX = left;
        this.shadowOffsetY = top;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
    }
}
