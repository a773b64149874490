/*
 * Rounds the outer corners of a vertical list's boxed group of items by giving each attached child
 * an outline provider and clipping it to that outline; it draws nothing on the canvas itself. On
 * each onDraw pass the first adapter item, when visible, gets rounded top corners and the last
 * gets rounded bottom corners. An item that is both gets all four, and every other item uses its
 * background outline. A position stored in the child's item_box_position tag overrides this
 * choice, and only a LinearLayoutManager with an adapter is handled.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class ItemBoxDecoration extends RecyclerView.ItemDecoration {

    private final int topOffsetPx = ViewUtils.dpToPx(0);
    private final int bottomOffsetPx = ViewUtils.dpToPx(16);

    private final ViewOutlineProvider topOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // The outline reaches bottomOffsetPx below the view, as deep as the corner radius, so
            // clipping rounds only the top corners and the bottom edge stays square.
            outline.setRoundRect(0, -topOffsetPx, view.getWidth(), view.getHeight() + bottomOffsetPx, bottomOffsetPx);
        }
    };

    private final ViewOutlineProvider bottomOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Mirror of the top case: the rect starts bottomOffsetPx above the view, so only the
            // bottom corners are rounded.
            outline.setRoundRect(0, -bottomOffsetPx, view.getWidth(), view.getHeight() + topOffsetPx, bottomOffsetPx);
        }
    };

    private final ViewOutlineProvider singleOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), bottomOffsetPx);
        }
    };

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0 || state.getItemCount() == 0) return;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) return;
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;

        int firstVisiblePosition = lm.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION when nothing is visible,
        // which fails this test and leaves topView null.
        View topView = firstVisiblePosition == 0 ? lm.findViewByPosition(firstVisiblePosition) : null;

        int lastVisiblePosition = lm.findLastVisibleItemPosition();
        View bottomView = lastVisiblePosition == adapter.getItemCount() - 1 ? lm.findViewByPosition(lastVisiblePosition) : null;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The tag must hold an ItemBoxPosition or be absent; a value of another type fails
            // this cast.
            ItemBoxPosition position = (ItemBoxPosition) child.getTag(IdResources.item_box_position);
            if (position == null) {
                if (child == topView && child == bottomView) {
                    position = ItemBoxPosition.SINGLE;
                } else if (child == topView) {
                    position = ItemBoxPosition.TOP;
                } else if (child == bottomView) {
                    position = ItemBoxPosition.BOTTOM;
                } else {
                    position = ItemBoxPosition.INSIDE;
                }
            }

            switch (position) {
                case TOP:
                    // onDraw runs on every frame, so the provider is set only when it changes.
                    // Setting it also invalidates the view's outline.
                    if (child.getOutlineProvider() != topOutlineProvider) {
                        child.setOutlineProvider(topOutlineProvider);
                        child.setClipToOutline(true);
                    }
                    break;
                case BOTTOM:
                    if (child.getOutlineProvider() != bottomOutlineProvider) {
                        child.setOutlineProvider(bottomOutlineProvider);
                        child.setClipToOutline(true);
                    }
                    break;
                case SINGLE:
                    if (child.getOutlineProvider() != singleOutlineProvider) {
                        child.setOutlineProvider(singleOutlineProvider);
                        child.setClipToOutline(true);
                    }
                    break;
                case INSIDE:
                    if (child.getOutlineProvider() != ViewOutlineProvider.BACKGROUND) {
                        child.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    }
                    break;
            }
        }
    }

}
