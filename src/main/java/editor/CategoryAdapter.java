package editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.data.db.FrequencyDictionary;
import app.importing.CategorySpinnerAdapter;
import app.scheduler.LabelFormatter;

import ru.prideren.englishwords.R;

/**
 * The category choice in the word screen's toolbar: the closed spinner shows the screen's title
 * over the chosen category (with an arrow while it can be changed), the open list shows every
 * category with its icon, as the import's category list does. Items are the categories themselves.
 */
public class CategoryAdapter extends CategorySpinnerAdapter {
    private final String title;
    private final boolean changeable;

    public CategoryAdapter(List<FrequencyDictionary> categories, LabelFormatter labelFormatter, String title,
                           boolean changeable) {
        super(categories, labelFormatter, true);
        this.title = title;
        this.changeable = changeable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edit_word_category_selected, parent, false);
        ((TextView) view.findViewById(R.id.edit_word_category_title)).setText(title);
        ((TextView) view.findViewById(R.id.edit_word_category_name)).setText(labelFormatter.format(getItem(position)));
        view.findViewById(R.id.edit_word_category_arrow).setVisibility(changeable ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
