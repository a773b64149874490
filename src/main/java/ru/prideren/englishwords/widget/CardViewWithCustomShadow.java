/*
 * A FrameLayout that paints its own card fill and shadow with a CardShadowDrawer and clips each
 * child to a rounded rectangle with the card's corner radius. The constructor copies corner
 * radius, shadow size, offset, color and fill color from the styled attributes into the drawer.
 * onLayout attaches the shared outline provider to each child, and setFillColor changes only the
 * fill.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.ui.CardShadowDrawer;
import app.ui.ViewUtils;

import app.resources.AppDimens;
import app.resources.AttrIds;
import app.resources.ColorRes;

/**
 * Реализует собственный шаблон с тенью.
 * Не внедряет тень в иерархию элементов
 */
public class CardViewWithCustomShadow extends FrameLayout {

    private final ViewOutlineProvider outlineProvider;
    private final CardShadowDrawer shadowDrawable;
    private final boolean hasShadow;

    public CardViewWithCustomShadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardViewWithCustomShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this the card and shadow would not be
        // painted.
        setWillNotDraw(false);

        TypedArray a =
                context.obtainStyledAttributes(attrs, AttrIds.CardViewWithCustomShadow, 0, 0);
        hasShadow = a.getBoolean(AttrIds.CardViewWithCustomShadow_cvwcs_hasShadow, false);
        shadowDrawable = new CardShadowDrawer(context);
        // The corner radius defaults to card_corner_radius. The outline provider below captures
        // it, so the clip and the painted card share one radius.
        float cornerRadius = a.getDimension(AttrIds.CardViewWithCustomShadow_cvwcs_cornerRadius, getResources().getDimensionPixelSize(AppDimens.card_corner_radius));
        shadowDrawable.setCornerRadius(cornerRadius);

        // hasShadow defaults to false, which zeroes the shadow size and color and ignores the
        // shadow attributes. With it, the shadow size also defaults to card_corner_radius and the
        // vertical offset to 2 dp.
        if (hasShadow) {
            shadowDrawable.setShadowSize(a.getDimension(AttrIds.CardViewWithCustomShadow_cvwcs_shadowRadius, getResources().getDimensionPixelSize(AppDimens.card_corner_radius)));
            shadowDrawable.setShadowOffset(a.getDimension(AttrIds.CardViewWithCustomShadow_cvwcs_dx, 0),
                    a.getDimension(AttrIds.CardViewWithCustomShadow_cvwcs_dy, ViewUtils.dpToPx(2)));
            shadowDrawable.setShadowColor(
                    a.getColor(AttrIds.CardViewWithCustomShadow_cvwcs_shadowColor, ContextCompat.getColor(context, ColorRes.wordCardShadow))
            );
        } else {
            shadowDrawable.setShadowSize(0);
            shadowDrawable.setShadowColor(0);
        }
        shadowDrawable.setCardColor(a.getColor(AttrIds.CardViewWithCustomShadow_cvwcs_fillColor, ContextCompat.getColor(context, ColorRes.screenForeground)));
        a.recycle();


        outlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the child's own size, so each child is clipped to a rounded rectangle
                // matching its own bounds.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the card and shadow lie under them.
        shadowDrawable.draw(0, 0, getMeasuredWidth(), getMeasuredHeight(), canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The check runs on every layout pass, so children added later are clipped at their next
        // layout. Children already using the provider are left as they are.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewOutlineProvider provider = child.getOutlineProvider();
            if (provider != outlineProvider) {
                child.setOutlineProvider(outlineProvider);
                child.setClipToOutline(true);
            }
        }
    }

    /**
     * Takes a color resource id and resolves it through the resources.
     */
    public void setFillColor(int colorRes) {
        shadowDrawable.setCardColor(getResources().getColor(colorRes));
        invalidate();
    }
}
