/*
 * Draws icon drawables side by side in one row, each a square of category_icon_size_small with no
 * gaps, without a child view per icon. setIcons resolves the resource ids once and requests a
 * layout, and onMeasure sizes the width to fit the icons.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources.AppDimens;

public class CategoryIconsGroupView extends View {
    private final int iconSize;
    private List<Drawable> icons = Collections.emptyList();

    public CategoryIconsGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryIconsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = context.getResources().getDimensionPixelSize(AppDimens.category_icon_size_small);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int currentStart = 0;

        for (Drawable icon:icons){
            // Each drawable's bounds are set just before it is drawn, so only this loop positions
            // the icons.
            icon.setBounds(currentStart, 0, currentStart + iconSize, iconSize);
            icon.draw(canvas);
            currentStart+=iconSize;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY width is kept. Otherwise the width becomes icon count times icon size,
        // so 3 icons at 24 px give 72 px, even past an AT_MOST limit. The height stays as the
        // superclass measured it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode != MeasureSpec.EXACTLY){
            int width = icons.size() * getResources().getDimensionPixelSize(AppDimens.category_icon_size_small);
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }

    public void setIcons(List<Integer> icons){
        List<Drawable> result = new ArrayList<>(icons.size());
        for (int icon:icons) {
            result.add(ContextCompat.getDrawable(getContext(), icon));
        }
        this.icons = result;
        requestLayout();
        // A layout alone does not redraw when the size stays the same, so the new icons are drawn.
        invalidate();
    }
}
