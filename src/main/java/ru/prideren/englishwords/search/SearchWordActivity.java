/*
 * Runs a live search over the word repository as the user types, listing matches with their
 * categories and showing a hint line when the list is empty. Each text change cancels the previous
 * query. It then either shows the min-letters hint or subscribes to a new search on the io
 * scheduler, with results delivered on the main thread. Tapping a result opens it. The add button
 * opens the word editor filled with the query, and a successful add ends this screen.
 */
package ru.prideren.englishwords.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import app.resources.StringIds;
import app.scheduler.LabelFormatter;
import app.ui.ViewUtils;
import app.word.WordStatusHelper;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.mvp.BaseActivity;
import ru.prideren.englishwords.widget.EpicTextField;

import words.SearchableWord;

/**
 * Searches the words by spelling or translation once at least MIN_LETTERS are typed. A found word
 * opens in its category; a word that is not there can be added, and then the screen closes with
 * result code 3.
 */
public class SearchWordActivity extends BaseActivity {
    /**
     * Queries shorter than this after trimming never reach the repository; the value also picks
     * the plural form of the hint.
     */
    static final int MIN_LETTERS = 2;
    /**
     * Request code that marks the add-word result in onActivityResult.
     */
    private static final int REQUEST_ADD_WORD = 1;

    CategoriesRepository repository;
    AppSettingsPreferences preferences;

    private final WordsAdapter adapter = new WordsAdapter();
    private EpicTextField queryField;
    private TextView hintView;
    /**
     * Null before the first repository search; after that it holds the latest subscription, which
     * may already be disposed.
     */
    @Nullable private Disposable search;

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchWordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectSearchWordActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_word);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.search_word_title);

        hintView = findViewById(R.id.search_word_hint);
        RecyclerView list = findViewById(R.id.search_word_results);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        queryField = findViewById(R.id.search_word_query);
        queryField.getTextField().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  ab " searches for "ab", and spaces alone count as no letters.
                search(s.toString().trim());
            }
        });
        View addButton = findViewById(R.id.search_word_add);
        addButton.setOnClickListener(this::onAddClick);
        View appBar = findViewById(R.id.search_word_app_bar);
        setSystemBars((top, bottom) -> {
            appBar.setPadding(0, top, 0, 0);
            ((ViewGroup.MarginLayoutParams) addButton.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(16) + bottom;
            // The list leaves 88dp plus the inset below its last row, so the last rows can scroll
            // clear of the add button.
            list.setPadding(0, 0, 0, ViewUtils.dpToPx(88) + bottom);
        });
        // An empty first query shows the min-letters hint before anything is typed.
        search("");
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending search from calling showWords after the views are gone.
        if (search != null) {
            search.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed add from this screen's request closes the search; a cancelled editor
        // leaves it open with the query intact.
        if (requestCode == REQUEST_ADD_WORD && resultCode == RESULT_OK) {
            setResult(3);
            finish();
        }
    }

    /**
     * Below MIN_LETTERS the list is emptied and the hint asks for more letters.
     */
    private void search(String query) {
        // The previous query is disposed first, so a slower earlier search cannot overwrite newer
        // results.
        if (search != null) {
            search.dispose();
        }
        if (query.length() < MIN_LETTERS) {
            // For example "a" has length 1, below 2: the list empties and the quantity string is
            // chosen with 2 as both count and format argument.
            showWords(Collections.emptyList(), getResources().getQuantityString(StringIds.search_min_letters, MIN_LETTERS, MIN_LETTERS));
            return;
        }
        // Repository work runs on the io scheduler and results come back on the main thread, where
        // the views are touched; an error empties the list and shows its localized message as the
        // hint.
        search = repository.searchWords(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(words -> showWords(words, getString(R.string.search_word_nothing_found)),
                        error -> showWords(Collections.emptyList(), error.getLocalizedMessage()));
    }

    private void showWords(List<SearchableWord> words, String emptyHint) {
        adapter.setWords(words);
        hintView.setText(emptyHint);
        // The hint text is always updated but shown only for an empty list, so any result hides
        // it.
        hintView.setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onAddClick(View view) {
        // The editor gets the trimmed query as typed, even when it is shorter than MIN_LETTERS or
        // empty.
        startActivityForResult(EditWordActivity.createAddIntent(this,
                queryField.getTextField().getText().toString().trim()), REQUEST_ADD_WORD);
    }

    /**
     * A word opens in its first category, scrolled to; a word in none opens for editing.
     */
    private void openWord(SearchableWord found) {
        if (found.categoryTitles.isEmpty()) {
            startActivity(EditWordActivity.createEditIntent(this, found.word));
        } else {
            // The first category is whichever title the categoryTitles iterator yields first.
            startActivity(CategoryActivity.createIntent(this, found.categoryTitles.iterator().next(),
                    found.word.getId()));
        }
    }

    private class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so getItemCount is 0 before the first result.
         */
        private List<SearchableWord> words = Collections.emptyList();

        void setWords(List<SearchableWord> words) {
            // The list reference is kept as given, and every row is redrawn.
            this.words = words;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word, parent, false);
            // Search rows hide the speak and check controls that the shared word row layout
            // carries.
            view.findViewById(R.id.item_word_speak).setVisibility(View.GONE);
            view.findViewById(R.id.item_word_check).setVisibility(View.GONE);
            // ViewHolder is abstract, hence the empty anonymous subclass; views are looked up by
            // id on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The status line lists every category title, so Food and Travel become "Food,
            // Travel", and a word in no category shows an empty line.
            SearchableWord found = words.get(position);
            LabelFormatter labelFormatter = preferences.getLanguage();
            View view = holder.itemView;
            view.findViewById(R.id.item_word_status_icon)
                    .setBackgroundResource(WordStatusHelper.getStatusLineRes(found.word));
            ((TextView) view.findViewById(R.id.item_word_word)).setText(found.word.getWord());
            ((TextView) view.findViewById(R.id.item_word_translation)).setText(labelFormatter.getTranslation(found.word));
            ((TextView) view.findViewById(R.id.item_word_status)).setText(TextUtils.join(", ", found.categoryTitles));
            // Each bind sets a new listener for the word in that row, so a recycled row opens the
            // word it now shows.
            view.setOnClickListener(v -> openWord(found));
        }
    }
}
