/*
 * Places four answer variants in a two-by-two grid of equal cells with a fixed gap between columns
 * and rows. The constructor creates exactly four centered text views, and the other methods
 * address them by position, which must be 0 to 3. Measuring gives every cell the column width and
 * one shared height: the tallest child's, or a third of the card's inner width if that is larger.
 * Layout then places the cells left to right, top to bottom.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.AppDimens;
import app.resources.AppDrawables;
import app.resources.ColorRes;
import app.ui.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class WordVariantsSelectionLayout extends FrameLayout {
    /**
     * Gap between the columns and between the rows; it is read once, when the view is created.
     */
    private final int edgeOffset = getResources().getDimensionPixelSize(AppDimens.offset_from_edge);

    public WordVariantsSelectionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordVariantsSelectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Exactly four children are created; onMeasure and onLayout index all four directly.
        for (int i = 0; i < 4; i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(AppDimens.text_size_medium));

            // The same padding on all sides gives text room inside the cell background.
            int p = getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge);
            textView.setPadding(p, p, p, p);

            textView.setGravity(Gravity.CENTER);
            addView(textView);
        }
    }

    public void setVariantHighlighted(int position, boolean show) {
        // When shown, the background tint animates from the foreground color to accent; when not
        // shown, it animates to accentBlack, over 400 ms. Both cases animate the text from its
        // current color toward variantHighlightText.
        TextView variantView = ((TextView) getChildAt(position));
        int textColor = ContextCompat.getColor(getContext(), ColorRes.screenForeground);
        if (show) {
            ViewAnimations.animateTint(variantView, textColor, ContextCompat.getColor(getContext(), ColorRes.accent), 400L);
            ViewAnimations.animateTextColor(variantView, variantView.getCurrentTextColor(), ContextCompat.getColor(getContext(), ColorRes.variantHighlightText), 400L, null);
        } else {
            ViewAnimations.animateTint(variantView, textColor, ContextCompat.getColor(getContext(), ColorRes.accentBlack), 400L);
            ViewAnimations.animateTextColor(variantView, variantView.getCurrentTextColor(), ContextCompat.getColor(getContext(), ColorRes.variantHighlightText), 400L, null);
        }
        ViewAnimations.animateTextColor(variantView, variantView.getCurrentTextColor(), ContextCompat.getColor(getContext(), ColorRes.variantHighlightText), 400L, null);
    }

    public void setVariantText(String text, int position, View.OnClickListener clickListener) {
        // Rebinds the text and the click listener, then resets the text color to textPrimary and
        // the background to the outlined grey shape.
        TextView variantView = ((TextView) getChildAt(position));
        variantView.setText(text);
        variantView.setOnClickListener(clickListener);
        // New text can change the tallest cell, so the grid is measured again.
        requestLayout();
        variantView.setBackground(null);
        variantView.setTextColor(getResources().getColor(ColorRes.textPrimary));
        variantView.setBackgroundResource(AppDrawables.common_button_background_outlined_grey);
    }

    public List<String> getVariants() {
        // Returns the texts in position order 0..3, taken from the child views.
        List<String> variants = new ArrayList<>(4);
        for (int i = 0; i < getChildCount(); i++) {
            variants.add(((TextView)getChildAt(i)).getText().toString());
        }
        return variants;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cell sizes subtract the gap and halve the rest, e.g. width 1000 with gap 40 gives 480-px
        // columns at 0..480 and 520..1000. With integer division, an odd leftover pixel stays
        // unused at the right or bottom.
        int col1Width = (getMeasuredWidth() - edgeOffset)/2;
        int row1Height = (getMeasuredHeight() - edgeOffset) / 2;
        getChildAt(0).layout(0, 0, col1Width, row1Height);
        getChildAt(1).layout(col1Width + edgeOffset, 0, col1Width*2 + edgeOffset, row1Height);
        getChildAt(2).layout(0, row1Height + edgeOffset, col1Width, row1Height*2 + edgeOffset);
        getChildAt(3).layout(col1Width + edgeOffset, row1Height + edgeOffset,
                col1Width*2 + edgeOffset, row1Height*2 + edgeOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure children
        int col1Width = (getMeasuredWidth() - edgeOffset)/2;
        // Minimum cell height is the width less twice the card padding, divided by 3, e.g. (1080 -
        // 2*48) / 3 = 328.
        int maxHeight = (getMeasuredWidth() - getResources().getDimensionPixelSize(AppDimens.word_card_padding) * 2)/3;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first pass leaves height unbounded to find each child's natural height at the
            // column width.
            child.measure(MeasureSpec.makeMeasureSpec(col1Width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
        }

        // Measure children using max height, so all children have the same height
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(col1Width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
        // Total height is two rows plus the gap, e.g. 328*2 + 40 = 696; the width stays as the
        // parent measured it.
        setMeasuredDimension(getMeasuredWidth(), maxHeight*2 + edgeOffset);
    }
}
