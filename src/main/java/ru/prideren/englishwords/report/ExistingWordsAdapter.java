/*
 * Shows a list of ExistingWord entries, each as a translation text plus a row of category icons,
 * and passes taps on an item's chip to a WordClickListener. The list starts empty and is replaced
 * as a whole by setWords, which redraws every row. For each row, onBindViewHolder formats the
 * translation with the LabelFormatter given at construction and maps each FrequencyDictionary of
 * the word to an icon through the CategoryIcons singleton.
 */
package ru.prideren.englishwords.report;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.scheduler.CategoryIcons;
import app.scheduler.LabelFormatter;

import app.data.db.FrequencyDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.ExistingWord;

import ru.prideren.englishwords.widget.CategoryIconsGroup;

import app.resources.IdResources;
import app.resources.LayoutResources;

public class ExistingWordsAdapter extends RecyclerView.Adapter<ExistingWordsAdapter.ExistingWordViewHolder> {

    private final LabelFormatter languageNames;
    private final WordClickListener listener;
    /**
     * Starts as an empty list so getItemCount returns 0 before setWords is called; after that it
     * holds the caller's list by reference.
     */
    private List<ExistingWord> words = Collections.emptyList();

    public ExistingWordsAdapter(LabelFormatter languageNames, WordClickListener listener) {
        this.languageNames = languageNames;
        this.listener = listener;
    }

    @Override
    public ExistingWordViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(LayoutResources.item_report_mistake_existing_word, viewGroup, false);
        return new ExistingWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExistingWordViewHolder holder, int position) {
        ExistingWord word = words.get(position);
        holder.translationView.setText(languageNames.getTranslation(word.word));
        // The lambda captures this row's word, so when a recycled holder is rebound its old
        // listener is replaced and taps never reach a stale entry.
        holder.chipView.setOnClickListener(view -> onItemClick(word, view));
        // Sized to the dictionary count; icons keep the same order as word.dictionaries, one per
        // dictionary.
        List<Integer> dictionaryIcons = new ArrayList<>(word.dictionaries.size());
        for (FrequencyDictionary dictionary : word.dictionaries) {
            dictionaryIcons.add(CategoryIcons.getInstance().getIcon(dictionary));
        }
        holder.categoryIcons.setIcons(dictionaryIcons, true);
    }

    private void onItemClick(ExistingWord word, View view) {
        listener.onWordClick(word);
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setWords(List<ExistingWord> words) {
        // No diff is computed, so every visible row is rebound; the lint annotation silences the
        // warning about this broad refresh.
        this.words = words;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three child views once per inflated item so that binding does not repeat
     * findViewById.
     */
    static class ExistingWordViewHolder extends RecyclerView.ViewHolder {

        final TextView translationView;
        final CategoryIconsGroup categoryIcons;
        final View chipView;

        ExistingWordViewHolder(View itemView) {
            super(itemView);
            translationView = itemView.findViewById(IdResources.existing_word_translation);
            categoryIcons = itemView.findViewById(IdResources.existing_word_category_icons);
            chipView = itemView.findViewById(IdResources.existing_word_chip);
        }
    }

    public interface WordClickListener {

        void onWordClick(ExistingWord word);
    }
}
