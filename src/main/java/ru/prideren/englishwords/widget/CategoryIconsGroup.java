/*
 * Shows icon resources as square image views in horizontal rows, stacked vertically and centered.
 * setIcons removes the previous rows and starts a new row whenever the current one reaches
 * groupSize.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import app.resources.AppDimens;

public class CategoryIconsGroup extends LinearLayout {
    public CategoryIconsGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryIconsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setIcons(List<Integer> icons, boolean group){
        this.removeAllViews();
        int groupSize;
        // Grouped icons go three to a row, except exactly four, which form two rows of two; five
        // icons give rows of 3 and 2. Ungrouped icons all share one row.
        if (group) {
            groupSize = icons.size() != 4 ? 3 : 2;
        } else {
            groupSize = Integer.MAX_VALUE;
        }
        LinearLayout rowLayout = null;
        // Starting at Integer.MAX_VALUE forces a new row for the first icon; an empty list adds no
        // rows.
        int iconsInRow = Integer.MAX_VALUE;
        int iconSize = getResources().getDimensionPixelSize(AppDimens.category_icon_size_small);
        for (int icon:icons) {
            if (iconsInRow >= groupSize){
                rowLayout = new LinearLayout(getContext());
                rowLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                addView(rowLayout);

                iconsInRow = 0;
            }
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(new LayoutParams(iconSize, iconSize));
            rowLayout.addView(view);
            view.setImageResource(icon);
            iconsInRow++;
        }
    }
}
