/*
 * RecyclerView adapter for rows that each show a label and an icon. setItems swaps the whole list,
 * onBindViewHolder fills the title, icon and optional tint, and a row click hands that row's
 * ActionItem to the registered listener. Each holder inflates item_word_action and finds its two
 * views once.
 */
package app.talrilia;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.resources.IdResources;
import app.resources.LayoutResources;

public class TalriLiaAdapter extends RecyclerView.Adapter<TalriLiaAdapter.ActionViewHolder> {
  /**
   * Starts empty, so getItemCount is 0 and the first setItems has nothing to remove.
   */
  private List<ActionItem> items = Collections.emptyList();
  private OnActionClickListener listener;

  private void onItemClick(ActionItem item, View v) {
    // Clicks that arrive before setListener, or after it is given null, are dropped.
    if (listener != null) {
      listener.onActionClick(item);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
    ActionItem item = items.get(position);
    holder.title.setText(item.label);
    holder.icon.setImageResource(item.iconRes);
    // tintColor is a color resource id resolved through the context's resources. A null value
    // clears the tint, which a recycled holder would otherwise keep from its previous row.
    if (item.tintColor != null) {
      holder.icon.setImageTintList(ColorStateList.valueOf(holder.itemView.getContext().getResources().getColor(item.tintColor)));
    } else {
      holder.icon.setImageTintList(null);
    }
    // The listener is replaced on every bind, so a recycled row always reports the item it now
    // shows.
    holder.itemView.setOnClickListener(v -> onItemClick(item, v));
  }

  @NonNull
  @Override
  public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ActionViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(LayoutResources.item_word_action, parent, false));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setListener(OnActionClickListener listener) {
    this.listener = listener;
  }

  /**
   * Sends a removal of all old rows and an insertion of all new ones, so the swap animates. The
   * caller's list is kept by reference and must not change later without another setItems call.
   */
  public void setItems(List<ActionItem> items) {
    if (!this.items.isEmpty()) {
      notifyItemRangeRemoved(0, this.items.size());
    }

    this.items = items;

    if (!items.isEmpty()) {
      notifyItemRangeInserted(0, items.size());
    }
  }

  public interface OnActionClickListener {
    void onActionClick(ActionItem actionItem);
  }

  public static class ActionViewHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final ImageView icon;

    public ActionViewHolder(@NonNull View itemView) {
      super(itemView);
      title = itemView.findViewById(IdResources.word_action_title);
      icon = itemView.findViewById(IdResources.word_action_icon);
    }
  }

  public static class ActionItem {
    /**
     * key identifies the row to the click listener and is never displayed; label is the text
     * shown.
     */
    final String key;
    final String label;
    final int iconRes;
    /**
     * Nullable color resource id; null means no tint.
     */
    final Integer tintColor;

    public ActionItem(String key, String label, int iconRes, Integer tintColor) {
      this.key = key;
      this.label = label;
      this.iconRes = iconRes;
      this.tintColor = tintColor;
    }
  }
}
