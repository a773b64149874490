/*
 * Shows premium products as a RecyclerView list of cards, in one of two modes set at construction.
 * In selectable mode, a tap on a card's button moves the single selection index, rebinds the old
 * and new rows and reports the new item to the item listener. Otherwise the tap only passes the
 * item's id to the tag listener. Each card reads its id back from the button's tag, so with
 * duplicate ids the first match wins. setProducts replaces the list but keeps any existing
 * selection.
 */
package ru.prideren.englishwords.product;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.resources.AppDrawables;
import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;

import ru.prideren.englishwords.widget.CardViewWithCustomShadow;

class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> implements View.OnClickListener {

    /**
     * True if clicking on element changes selected item. False if clicking on the item passes its id to the tag listener.
     */
    private final boolean selectable;
    /**
     * Empty until setProducts is called; each call replaces the reference with the caller's list.
     */
    private List<ProductItem> products = Collections.emptyList();
    /**
     * -1 means no selection. Any other value is a position in products, and after a reload with a
     * shorter list it can point past the end.
     */
    private int selectedIndex = -1;
    private ProductTagListener tagClickListener;
    private ProductItemListener itemClickListener;

    public ProductAdapter(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * The result can be -1 or past the end of the list, so callers check the range.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Nullable
    public ProductItem getSelectedProduct() {
        // Returns null when nothing is selected, for an empty list or an index past the end.
        return selectedIndex < 0 || products.size() <= selectedIndex || products.isEmpty() ?
                null : products.get(selectedIndex);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        ProductItem item = products.get(position);
        // A full price, when given, is struck through over its whole length, and its color follows
        // highlighted.
        if (!TextUtils.isEmpty(item.fullPrice)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(item.fullPrice);
            spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.fullPrice.setText(spannable);
            holder.fullPrice.setVisibility(View.VISIBLE);
            holder.fullPrice.setTextColor(
                    ContextCompat.getColor(holder.itemView.getContext(),
                            item.highlighted ? ColorRes.textIcons : ColorRes.textPrimary));
        } else {
            holder.fullPrice.setVisibility(View.GONE);
        }
        holder.title.setText(item.title);
        holder.premiumButton.setTag(item.id);
        holder.premiumButton.setOnClickListener(this);

        // The hint shows only together with a subtitle. A null subtitle, as on the rewarded ad row
        // or a product without months, hides both.
        if (item.subtitle != null) {
            holder.monthlyPrice.setText(item.subtitle);
            holder.hint.setText(item.hint);
            holder.monthlyPrice.setVisibility(View.VISIBLE);
            holder.hint.setVisibility(View.VISIBLE);
        } else {
            holder.monthlyPrice.setVisibility(View.GONE);
            holder.hint.setVisibility(View.GONE);
        }
        holder.price.setText(item.price);
        // A null or empty discount hides the description.
        if (item.discount != null && !item.discount.isEmpty()) {
            holder.discountDescription.setVisibility(View.VISIBLE);
            holder.discountDescription.setText(item.discount);
        } else {
            holder.discountDescription.setVisibility(View.GONE);
        }
        // The best value label never shows; a best value item is marked only by its top divider.
        holder.bestValueLabel.setVisibility(View.GONE);
        if (item.bestValue) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }
        if (item.showBottomDivider) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }

        // The ripple background depends on the mode, so only selectable cards draw a selected
        // look.
        holder.premiumButton.setBackground(ResourcesCompat.getDrawable(holder.itemView.getResources(),
                selectable ?
                        AppDrawables.ripple_product_selectable : AppDrawables.ripple_foreground_transparent, null));

        // Rows are marked selected only in selectable mode.
        holder.premiumButton.setSelected(selectable && position == selectedIndex);
    }


    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.item_premium_product, parent, false);
        return new ProductViewHolder(itemView);
    }

    /**
     * Takes selectedIndex only when nothing is selected yet, so an existing selection stays at its
     * position even if the new list differs. Example: the user picked row 2 and a reload passes 0,
     * so row 2 stays selected.
     */
    public void setProducts(@NonNull List<ProductItem> products, int selectedIndex) {
        this.products = products;
        if (this.selectedIndex < 0)
            this.selectedIndex = selectedIndex;
        // The whole list may differ, so every row is rebound.
        notifyDataSetChanged();
    }

    void setTagClickListener(ProductTagListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setItemClickListener(@Nullable ProductItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The id comes from the tag set in onBindViewHolder.
        String id = ((String) v.getTag());
        if (selectable) {
            // If no item has this id, position stays 0 and product stays null: row 0 becomes
            // selected and no listener is told.
            int position = 0;
            ProductItem product = null;
            for (int index = 0; index < products.size(); index++) {
                if (products.get(index).id.equals(id)) {
                    position = index;
                    product = products.get(index);
                    break;
                }
            }

            // Tapping the row that is already selected does nothing, so the listener fires only on
            // a real change.
            if (selectedIndex == position) {
                return;
            }

            int oldSelectedIndex = selectedIndex;
            selectedIndex = position;
            // A non-null payload marks a partial change, which lets the default item animator
            // rebind the same holder instead of cross-fading.
            notifyItemChanged(position, new Object());
            notifyItemChanged(oldSelectedIndex, new Object());
            if (itemClickListener != null && product != null) {
                itemClickListener.onItemClicked(product);
            }
        } else {
            // In tag mode, a tap is passed on only when a listener is set and the tag holds an id.
            if (tagClickListener != null && id != null) {
                tagClickListener.onTagClicked(id);
            }
        }

    }

    /**
     * Immutable display model of one row, built by the presenter.
     */
    public static class ProductItem {
        final String id;
        final String title;
        final String price;
        final String fullPrice;
        final String subtitle;
        final String hint;
        final String discount;
        final boolean highlighted;
        final boolean bestValue;
        final boolean showBottomDivider;
        /**
         * The adapter never reads this. The presenter keeps the server plan, store price info or
         * rewarded ad config here and uses it to decide how to buy the item and what title the
         * button gets.
         */
        final Object payload;


        /**
         * The parameter order differs from the field order: subtitle and hint come before price
         * and fullPrice. Since they are all Strings, a misordered call still compiles.
         */
        ProductItem(String id, String title, String subtitle, String hint, String price, String fullPrice, String discount, boolean highlighted,
                    boolean bestValue, boolean showBottomDivider, Object payload) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            this.hint = hint;
            this.price = price;
            this.fullPrice = fullPrice;
            this.discount = discount;
            this.highlighted = highlighted;
            this.bestValue = bestValue;
            this.showBottomDivider = showBottomDivider;
            this.payload = payload;
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final TextView price;
        final TextView monthlyPrice;
        final TextView fullPrice;
        final TextView hint;
        final TextView title;
        final TextView bestValueLabel;
        final TextView discountDescription;
        final CardViewWithCustomShadow cardView;
        final View premiumButton;
        final View topDivider;
        final View bottomDivider;

        /**
         * Looks up each row's views once, when its layout is inflated.
         */
        ProductViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(IdResources.premium_product_price);
            title = (TextView) itemView.findViewById(IdResources.premium_product_title);
            monthlyPrice = (TextView) itemView.findViewById(IdResources.premium_product_price_monthly);
            fullPrice = (TextView) itemView.findViewById(IdResources.product_full_price);
            hint = (TextView) itemView.findViewById(IdResources.premium_product_hint);
            bestValueLabel = (TextView) itemView.findViewById(IdResources.best_value_label);
            discountDescription = (TextView) itemView.findViewById(IdResources.product_discount_description);
            cardView = (CardViewWithCustomShadow) itemView.findViewById(IdResources.card_view);
            premiumButton = itemView.findViewById(IdResources.premium_button);
            topDivider = itemView.findViewById(IdResources.top_divider);
            bottomDivider = itemView.findViewById(IdResources.bottom_divider);
        }
    }

    /**
     * Used in non-selectable mode; it receives the tapped item's id.
     */
    public interface ProductTagListener {
        void onTagClicked(String tag);
    }

    public interface ProductItemListener {
        /**
         * Dispatched only in select product mode when an item was selected.
         */
        void onItemClicked(@NonNull ProductItem productItem);
    }
}
