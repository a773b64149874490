package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.resources.AppDimens;

import ru.prideren.englishwords.R;

/**
 * The large header of a screen inside a CollapsingAppBarLayout: an optional back button, a big
 * title, an optional subtitle and a row of buttons. While the right button floats, the buttons sit
 * at the right end of the title line instead of in their own row under the texts.
 */
public class CollapsingHeaderView extends LinearLayout {
    private final View backButton;
    private final ViewGroup titleRow;
    private final TextView titleView;
    private final TextView subtitleView;
    private final ViewGroup buttonsLayout;

    public CollapsingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int offset = getResources().getDimensionPixelSize(AppDimens.offset_from_edge);
        int halfOffset = getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge);
        setPadding(offset, halfOffset, offset, halfOffset);
        inflate(context, R.layout.view_collapsing_header, this);

        backButton = findViewById(R.id.collapsing_header_back);
        titleRow = findViewById(R.id.collapsing_header_title_row);
        titleView = findViewById(R.id.collapsing_header_title);
        subtitleView = findViewById(R.id.collapsing_header_subtitle);
        buttonsLayout = findViewById(R.id.collapsing_header_buttons);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setSubtitle(@StringRes int subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(VISIBLE);
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackButtonClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * Adds a button after those already added.
     */
    public void addButton(@StringRes int title, CommonButton.ButtonStyle style, OnClickListener listener) {
        CommonButton button = new CommonButton(getContext(), style, getResources().getString(title));
        button.setOnClickListener(listener);
        buttonsLayout.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFloatingRightButton(boolean floating) {
        ViewGroup target = floating ? titleRow : this;
        if (buttonsLayout.getParent() == target) {
            return;
        }
        ((ViewGroup) buttonsLayout.getParent()).removeView(buttonsLayout);
        target.addView(buttonsLayout);
    }
}
