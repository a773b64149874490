/*
 * Shows the words held in the shared ImportSource, lets the user choose where they go, and stores
 * them when import is tapped. onCreate shows the progress overlay and asks ImportPresenter to load
 * with the category title extra. The presenter answers through showWords, the progress callbacks,
 * setImportEnabled and showError. The adapter's listener calls carry the user's merge, destination
 * and name choices back to the presenter. The progress field holds whatever holder the overlay
 * returned the last time it was shown or hidden, and updates are dropped while it is null.
 */
package ru.prideren.englishwords.importing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.db.FrequencyDictionary;
import app.importing.ImportWordView;
import app.ui.DialogUtils;
import app.ui.ProgressOverlay;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.category.CategoryWordsAdapter;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.ToastHelper;

/**
 * The import screen: the words read from the app's ImportSource, the new ones and those already
 * stored, and where they go, a new category (named after the source until the user renames it)
 * or one of the user's. Import stores them, closes the screen and says so.
 */
public class CategoryImportActivity extends BaseMvpActivity<ImportWordView, ImportPresenter>
        implements ImportWordView, CategoryWordsAdapter.ImportDestinationListener {

    /**
     * Injected before the adapter is built, which is handed this field.
     */
    AppSettingsPreferences preferences;

    private CategoryWordsAdapter adapter;
    private Button importButton;
    private ProgressOverlay progressOverlay;
    /**
     * Replaced on every setProgressVisible call to the overlay; showProgress writes only to the
     * holder stored at that moment.
     */
    private ProgressOverlay.ProgressHolder progress;

    public static Intent createIntent(Context context, String categoryTitle) {
        return new Intent(context, CategoryImportActivity.class).putExtra("category_title", categoryTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectCategoryImportActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_import);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.import_menu_title);
        View root = findViewById(R.id.category_import_root);
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

        adapter = new CategoryWordsAdapter(null, preferences, this);
        // Routes the adapter's merge, destination and name changes to the three listener methods
        // at the end of this class.
        adapter.setListener(this);
        RecyclerView list = findViewById(R.id.category_import_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        importButton = findViewById(R.id.category_import_button);
        importButton.setOnClickListener(v -> getPresenter().startImport());
        progressOverlay = new ProgressOverlay(this);

        // The overlay is shown before loadData, so read progress has a holder to update from the
        // first report.
        progress = progressOverlay.setProgressVisible(true);
        getPresenter().loadData(getIntent().getStringExtra("category_title"));
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    /**
     * Reading progress.
     */
    @Override
    public void showReadProgress(float progress) {
        // The presenter may report from a worker thread, so the update is posted to the UI thread.
        runOnUiThread(() -> showProgress(progress));
    }

    /**
     * Import progress.
     */
    @Override
    public void showImportProgress(float progress) {
        // Same path as read progress; both only move the overlay's holder.
        runOnUiThread(() -> showProgress(progress));
    }

    private void showProgress(float value) {
        if (progress != null) {
            progress.setProgress(value);
        }
    }

    @Override
    public void showWords(FrequencyDictionary selectedDictionary, List<FrequencyDictionary> dictionaries,
                          String selectedCategoryTitle, boolean targetLocked, List<Word> newWords,
                          List<Word> existingWords) {
        // Hiding the overlay also replaces the stored holder with the one it returns.
        progress = progressOverlay.setProgressVisible(false);
        // Into an existing category the adapter's locked row shows the category it is handed: hand
        // it that one, not the file's.
        for (FrequencyDictionary dictionary : dictionaries) {
            // Applies only when the target is locked, and the last dictionary with a matching
            // title wins. Example: locked to "Travel" with dictionaries "Food" and "Travel", the
            // "Travel" dictionary is handed on; unlocked, selectedDictionary stays as the
            // presenter gave it.
            if (targetLocked && dictionary.getTitle().equals(selectedCategoryTitle)) {
                selectedDictionary = dictionary;
            }
        }
        adapter.showImport(selectedDictionary, dictionaries, selectedCategoryTitle, targetLocked,
                newWords, existingWords);
    }

    /**
     * The import is over.
     */
    @Override
    public void showImportDone() {
        ToastHelper.showShortToast(R.string.import_done, this);
        // The result is set before finish, so a caller waiting for one receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Whether the import may start.
     */
    @Override
    public void setImportEnabled(boolean importEnabled) {
        importButton.setEnabled(importEnabled);
    }

    /**
     * A source that cannot be read can be read again or given up; a failed import leaves the
     * screen as it was.
     */
    @Override
    public void showError(Throwable throwable, boolean showTryAgainButton) {
        // Either dialog is shown with the overlay hidden.
        progress = progressOverlay.setProgressVisible(false);
        if (showTryAgainButton) {
            // Try again reloads the source; Cancel closes the screen.
            DialogUtils.showTwoButtonDialog(getString(R.string.import_words_error_title), throwable.getLocalizedMessage(),
                    getString(R.string.import_try_again), getString(R.string.common_cancel),
                    (dialog, which) -> retry(), (dialog, which) -> finish(), this);
        } else {
            // OK only dismisses the dialog, and the screen keeps its words and choices.
            DialogUtils.showPositiveDialog(getString(R.string.import_words_error_title), throwable.getLocalizedMessage(),
                    getString(R.string.common_ok), null, this);
        }
    }

    private void retry() {
        // Shows the overlay again and reloads with the same title extra, as onCreate does.
        progress = progressOverlay.setProgressVisible(true);
        getPresenter().loadData(getIntent().getStringExtra("category_title"));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progress = progressOverlay.setProgressVisible(visible);
    }

    @Override
    public void onMergeChanged(boolean flag) {
        // The adapter's merge flag becomes the presenter's filter switch.
        getPresenter().setFilterEnabled(flag);
    }

    @Override
    public void onDestinationChanged(String destination) {
        // The chosen destination title is passed to the presenter as its query.
        getPresenter().setQuery(destination);
    }

    @Override
    public void onNameChanged(String name) {
        getPresenter().setNewCategoryName(name);
    }
}
