package ru.prideren.englishwords.onboarding.collapsing;

import android.view.MotionEvent;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps a collapsing app bar from stopping half open. When the list stops scrolling with the bar
 * between its expanded and collapsed offsets, the bar is animated on in the direction of the last
 * scroll (or to the nearer state when the gesture did not scroll); a fling that starts with the bar
 * in between moves only the bar, to the state the fling points at. While drag is blocked the helper
 * does neither.
 */
public class CollapsingScrollHelper {

    /**
     * What the helper needs from the behavior of the bar.
     */
    public interface CollapsingScrollCallbacks {
        /** The bar's top offset when fully expanded. */
        int getExpandedOffset(AppBarLayout layout);

        /** The bar's top offset when fully collapsed (negative). */
        int getCollapsedOffset(AppBarLayout layout);

        void setExpanded(AppBarLayout layout, boolean expanded);

        AppBarLayout.Behavior getBehavior();
    }

    private final CollapsingScrollCallbacks callbacks;
    /**
     * The last vertical scroll step of the current gesture: below 0 expands, above 0 collapses,
     * 0 before any scroll.
     */
    private int lastScrollDy;
    private boolean dragBlocked;

    public CollapsingScrollHelper(CollapsingScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * A new touch starts a new gesture, which has not scrolled yet.
     */
    public void onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastScrollDy = 0;
        }
    }

    public void onPreScroll(int dy) {
        if (dy != 0) {
            lastScrollDy = dy;
        }
    }

    /**
     * Returns true when the fling is taken for the bar, so the list must not fling.
     */
    public boolean onPreFling(AppBarLayout layout, float velocityY) {
        if (dragBlocked || !isBetweenStates(layout)) {
            return false;
        }
        // A negative velocity moves the content down, which opens the bar.
        callbacks.setExpanded(layout, velocityY < 0);
        return true;
    }

    public void onStopNestedScroll(AppBarLayout layout, int type) {
        if (dragBlocked || !isBetweenStates(layout)) {
            return;
        }
        boolean expand;
        if (lastScrollDy != 0) {
            expand = lastScrollDy < 0;
        } else {
            int offset = callbacks.getBehavior().getTopAndBottomOffset();
            int expandedOffset = callbacks.getExpandedOffset(layout);
            int collapsedOffset = callbacks.getCollapsedOffset(layout);
            expand = expandedOffset - offset <= offset - collapsedOffset;
        }
        callbacks.setExpanded(layout, expand);
    }

    public void setDragBlocked(boolean blocked) {
        dragBlocked = blocked;
    }

    private boolean isBetweenStates(AppBarLayout layout) {
        int offset = callbacks.getBehavior().getTopAndBottomOffset();
        return offset < callbacks.getExpandedOffset(layout) && offset > callbacks.getCollapsedOffset(layout);
    }
}
