/*
 * Shows a fixed set of ten daily-goal numbers as square text cells and keeps at most one chosen
 * value. onBindViewHolder draws each cell from GOALS and selectedValue, filling the chosen cell
 * with the accent color. A tap goes through onItemClicked, which stores the value, redraws every
 * cell and then calls the SelectionListener. setSelectedValue moves the mark without calling the
 * listener; clearSelection and taps always call it.
 */
package app.goal;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.ui.ViewUtils;

/**
 * The daily goals to pick from (new words a day), one outlined square each (the only appearance).
 * A tap selects the item and reports it; clearSelection reports the loss of the choice.
 */
public class GoalOptionsAdapter extends RecyclerView.Adapter<GoalOptionsAdapter.GoalHolder> {

    /**
     * The cell at a position shows the entry at that index, so getItemCount and onBindViewHolder
     * both depend on this array. A selectedValue that is not in it, such as 12, leaves every cell
     * unmarked.
     */
    private static final long[] GOALS = {3, 5, 10, 15, 20, 25, 30, 40, 50, 70};

    private final SelectionListener listener;
    /**
     * Used as both width and height in pixels, which makes each cell square.
     */
    private final int itemWidth;
    /**
     * Null means no goal is chosen, and no cell is filled.
     */
    @Nullable
    private Long selectedValue;

    public GoalOptionsAdapter(SelectionListener listener, int itemWidth, @Nullable Long selectedValue,
                              Appearance appearance) {
        this.listener = listener;
        this.itemWidth = itemWidth;
        this.selectedValue = selectedValue;
    }

    @Nullable
    public Long getSelectedValue() {
        return selectedValue;
    }

    /**
     * Marks the value without reporting it: the caller shows it itself.
     */
    @SuppressWarnings("NotifyDataSetChanged")
    public void setSelectedValue(@Nullable Long value) {
        selectedValue = value;
        notifyDataSetChanged();
    }

    @SuppressWarnings("NotifyDataSetChanged")
    public void clearSelection() {
        selectedValue = null;
        notifyDataSetChanged();
        listener.onSelectionChanged(false);
    }

    @NonNull
    @Override
    public GoalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return new GoalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoalHolder holder, int position) {
        long value = GOALS[position];
        // The null check runs first, so the Long is unboxed only when it holds a value. For
        // example, selectedValue 10 matches GOALS[2] and marks the third cell.
        boolean selected = selectedValue != null && selectedValue == value;
        int accent = ContextCompat.getColor(holder.view.getContext(), ColorRes.accent);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ViewUtils.dpToPx(8));
        background.setStroke(ViewUtils.dpToPx(1), accent);
        // A color of 0 is fully transparent, so an unselected cell shows only its accent outline.
        background.setColor(selected ? accent : 0);
        holder.view.setBackground(background);
        holder.view.setText(String.valueOf(value));
        holder.view.setTextColor(selected ? ContextCompat.getColor(holder.view.getContext(), ColorRes.textIcons)
                : ContextCompat.getColor(holder.view.getContext(), ColorRes.textPrimary));
        // The click listener is set again on every bind and captures this position's value, so a
        // recycled view reports the goal it now shows.
        holder.view.setOnClickListener(v -> onItemClicked(value));
    }

    @Override
    public int getItemCount() {
        return GOALS.length;
    }

    @SuppressWarnings("NotifyDataSetChanged")
    private void onItemClicked(long value) {
        selectedValue = value;
        // Redrawing every cell removes the old mark and draws the new one. The value is stored
        // before the listener runs, so getSelectedValue already returns it there.
        notifyDataSetChanged();
        listener.onSelectionChanged(true);
    }

    public interface SelectionListener {
        /**
         * Receives true after a tap and false after clearSelection; setSelectedValue never calls
         * it.
         */
        void onSelectionChanged(boolean selected);
    }

    /**
     * How the items are drawn; value is the sgv_appearance attribute's.
     */
    public enum Appearance {
        OUTLINED_RECTS(0);

        public final int value;

        Appearance(int value) {
            this.value = value;
        }

        /**
         * An unknown value gives OUTLINED_RECTS.
         */
        public static Appearance fromValue(int value) {
            for (Appearance appearance : values()) {
                if (appearance.value == value) {
                    return appearance;
                }
            }
            return OUTLINED_RECTS;
        }
    }

    /**
     * Keeps the TextView itself, because each cell is a single view with no children.
     */
    static class GoalHolder extends RecyclerView.ViewHolder {
        final TextView view;

        GoalHolder(TextView view) {
            super(view);
            this.view = view;
        }
    }
}
