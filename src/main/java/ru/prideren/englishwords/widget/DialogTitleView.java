package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.resources.AppDimens;
import app.resources.ColorRes;

/**
 * The title line at the top of a bottom sheet: bold primary text with the screen's edge offsets.
 */
public class DialogTitleView extends AppCompatTextView {

    public DialogTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int offset = getResources().getDimensionPixelSize(AppDimens.offset_from_edge);
        setPadding(offset, offset, offset, getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary));
    }
}
