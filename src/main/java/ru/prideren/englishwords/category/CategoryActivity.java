/*
 * The category title from the intent is the key for every repository call. load fetches the
 * category, showCategory then fetches its words in the stored order, and showWords fills the
 * adapter and scrolls to a requested word. The adapter's callbacks bring back actions, word taps
 * and selection changes; destructive actions pass through confirm, and run executes them on an io
 * thread and continues on the main thread. Every subscription goes into one CompositeDisposable,
 * which is cleared on a rename and disposed on destroy; errors show in a dialog.
 */
package ru.prideren.englishwords.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.db.FrequencyDictionary;
import app.ui.DialogUtils;
import app.ui.ItemBoxDecoration;
import app.ui.SpeechPlayer;
import app.ui.ViewUtils;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.importing.RewordCategoryExporterImporter;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.importing.ImportMenuActivity;
import ru.prideren.englishwords.mvp.BaseActivity;

import sorting.SortOrder;

/**
 * A category's words (CategoryWordsAdapter) with its actions: reset progress and import, and for
 * the user's own categories edit, clear, delete and share (as the app's category file). A word opens for editing; long-pressed words can be
 * deleted together; words are added to the category from the add button or the words header.
 */
public class CategoryActivity extends BaseActivity implements CategoryWordsAdapter.CategoryCallbacks {
    /**
     * Only REQUEST_EDIT_CATEGORY has its result read; after the other screens, the reload in
     * onRestart brings the changes in.
     */
    private static final int REQUEST_EDIT_CATEGORY = 1;
    private static final int REQUEST_EDIT_WORD = 2;
    private static final int REQUEST_ADD_WORD = 3;

    CategoriesRepository repository;
    AppSettingsPreferences preferences;
    AppPreferences appPreferences;
    SpeechPlayer speechPlayer;
    RewordCategoryExporterImporter exporter;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private CategoryWordsAdapter adapter;
    private RecyclerView list;
    /**
     * The lookup key for the category; replaced with the new title after a rename.
     */
    private String title;
    /**
     * Null until the first load returns.
     */
    @Nullable private FrequencyDictionary category;
    /**
     * -1 once the word has been shown, or when none was asked for.
     */
    private long highlightWordId;

    public static Intent createIntent(Context context, FrequencyDictionary category) {
        // Only the title travels; the screen reads the category itself.
        return new Intent(context, CategoryActivity.class).putExtra("category", category.getTitle());
    }

    /**
     * Opens the category with the word scrolled to and highlighted.
     */
    public static Intent createIntent(Context context, String categoryTitle, long wordId) {
        return new Intent(context, CategoryActivity.class)
                .putExtra("category", categoryTitle)
                .putExtra("word_id", wordId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectCategoryActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        title = getIntent().getStringExtra("category");
        // -1 when no word is to be highlighted.
        highlightWordId = getIntent().getLongExtra("word_id", -1L);
        setTitle(title);

        adapter = new CategoryWordsAdapter(this, preferences, this);
        list = findViewById(R.id.category_words_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new ItemBoxDecoration());
        list.setAdapter(adapter);
        View addButton = findViewById(R.id.category_add_word);
        addButton.setOnClickListener(v -> onAddWords());
        View appBar = findViewById(R.id.category_app_bar);
        // The top inset pads the app bar. The add button sits 16 dp above the bottom inset, and
        // the list keeps 88 dp plus the inset free at its end, so its last row can scroll out from
        // under the button.
        setSystemBars((top, bottom) -> {
            appBar.setPadding(0, top, 0, 0);
            ((ViewGroup.MarginLayoutParams) addButton.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(16) + bottom;
            list.setPadding(0, 0, 0, ViewUtils.dpToPx(88) + bottom);
        });
        load();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, and only then leaves the screen.
        if (adapter.isSelectionMode()) {
            adapter.clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always added; onPrepareOptionsMenu shows it only in selection mode.
        menu.add(Menu.NONE, R.id.category_delete_words, Menu.NONE, R.string.category_delete_words)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.category_delete_words).setVisible(adapter.isSelectionMode());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.category_delete_words) {
            // The selected words are deleted only after the user confirms.
            confirm(R.string.category_delete_words_confirm, this::deleteSelectedWords);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen leaves nothing to do.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_EDIT_CATEGORY && data != null) {
            title = data.getStringExtra("category");
            // Kept in the intent so later reads of it see the new title.
            getIntent().putExtra("category", title);
            // onRestart, which comes before this, looked the old title up; after a rename that finds
            // nothing and would close the screen, so it is dropped and the new title read instead.
            disposables.clear();
            load();
        }
    }

    /**
     * Back from another screen (an edit, an added word, an import), the category is read again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        load();
    }

    @Override
    public void onActionSelected(String key) {
        // Unknown keys do nothing.
        switch (key) {
            case "reset_progress":
                confirm(R.string.category_reset_progress_confirm,
                        () -> run(repository.resetCategoryProgress(title), this::load));
                break;
            case "edit":
                startActivityForResult(EditCategoryActivity.createIntent(this, category), REQUEST_EDIT_CATEGORY);
                break;
            case "clear":
                confirm(R.string.category_clear_confirm, () -> run(repository.clearCategory(title), this::load));
                break;
            case "import":
                startActivity(ImportMenuActivity.createIntent(this, title));
                break;
            case "export":
                // Export runs on an io thread; the file is shared from the main thread.
                disposables.add(exporter.export(title)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::share, this::showError));
                break;
            case "remove":
                confirm(R.string.category_delete_confirm, () -> run(repository.deleteCategory(title), () -> {
                    // RESULT_OK tells the opening screen the category was deleted, before this one
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                }));
                break;
        }
    }

    @Override
    public void onWordSelected(Word word, int position) {
        startActivityForResult(EditWordActivity.createEditIntent(this, word), REQUEST_EDIT_WORD);
    }

    @Override
    public void onWordSpeak(Word word) {
        speechPlayer.speakWord(word.getWord(), word.getId(), true, true, this);
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        // Reruns onPrepareOptionsMenu so the delete item follows the selection.
        invalidateOptionsMenu();
    }

    @Override
    public void onAddWords() {
        // Before the first load there is no category to pass along.
        if (category == null) {
            return;
        }
        startActivityForResult(EditWordActivity.createAddIntentWithCategory(this, null, title,
                preferences.getLanguage().format(category), category.isActive(), false), REQUEST_ADD_WORD);
    }

    /**
     * A category that is gone (deleted elsewhere) closes the screen.
     */
    private void load() {
        // Three outcomes: a category goes to showCategory, an error goes to the dialog, and
        // completion without a value goes to finish.
        disposables.add(repository.getCategory(title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCategory, this::showError, this::finish));
    }

    private void showCategory(FrequencyDictionary category) {
        this.category = category;
        setTitle(preferences.getLanguage().format(category));
        // Word order is stored per category title; it is ADDED when none was stored.
        SortOrder order = appPreferences.getCategoryWordOrder(title, SortOrder.ADDED);
        disposables.add(repository.getCategoryWords(title, order, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(words -> showWords(words, order, category.isCustom()), this::showError));
    }

    /**
     * The word the screen was opened for is scrolled to and highlighted once.
     */
    private void showWords(List<Word> words, SortOrder order, boolean custom) {
        adapter.showCategory(words, order, false, custom);
        // A word not among the rows gives -1, and the highlight waits for a later load.
        int index = highlightWordId >= 0 ? adapter.indexOfWordId(highlightWordId) : -1;
        if (index >= 0) {
            // Cleared first, so later reloads don't scroll back to it.
            highlightWordId = -1;
            list.scrollToPosition(index);
            adapter.highlightItem(index);
        }
    }

    private void deleteSelectedWords() {
        // Positions are taken now, while the selection still holds, so the rows can be removed
        // once the deletions finish.
        List<Integer> positions = adapter.getSelectedPositions();
        List<Completable> deletions = new ArrayList<>();
        for (Long id : adapter.getSelectedWordIds()) {
            deletions.add(repository.deleteWord(id));
        }
        // concat deletes one word after another. The rows are removed only when all deletions
        // succeed; on an error the dialog shows and the list is left as it is.
        run(Completable.concat(deletions), () -> adapter.removeWords(positions));
    }

    /**
     * Offers the category's file to the apps that take one.
     */
    private void share(File file) {
        // The authority has to match a FileProvider declared for the app.
        Uri uri = FileProvider.getUriForFile(this, "ru.prideren.englishwords.share", file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("application/zip")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.category_share)));
    }

    /**
     * then runs on the main thread, and only after work completes; errors go to showError instead.
     */
    private void run(Completable work, Runnable then) {
        disposables.add(work.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(then::run, this::showError));
    }

    private void confirm(int text, Runnable action) {
        // The action runs only on OK; cancel just closes the dialog.
        DialogUtils.showTwoButtonDialog(null, getString(text), getString(android.R.string.ok),
                getString(android.R.string.cancel), (dialog, which) -> action.run(), null, this);
    }

    private void showError(Throwable error) {
        // The message comes from the error itself.
        DialogUtils.showPositiveDialog(getString(R.string.error), error.getLocalizedMessage(),
                getString(android.R.string.ok), null, this);
    }
}
