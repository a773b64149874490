/*
 * Shows translation suggestions as tappable chips and estimates how many wrapped rows they need.
 * setItems replaces the list only when it differs from the last list supplied, and signals a full
 * remove-then-insert. A tap removes that chip from the displayed list and reports it to the
 * registered OnChipRemovedListener. Taps shrink the displayed list but leave the last supplied
 * list as it was, so passing the same input again does not bring removed chips back.
 * ChipLayoutMeasurer measures each chip's text in one off-screen chip view and packs the widths
 * into rows of a given width.
 */
package ru.prideren.englishwords.addword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources.AppDimens;
import app.resources.IdResources;
import app.resources.LayoutResources;

public class AutotranslateChipsAdapter extends RecyclerView.Adapter<AutotranslateChipsAdapter.ChipViewHolder> {

  @Nullable
  private OnChipRemovedListener chipListener = null;
  /**
   * Last list passed to setItems. Removals leave it unchanged; it detects repeated input and
   * bounds the tap position.
   */
  private List<ChipItem> allItems = Collections.emptyList();
  /**
   * Chips currently shown; getItemCount and binding read this list, and removeChip shrinks it.
   */
  private List<ChipItem> items = Collections.emptyList();

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(final ChipViewHolder holder, int position) {
    final ChipItem chip = items.get(position);
    holder.chipText.setText(chip.getText());
    // The handler reads the holder's position at tap time, because earlier removals may have
    // shifted this row since it was bound.
    holder.itemView.setOnClickListener(v ->
        AutotranslateChipsAdapter.this.removeChip(holder, chip, v));
  }

  @NonNull
  @Override
  public ChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ChipViewHolder(LayoutInflater.from(parent.getContext()).inflate(
        LayoutResources.item_edit_word_autotranslate_chip, parent, false));
  }

  void setOnChipRemovedListener(@Nullable OnChipRemovedListener chipListener) {
    this.chipListener = chipListener;
  }

  void setItems(List<ChipItem> chips) {
    if (chips == null) {
      chips = Collections.emptyList();
    }
    // Compares by ChipItem.equals, so a list with the same texts and values in the same order
    // leaves the shown chips untouched.
    if (chips.equals(allItems)) {
      return;
    }
    boolean wasEmpty = items.isEmpty();
    int oldSize = items.size();
    allItems = new ArrayList<>(chips);
    items = new ArrayList<>(chips);
    // Old rows are reported removed before new ones are reported inserted, both from index 0; e.g.
    // going from 3 chips to 5 gives remove(0, 3) then insert(0, 5).
    if (!wasEmpty) {
      notifyItemRangeRemoved(0, oldSize);
    }
    if (!chips.isEmpty()) {
      notifyItemRangeInserted(0, chips.size());
    }
  }

  private void removeChip(ChipViewHolder holder, ChipItem chip, View v) {
    // getAdapterPosition is negative while the row has no position, for example during a pending
    // removal; such taps are ignored.
    int position = holder.getAdapterPosition();
    if (position >= 0 && position < allItems.size()) {
      items.remove(position);
      notifyItemRemoved(position);
      // Copied into a local so the null check and the call use the same listener reference.
      OnChipRemovedListener chipListener = this.chipListener;
      if (chipListener != null) {
        chipListener.onChipRemoved(chip);
      }
    }
  }

  List<ChipItem> getItems() {
    return items;
  }

  public interface OnChipRemovedListener {
    void onChipRemoved(ChipItem item);
  }

  public static class ChipItem {
    private final String text;
    private final Object value;

    ChipItem(String text, Object value) {
      this.text = text;
      this.value = value;
    }

    public Object getValue() {
      return value;
    }

    String getText() {
      return text;
    }

    /**
     * Two chips are equal only when both text and value are equal, with null matching null;
     * hashCode combines the same two fields.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ChipItem chipItem = (ChipItem) o;

      if (text != null ? !text.equals(chipItem.text) : chipItem.text != null) return false;
      return value != null ? value.equals(chipItem.value) : chipItem.value == null;

    }

    @Override
    public int hashCode() {
      int result = text != null ? text.hashCode() : 0;
      result = 31 * result + (value != null ? value.hashCode() : 0);
      return result;
    }
  }

  static class ChipViewHolder extends RecyclerView.ViewHolder {
    final TextView chipText;

    ChipViewHolder(View itemView) {
      super(itemView);
      chipText = itemView.findViewById(IdResources.chip_text);
    }
  }

  static class ChipLayoutMeasurer {
    private TextView chipView;
    private int chipSpacing;

    /**
     * Returns 0 for an empty list. The first call inflates the chip view and reads the chip height
     * and spacing from that context; later calls reuse them.
     */
    @SuppressLint("InflateParams")
    int countRows(List<ChipItem> items, int width, Context context) {
      if (items.isEmpty()) {
        return 0;
      }
      if (chipView == null) {
        chipView = (TextView) LayoutInflater.from(context).inflate(
            LayoutResources.item_edit_word_autotranslate_chip, null);
        chipView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            context.getResources().getDimensionPixelSize(AppDimens.chip_size)));
        chipSpacing = context.getResources().getDimensionPixelOffset(AppDimens.chip_spacing);
      }
      int rows = 0;
      // Each row starts at one spacing, so a row holding chips is always past this value. With
      // width 300, spacing 8 and three 100-pixel chips: 116, then 224, then 224 + 100 + 8 >= 300
      // wraps to 108 with one finished row, and the trailing row makes 2.
      int currentRowEndPosition = chipSpacing;
      for (ChipItem chip : items) {
        chipView.setText(chip.getText());
        chipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int chipViewWidth = chipView.getMeasuredWidth();
        // A chip always goes on an empty row, even if it is wider than the row itself.
        if (currentRowEndPosition > chipSpacing
            && currentRowEndPosition + chipViewWidth + chipSpacing >= width) {
          currentRowEndPosition = chipViewWidth + chipSpacing;
          rows++;
        } else {
          currentRowEndPosition += chipViewWidth + chipSpacing;
        }
      }
      // Counts the last row, which no later chip closed.
      if (currentRowEndPosition > chipSpacing) {
        rows++;
      }
      return rows;
    }
  }
}
