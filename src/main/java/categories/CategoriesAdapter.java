/*
 * Shows categories as rows with an optional action row at the end, and keeps track of which are
 * checked. setCategories copies the list and sets the checked titles from each category's isActive
 * flag. Check box changes go through onChecked, which updates those titles and tells the listener
 * whether any remain checked. getSelectedIds reads the titles back in list order. All of this
 * state is keyed by title, and the adapter owns its own copy of the list.
 */
package categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryGroup;
import app.data.db.FrequencyDictionary;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.scheduler.LabelFormatter;

import java.util.ArrayList;
import java.util.List;

import ru.prideren.englishwords.R;

/**
 * The rows of a categories list: one per category (its name and word count, with a check box to
 * select it for learning and an info button when asked for), then an action row when asked for.
 * A category starts checked when it is being learned.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The action row can only be last, because getItemViewType treats every position past the
     * categories as the action.
     */
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ACTION = 1;

    public interface Listener {
        void onInfoClicked(InfoItem item);

        /**
         * The action row was tapped.
         */
        void onActionClicked();

        /**
         * A check box changed; hasSelection tells whether any category is checked now.
         */
        void onSelectionChanged(FrequencyDictionary category, boolean hasSelection);

        void onCategoryClicked(FrequencyDictionary category);
    }

    /**
     * What the info button of a category explains.
     */
    public static class InfoItem {
        public final String title;
        public final String text;

        InfoItem(String title, String text) {
            this.title = title;
            this.text = text;
        }
    }

    private final Listener listener;
    private final LabelFormatter labelFormatter;
    private final boolean showAction;
    private final boolean checkable;
    private final boolean showInfo;
    private final List<FrequencyDictionary> categories = new ArrayList<>();
    /**
     * Titles identify categories here, so categories that share a title are checked and unchecked
     * together.
     */
    private final List<String> selectedIds = new ArrayList<>();

    public CategoriesAdapter(Listener listener, LabelFormatter labelFormatter, boolean showAction,
                             boolean checkable, boolean showInfo) {
        this.listener = listener;
        this.labelFormatter = labelFormatter;
        this.showAction = showAction;
        this.checkable = checkable;
        this.showInfo = showInfo;
    }

    /**
     * Each category gets a row; the groups (WordTextUtils.getEmptyList) add none.
     */
    public void setCategories(List<FrequencyDictionary> categories, List<CategoryGroup.Category> groups) {
        this.categories.clear();
        this.categories.addAll(categories);
        // Any earlier selection is dropped, and the isActive flags alone decide the starting
        // checks.
        selectedIds.clear();
        for (FrequencyDictionary category : categories) {
            if (category.isActive()) {
                selectedIds.add(category.getTitle());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The titles of the checked categories, in list order.
     */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        // Walking the categories, not selectedIds, gives list order whatever order the boxes were
        // ticked in.
        for (FrequencyDictionary category : categories) {
            if (selectedIds.contains(category.getTitle())) {
                ids.add(category.getTitle());
            }
        }
        return ids;
    }

    @Override
    public int getItemCount() {
        // The action row adds one position after the last category.
        return categories.size() + (showAction ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < categories.size() ? TYPE_CATEGORY : TYPE_ACTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ACTION) {
            View view = inflater.inflate(LayoutResources.item_category_action, parent, false);
            // The action row holds no per-position data, so its click is wired once, when the view
            // is created.
            view.setOnClickListener(v -> listener.onActionClicked());
            return new RecyclerView.ViewHolder(view) { };
        }
        return new CategoryHolder(inflater.inflate(LayoutResources.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The action holder is left as it is, because it needs no binding.
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).bind(categories.get(position));
        }
    }

    private void onChecked(FrequencyDictionary category, boolean checked) {
        // Removing before adding keeps at most one entry per title, even if checked fires twice in
        // a row.
        selectedIds.remove(category.getTitle());
        if (checked) {
            selectedIds.add(category.getTitle());
        }
        // hasSelection is read after the update, so unchecking the last box reports false.
        listener.onSelectionChanged(category, !selectedIds.isEmpty());
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView count;
        private final CheckBox check;
        private final View info;

        CategoryHolder(View view) {
            super(view);
            title = view.findViewById(IdResources.category_item_title);
            count = view.findViewById(IdResources.category_item_count);
            check = view.findViewById(IdResources.category_item_check);
            info = view.findViewById(IdResources.category_item_info);
        }

        void bind(FrequencyDictionary category) {
            title.setText(labelFormatter.format(category));
            // A missing total shows as 0 words.
            int words = category.getTotalCount() == null ? 0 : category.getTotalCount().intValue();
            count.setText(itemView.getResources().getQuantityString(R.plurals.category_word_count, words, words));

            // The old listener is detached first, otherwise setChecked on a reused holder would
            // call onChecked for the category it showed before.
            check.setOnCheckedChangeListener(null);
            check.setVisibility(checkable ? View.VISIBLE : View.GONE);
            check.setChecked(selectedIds.contains(category.getTitle()));
            check.setOnCheckedChangeListener((button, checked) -> onChecked(category, checked));

            info.setVisibility(showInfo ? View.VISIBLE : View.GONE);
            // The info item carries the shown name, not the raw title.
            info.setOnClickListener(v -> listener.onInfoClicked(
                    new InfoItem(labelFormatter.format(category), category.getDescription())));
            itemView.setOnClickListener(v -> {
                // When rows are checkable, tapping the row toggles the box, which goes through
                // onChecked, and onCategoryClicked is not called.
                if (checkable) {
                    check.toggle();
                } else {
                    listener.onCategoryClicked(category);
                }
            });
        }
    }
}
