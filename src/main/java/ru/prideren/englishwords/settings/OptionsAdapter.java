/*
 * Shows a list of selectable options in a RecyclerView, with an optional note row after them, and
 * keeps one selected position. setOptions replaces the data and refreshes every row.
 * onBindViewHolder fills each option row with its title, icon, tint and check mark, tags the row
 * with its box position, and fills the note row. A click stores the new selected position and
 * rebinds the old and new rows with a payload, so their check marks animate. It then reports the
 * option and its position to the listener. A single itemClicked latch is shared by every option
 * row.
 */
package ru.prideren.englishwords.settings;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.ui.ItemBoxPosition;
import app.ui.ViewUtils;

import java.util.Collections;
import java.util.List;

public class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount and binding work before setOptions is called.
     */
    private List<Option> options = Collections.emptyList();
    /**
     * Null means there is no note row; setOptions turns an empty string into null.
     */
    @Nullable
    private String note;
    /**
     * Adapter position of the checked option, or null when nothing is selected; setOptions does
     * not reset it.
     */
    @Nullable
    private Integer selectedPosition;
    /**
     * When false, no check mark is ever shown, but selection and clicks still work.
     */
    private final boolean showCheckmark;
    /**
     * Latch shared by every option row; once it is set, onOptionClicked returns at once for any
     * row.
     */
    private boolean itemClicked = false;
    @Nullable
    private ItemClickListener listener;

    /**
     * Passed to each OptionViewHolder so it can enlarge its icon.
     */
    private final boolean largeIcons;

    /**
     * initialPosition is compared with option row positions during binding; null leaves every
     * check mark hidden.
     */
    public OptionsAdapter(boolean largeIcons, @Nullable Integer initialPosition, boolean showCheckmark) {
        this.largeIcons = largeIcons;
        this.selectedPosition = initialPosition;
        this.showCheckmark = showCheckmark;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setOptions(List<Option> options, @Nullable String note) {
        // A null or empty note becomes null, so no empty note row is added.
        this.note = TextUtils.isEmpty(note) ? null : note;
        this.options = options;
        // The whole list is refreshed because both the item count and the row types can change.
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    // The note, if present, is shown as an extra row after the options
    @Override
    public int getItemCount() {
        // Example: three options with a note give 4 rows; without a note they give 3.
        return options.size() + (note != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing note row sits at index options.size(); with 3 options and a note, only
        // position 3 is type 1.
        if (note != null && position == options.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Passes no payloads, so binding takes the non-animated path and sets the check mark state
        // directly.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view types match getItemViewType; any other value throws.
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutResources.item_selection_option, parent, false);
                return new OptionViewHolder(view1, largeIcons);
            case 1:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutResources.item_selection_note, parent, false);
                return new NoteViewHolder(view2);

            default:
                throw new IllegalStateException("Wrong view type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The position check keeps an option holder from being bound at the note row index.
        if (holder instanceof OptionViewHolder && (note == null || position < options.size())) {

            OptionViewHolder optionHolder = (OptionViewHolder) holder;

            ItemBoxPosition boxPosition;

            // Position 0 is tested first, so a one-item list is tagged TOP. With 3 options: 0 is
            // TOP, 1 is INSIDE and 2 is BOTTOM.
            if (position == 0) {
                boxPosition = ItemBoxPosition.TOP;
            } else if (position == options.size() - 1) {
                boxPosition = ItemBoxPosition.BOTTOM;
            } else {
                boxPosition = ItemBoxPosition.INSIDE;
            }

            // Kept as a view tag so it stays with the row view and is overwritten on every rebind.
            holder.itemView.setTag(IdResources.item_box_position, boxPosition);

            Option option = options.get(position);
            optionHolder.title.setText(option.title);
            // Rows are reused, so visibility is set in both branches to clear what an earlier
            // option left.
            if (option.iconRes != null) {
                optionHolder.icon.setImageResource(option.iconRes);
                optionHolder.icon.setVisibility(View.VISIBLE);
            } else {
                optionHolder.icon.setVisibility(View.GONE);
            }

            if (option.tintColor != null) {
                // tintColor is a color resource id resolved through the context's resources; a
                // null tint clears any tint from an earlier bind.
                optionHolder.icon.setImageTintList(ColorStateList.valueOf(holder.itemView.getContext().getResources().getColor(option.tintColor)));
            } else {
                optionHolder.icon.setImageTintList(null);
            }

            // Stops any running check mark animation first, so it cannot finish later and
            // overwrite the state set below on a reused row.
            optionHolder.checkIcon.animate().cancel();
            // A non-empty payload means the selection changed, so the check mark is animated
            if (payloads.isEmpty()) {
                if (selectedPosition != null && position == selectedPosition && showCheckmark) {
                    optionHolder.checkIcon.setAlpha(1.0f);
                    optionHolder.checkIcon.setScaleX(1.0f);
                    optionHolder.checkIcon.setScaleY(1.0f);
                } else {
                    optionHolder.checkIcon.setAlpha(0.0f);
                    optionHolder.checkIcon.setScaleX(0.5f);
                    optionHolder.checkIcon.setScaleY(0.5f);
                }
            } else {
                if (selectedPosition != null && position == selectedPosition && showCheckmark) {
                    // The selected row grows to full size and opacity with an overshoot over 300
                    // ms; the other branch shrinks to half scale and fades out.
                    optionHolder.checkIcon.animate()
                            .alpha(1.0f)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(300L);

                } else {
                    optionHolder.checkIcon.animate()
                            .alpha(0.0f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(300L);
                }
            }
            // The listener is set again on every bind so it captures this row's current option.
            optionHolder.itemView.setOnClickListener(view -> onOptionClicked(optionHolder, option, view));
        } else if (note != null && position == options.size() && holder instanceof NoteViewHolder) {
            NoteViewHolder noteHolder = (NoteViewHolder) holder;
            noteHolder.noteText.setText(note);
            // Unlike option rows, the note row is tagged OUT_OF_BOX.
            holder.itemView.setTag(IdResources.item_box_position, ItemBoxPosition.OUT_OF_BOX);
        }
    }

    private void onOptionClicked(OptionViewHolder holder, Option option, View view){
        // Only the first click is handled
        if (itemClicked) return;
        itemClicked = true;

        Integer oldPosition = selectedPosition;
        // The position is read from the holder when the click happens, so it reflects any change
        // since the row was bound.
        selectedPosition = holder.getBindingAdapterPosition();

        // Only the old and new rows are rebound. The non-null payload sends them down the animated
        // path. With no earlier selection, only the new row is rebound.
        if (!selectedPosition.equals(oldPosition)) {
            if (oldPosition != null) {
                // Example: the selection was 2 and row 0 is clicked, so rows 2 and 0 get a
                // payload; 2 shrinks away and 0 pops in. Clicking the row that is already selected
                // rebinds nothing.
                notifyItemChanged(oldPosition, new Object());
            }
            notifyItemChanged(selectedPosition, new Object());
        }

        if (listener != null){
            // The listener is called even when the clicked row was already selected.
            listener.onItemClick(option, selectedPosition);
        }
    }

    /**
     * Holds the title, icon and check mark views of one option row.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final ImageView icon;
        final View checkIcon;

        public OptionViewHolder(@NonNull View view, boolean largeIcons) {
            super(view);

            title = view.findViewById(IdResources.selection_option_title);
            icon = view.findViewById(IdResources.selection_option_icon);
            checkIcon = view.findViewById(IdResources.selection_option_check_icon);

            // With largeIcons, the icon is enlarged to a 40dp square. Otherwise the size from
            // the layout is kept.
            if (largeIcons) {
                ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                layoutParams.width = ViewUtils.dpToPx(40f);
                layoutParams.height = ViewUtils.dpToPx(40f);
            }
        }
    }

    public static class NoteViewHolder extends RecyclerView.ViewHolder {

        final TextView noteText;

        public NoteViewHolder(@NonNull View view) {
            super(view);

            noteText = view.findViewById(IdResources.selection_note);
        }
    }

    /**
     * Immutable option data: iconRes is a drawable resource id and tintColor a color resource id,
     * and either may be null.
     */
    public static class Option {

        final String key;
        final String title;
        final @Nullable
        Integer iconRes;
        final @Nullable
        Integer tintColor;

        public Option(String key, String title, @Nullable Integer iconRes, @Nullable Integer tintColor) {
            this.key = key;
            this.title = title;
            this.iconRes = iconRes;
            this.tintColor = tintColor;
        }
    }

    /**
     * Receives the clicked option and its adapter position.
     */
    public interface ItemClickListener{
        void onItemClick(Option option, int position);
    }
}
