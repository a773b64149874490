package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.AppDimens;

/**
 * Sets its height to a third of the width without the card padding while any child is visible.
 */
public class CardButtonsLayout extends LinearLayout {
    public CardButtonsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardButtonsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass supplies the measured width that the height is derived from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //check if there is at least one visible child
        boolean allHidden = true;
        for (int i = 0; i < getChildCount(); i++){
            if (getChildAt(i).getVisibility()!=GONE){
                allHidden = false;
                break;
            }
        }
        final int wordCardPadding = getResources().getDimensionPixelSize(AppDimens.word_card_padding);
        // With no children, or all of them GONE, the first-pass height is kept.
        if (!allHidden){
            // E.g. measured width 1080 and padding 48 give (1080 - 96) / 3 = 328px, passed as an
            // exact height to a second measure.
            int height = (getMeasuredWidth()-wordCardPadding*2) / 3;
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
        }
    }
}
