/*
 * Builds a vertical pair in code: a label in the secondary text colour that holds the etf_hint
 * attribute, then an edit field that fills the width and has a rounded, outlined background. The
 * constructor reads the attribute and recycles the TypedArray before it creates either child. The
 * edit field is the only state the view keeps.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.resources.AppDimens;
import app.resources.AttrIds;
import app.resources.ColorRes;

import app.ui.ViewUtils;

import ru.prideren.englishwords.R;

/**
 * A labelled text field: the label (etf_hint) above an outlined field. Callers work with the field
 * itself through getTextField().
 */
public class EpicTextField extends LinearLayout {
    /**
     * Created once in the constructor and never replaced, so the reference that getTextField
     * returns stays valid for the life of the view.
     */
    private final EditText textField;

    public EpicTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read with no default style, so a missing etf_hint gives a null string and the label
        // shows empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.EpicTextField, 0, 0);
        String hint = a.getString(AttrIds.EpicTextField_etf_hint);
        // Recycled right after the read, because TypedArray instances are pooled; it must not be
        // used after this line.
        a.recycle();
        setOrientation(VERTICAL);

        TextView labelView = new TextView(context);
        labelView.setText(hint);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelView.setTextColor(ContextCompat.getColor(context, ColorRes.textSecondary));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textField = new AppCompatEditText(context);
        textField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textField.setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary));
        int padding = getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge);
        // Horizontal padding is twice the vertical: a half offset of 8px gives 16px left and right
        // and 8px top and bottom.
        textField.setPadding(padding * 2, padding, padding * 2, padding);
        textField.setMinHeight(getResources().getDimensionPixelSize(AppDimens.button_height_normal));
        GradientDrawable background = new GradientDrawable();
        // The corner radius reuses the half offset, so it equals the vertical padding.
        background.setCornerRadius(padding);
        background.setColor(ContextCompat.getColor(context, ColorRes.screenForeground));
        // The 1dp outline is converted to pixels for the current screen density.
        background.setStroke(ViewUtils.dpToPx(1), ContextCompat.getColor(context, R.color.outlineGrey));
        textField.setBackground(background);
        LayoutParams fieldParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 4dp gap between the label and the field.
        fieldParams.topMargin = ViewUtils.dpToPx(4);
        addView(textField, fieldParams);
    }

    public EditText getTextField() {
        return textField;
    }
}
