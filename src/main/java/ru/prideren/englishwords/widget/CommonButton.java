package ru.prideren.englishwords.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import app.resources.AppDimens;
import app.resources.AppDrawables;
import app.resources.AttrIds;
import app.resources.ColorRes;

import app.ui.ViewUtils;

/**
 * The app's text button: a title with an optional icon before it, drawn in one of the
 * ButtonStyle looks (cb_style in layouts).
 */
public class CommonButton extends AppCompatTextView {

    /**
     * The looks of the button; cb_style picks one by ordinal.
     */
    public enum ButtonStyle {
        /** Accent fill with light text. */
        Accent,
        /** No fill, accent text: a link-like button. */
        ClearAccent,
        /** A grey outline on the card colour, primary text. */
        OutlinedGrey
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.CommonButton, 0, 0);
        String title = a.getString(AttrIds.CommonButton_cb_title);
        Drawable icon = a.getDrawable(AttrIds.CommonButton_cb_icon);
        int style = a.getInt(AttrIds.CommonButton_cb_style, ButtonStyle.Accent.ordinal());
        boolean allCaps = a.getBoolean(AttrIds.CommonButton_cb_allCaps, false);
        a.recycle();
        init(ButtonStyle.values()[style], title, icon, allCaps);
    }

    /**
     * A button made in code, without layout attributes.
     */
    public CommonButton(Context context, ButtonStyle style, CharSequence title) {
        super(context);
        init(style, title, null, false);
    }

    private void init(ButtonStyle style, CharSequence title, Drawable icon, boolean allCaps) {
        setGravity(Gravity.CENTER);
        setMinHeight(getResources().getDimensionPixelSize(AppDimens.button_height_normal));
        int padding = getResources().getDimensionPixelSize(AppDimens.offset_from_edge);
        setPadding(padding, 0, padding, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTypeface(Typeface.DEFAULT_BOLD);
        setAllCaps(allCaps);
        setClickable(true);
        setFocusable(true);
        setText(title);

        int textColor;
        switch (style) {
            case ClearAccent:
                setBackground(ContextCompat.getDrawable(getContext(), AppDrawables.action_fab_background_clear_accent));
                textColor = ContextCompat.getColor(getContext(), ColorRes.accent);
                break;
            case OutlinedGrey:
                setBackground(ContextCompat.getDrawable(getContext(), AppDrawables.common_button_background_outlined_grey));
                textColor = ContextCompat.getColor(getContext(), ColorRes.textPrimary);
                break;
            default:
                setBackground(ContextCompat.getDrawable(getContext(), AppDrawables.action_fab_background));
                textColor = ContextCompat.getColor(getContext(), ColorRes.textIcons);
                break;
        }
        setTextColor(textColor);

        if (icon != null) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            setCompoundDrawablePadding(ViewUtils.dpToPx(8));
            // The icon takes the colour of the title.
            TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(textColor));
        }
    }
}
