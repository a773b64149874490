/*
 * Shows stickers in a RecyclerView as square image buttons of one fixed pixel size and reports
 * taps back as the tapped Sticker. onCreateViewHolder builds each button in code and attaches its
 * click handler once. onBindViewHolder only swaps the image for the row. A tap goes through
 * onButtonClicked and onItemClicked, which read the sticker at the holder's current adapter
 * position in the same list the adapter displays, and pass it to the listener.
 */
package app.stickers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import stickerdata.Sticker;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    /**
     * Kept as passed in, so item count, binding and click lookups all read the caller's list.
     */
    private final List<Sticker> stickers;
    private final int itemSize;
    private final OnStickerClickListener listener;

    StickerAdapter(List<Sticker> stickers, int itemSize, OnStickerClickListener listener) {
        this.stickers = stickers;
        this.itemSize = itemSize;
        this.listener = listener;
    }

    @Override public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageButton button = new ImageButton(parent.getContext());
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The same size is used for width and height, so every cell is square.
        button.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        button.setBackground(null);
        StickerViewHolder holder = new StickerViewHolder(button);
        // Attached once per holder rather than per bind; the position is read at click time, so a
        // recycled holder reports the sticker it currently shows.
        button.setOnClickListener(v -> onButtonClicked(holder, v));
        return holder;
    }

    @Override public void onBindViewHolder(StickerViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);
        holder.button.setImageResource(sticker.getImageResource());
    }

    private void onButtonClicked(StickerViewHolder holder, View view) {
        onItemClicked(holder);
    }

    private void onItemClicked(RecyclerView.ViewHolder holder) {
        listener.onStickerClick(stickers.get(holder.getAdapterPosition()));
    }

    @Override public int getItemCount() {
        return stickers.size();
    }

    interface OnStickerClickListener {
        void onStickerClick(Sticker sticker);
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageButton button;

        StickerViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes an ImageButton as the item
            // view.
            button = (ImageButton) itemView;
        }
    }
}
