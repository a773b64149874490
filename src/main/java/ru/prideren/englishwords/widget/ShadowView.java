package ru.prideren.englishwords.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.resources.AttrIds;

/**
 * A shadow strip: a vertical gradient from the shadow colour at the top edge to transparent at the
 * bottom, so it falls below a bar laid out above it. Rotating it by 180 degrees makes it fall
 * upwards.
 */
public class ShadowView extends View {
    private static final int DEFAULT_SHADOW_COLOR = 0x33000000;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.ShadowView, 0, 0);
        int shadowColor = a.getColor(AttrIds.ShadowView_sv_shadowColor, DEFAULT_SHADOW_COLOR);
        a.recycle();
        setShadowColor(shadowColor);
    }

    private void setShadowColor(int color) {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, Color.TRANSPARENT}));
    }
}
