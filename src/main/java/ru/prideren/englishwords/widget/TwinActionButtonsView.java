/*
 * Reads the two titles from layout attributes and builds two CommonButtons in a horizontal row: an
 * OutlinedGrey button for the secondary action and an Accent button for the primary one. The
 * secondary button is added first, so it sits at the start; each click setter only passes its
 * listener on to one button.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.resources.AppDimens;
import app.resources.AttrIds;

/**
 * The pair of buttons at the bottom of a sheet: the secondary action (tabv_secondaryTitle, for
 * example Cancel) on the left and the primary one (tabv_primaryTitle) on the right, equally wide.
 */
public class TwinActionButtonsView extends LinearLayout {
    private final CommonButton primaryButton;
    private final CommonButton secondaryButton;

    public TwinActionButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read with no default style; a missing title attribute gives null, which is passed to the
        // button as its text.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.TwinActionButtonsView, 0, 0);
        String primaryTitle = a.getString(AttrIds.TwinActionButtonsView_tabv_primaryTitle);
        String secondaryTitle = a.getString(AttrIds.TwinActionButtonsView_tabv_secondaryTitle);
        a.recycle();

        setOrientation(HORIZONTAL);

        secondaryButton = new CommonButton(context, CommonButton.ButtonStyle.OutlinedGrey, secondaryTitle);
        primaryButton = new CommonButton(context, CommonButton.ButtonStyle.Accent, primaryTitle);
        // Both buttons have zero width and weight 1, so they split equally the width that is left
        // after the margin.
        LayoutParams secondaryParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        LayoutParams primaryParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        // Only the primary button has a start margin, which makes a single half-offset gap between
        // the two.
        primaryParams.setMarginStart(getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge));
        // The order of adding sets the positions: the secondary goes first, at the start edge, and
        // the primary comes after it.
        addView(secondaryButton, secondaryParams);
        addView(primaryButton, primaryParams);
    }

    public void setPrimaryButtonClickListener(OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
    }

    public void setSecondaryButtonClickListener(OnClickListener listener) {
        secondaryButton.setOnClickListener(listener);
    }
}
