/*
 * Supplies FrequencyDictionary categories to an AdapterView. getView inflates a row layout, sets
 * the label from LabelFormatter and sets the icon from CategoryIcons. One enabled flag applies to
 * every row at once.
 */
package app.importing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.data.db.FrequencyDictionary;
import app.scheduler.CategoryIcons;
import app.scheduler.LabelFormatter;

import ru.prideren.englishwords.R;

/**
 * The categories an import can go into, each with its icon; with enabled false none of them can
 * be picked.
 */
public class CategorySpinnerAdapter extends BaseAdapter {
    private final List<FrequencyDictionary> categories;
    protected final LabelFormatter labelFormatter;
    private final boolean enabled;

    public CategorySpinnerAdapter(List<FrequencyDictionary> categories, LabelFormatter labelFormatter,
                                  boolean enabled) {
        this.categories = categories;
        this.labelFormatter = labelFormatter;
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public FrequencyDictionary getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id stays tied to a category only while the list
        // keeps its order.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Both this method and isEnabled return the same flag, so they always agree: either every
        // row can be picked or none can.
        return enabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its old contents, so the name and icon below are always set
        // again.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edit_word_category_option, parent, false);
        FrequencyDictionary category = getItem(position);
        ((TextView) view.findViewById(R.id.edit_word_category_name)).setText(labelFormatter.format(category));
        ((ImageView) view.findViewById(R.id.edit_word_category_icon))
                .setImageResource(CategoryIcons.getInstance().getIcon(category));
        return view;
    }
}
