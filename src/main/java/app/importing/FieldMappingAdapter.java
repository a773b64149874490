/*
 * Feeds a field-mapping Spinner from a map of field name to sample value, optionally led by a null
 * row that means leave the field empty. The constructor fills two parallel lists so that a key and
 * its value share a position. Both the closed view and the dropdown rows read those lists by
 * position, and getKey maps a selected position back to its field name.
 */
package app.importing;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

public class FieldMappingAdapter implements SpinnerAdapter {
    private final Context context;
    private final List<String> keys;
    private final List<String> values;
    private final int labelResId;

    /**
     * labelResId is the string resource shown as the title of the closed view; with
     * addLeaveEmptyOption the real fields shift down one position, so position 0 returns a null
     * key.
     */
    public FieldMappingAdapter(Context context, Map<String, String> fieldsMapping, int labelResId, boolean addLeaveEmptyOption) {
        this.context = context;
        this.labelResId = labelResId;
        keys = new ArrayList<>(fieldsMapping.size());
        values = new ArrayList<>(fieldsMapping.size());
        // a null entry stands for leaving the field empty
        if (addLeaveEmptyOption) {
            keys.add(null);
            values.add(null);
        }
        // Rows follow the map's key iteration order; the value list gets the entry for each key at
        // the same index, keeping both lists aligned.
        for (String key : fieldsMapping.keySet()) {
            keys.add(key);
            values.add(fieldsMapping.get(key));
        }
    }

    /**
     * Returns null for the leave-empty row and throws IndexOutOfBoundsException for a position
     * outside 0 to getCount() minus 1.
     */
    public String getKey(int position) {
        return keys.get(position);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when the spinner passes one in, and inflates the item layout only
        // otherwise, without attaching it to the parent.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutResources.layout_apkg_word_spinner_item, viewGroup, false);
        }

        TextView value = view.findViewById(IdResources.value);
        TextView fieldName = view.findViewById(IdResources.apkg_field_name);
        TextView titleView = view.findViewById(IdResources.field_name_title);

        String text = values.get(i);
        if (text != null) {
            value.setText(text);
            fieldName.setText(keys.get(i));
            fieldName.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            value.setText(StringResources.import_apkg_leave_field_empty);
            fieldName.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /**
     * Observers are ignored; the lists are filled only in the constructor, so the data never
     * changes after the adapter is built.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int i) {
        return keys.get(i);
    }

    /**
     * Item ids are just positions, and hasStableIds reports false.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutResources.layout_apkg_word_spinner_selected, viewGroup, false);
        }

        TextView title = view.findViewById(IdResources.title);
        TextView value = view.findViewById(IdResources.value);
        TextView fieldName = view.findViewById(IdResources.apkg_field_name);
        TextView fieldNameTitle = view.findViewById(IdResources.field_name_title);

        // The closed view always shows the label title, whatever row is selected.
        title.setText(labelResId);

        String text = values.get(i);
        // Only the closed view changes text color: primary for a real field, secondary for the
        // leave-empty row, while the dropdown rows keep the layout's color.
        if (text != null) {
            value.setText(text);
            value.setTextColor(context.getResources().getColor(ColorRes.textPrimary));

            fieldName.setText(keys.get(i));
            fieldName.setVisibility(View.VISIBLE);
            fieldNameTitle.setVisibility(View.VISIBLE);
        } else {
            value.setText(StringResources.import_apkg_leave_field_empty);
            value.setTextColor(context.getResources().getColor(ColorRes.textSecondary));

            fieldName.setVisibility(View.GONE);
            fieldNameTitle.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
