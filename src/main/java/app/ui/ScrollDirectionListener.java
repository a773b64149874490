/*
 * Turns RecyclerView scroll deltas into direction events. Vertical movement is summed, and once
 * the sum passes SCROLL_THRESHOLD either way the callback gets true for negative dy or false for
 * positive dy, and the sum restarts from zero.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    public interface ScrollCallback {
        void onDirection(boolean directionUp);
    }

    private static final int SCROLL_THRESHOLD = ViewUtils.dpToPx(8);

    private final ScrollCallback callback;
    private int scrollAccumulator = 0;

    public ScrollDirectionListener(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollAccumulator += dy;

        if (scrollAccumulator < -SCROLL_THRESHOLD) {
            scrollAccumulator = 0;
            callback.onDirection(true);
        } else if (scrollAccumulator > SCROLL_THRESHOLD) {
            scrollAccumulator = 0;
            callback.onDirection(false);
        }
    }
}
