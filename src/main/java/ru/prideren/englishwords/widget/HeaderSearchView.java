/*
 * Puts a field-like TextView inside a padded frame, with a search icon and a hint, and the user
 * cannot type into it. A click on the TextView goes through onFieldClick to the single listener
 * given to setSearchClickListener; if no listener is set, the click does nothing.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.AppDimens;
import app.resources.ColorRes;

import ru.prideren.englishwords.R;

/**
 * A search field in a screen header that is only a button: a tap anywhere on it tells the search
 * click listener, which opens the search screen.
 */
public class HeaderSearchView extends FrameLayout {

    public interface SearchClickListener {
        void onSearchClick();
    }

    /**
     * Null until it is set; a later call replaces it, and passing null stops clicks from being
     * reported.
     */
    private SearchClickListener searchClickListener;

    public HeaderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int offset = getResources().getDimensionPixelSize(AppDimens.offset_from_edge);
        int halfOffset = getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge);
        // Outer padding keeps the field away from the header's edges; the field's own horizontal
        // text padding below uses the same full offset.
        setPadding(offset, halfOffset, offset, halfOffset);

        TextView fieldView = new TextView(context);
        fieldView.setText(R.string.widget_header_search_hint);
        fieldView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        fieldView.setTextColor(ContextCompat.getColor(context, ColorRes.textSecondary));
        fieldView.setGravity(Gravity.CENTER_VERTICAL);
        fieldView.setMinHeight(getResources().getDimensionPixelSize(AppDimens.button_height_normal));
        // Vertical padding is zero because the minimum height and the centred gravity place the
        // text.
        fieldView.setPadding(offset, 0, offset, 0);
        // The icon sits at the start edge, so it moves to the right side in right-to-left layouts.
        fieldView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
        fieldView.setCompoundDrawablePadding(halfOffset);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimensionPixelSize(AppDimens.card_corner_radius));
        background.setColor(ContextCompat.getColor(context, ColorRes.screenForeground));
        fieldView.setBackground(background);
        // Only the TextView listens for clicks, so a tap in the frame's padding around it reports
        // nothing.
        fieldView.setOnClickListener(v -> onFieldClick());
        addView(fieldView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchClickListener(SearchClickListener listener) {
        this.searchClickListener = listener;
    }

    private void onFieldClick() {
        // A click that comes before setSearchClickListener is ignored.
        if (searchClickListener != null) {
            searchClickListener.onSearchClick();
        }
    }
}
