/*
 * Draws a horizontal line under list rows that sit inside a grouped box but are not its last row.
 * Each row's box position is read from a view tag, and rows tagged OUT_OF_BOX, BOTTOM or SINGLE
 * get no line. A line runs from a fixed left inset to the list's right padding edge. It follows
 * the row's translation and alpha, so it moves and fades with item animations.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AppDrawables;
import app.resources.IdResources;
import app.ui.ItemBoxPosition;
import app.ui.ViewUtils;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int dividerInset;

    public LineDividerDecoration(Context context) {
        // The default inset is 16 dp, converted to pixels.
        this(context, ViewUtils.dpToPx(16f));
    }
    public LineDividerDecoration(Context context, int dividerInset) {
        this.dividerInset = dividerInset;
        divider = ResourcesCompat.getDrawable(context.getResources(), AppDrawables.line_divider, context.getTheme());
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The right end stops at the right padding, but the left end is the inset alone and does
        // not add the left padding.
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // The last attached child is never given a line. A row without the tag reads null, which
        // passes the check below, so it does get a line.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            ItemBoxPosition boxPosition = (ItemBoxPosition) child.getTag(IdResources.item_box_position);
            if (boxPosition != ItemBoxPosition.OUT_OF_BOX && boxPosition != ItemBoxPosition.BOTTOM &&
                    boxPosition != ItemBoxPosition.SINGLE) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts under the row's visual bottom: bottom 200, bottom margin 8 and
                // translationY -10 give top 198, and bottom is 198 plus the drawable's intrinsic
                // height.
                int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
                int bottom = top + divider.getIntrinsicHeight();

                // Converts the row's 0..1 alpha to 0..255, e.g. 0.5 gives 127.
                divider.setAlpha((int)(255 * child.getAlpha()));
                divider.setBounds(dividerInset, top, dividerRight, bottom);
                divider.draw(c);
            }
        }
    }
}
