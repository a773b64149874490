/*
 * Drives the Anki deck screen for the file Uri carried as the intent's data. onCreate asks the
 * presenter to read the deck's fields; the answers come back through showSelectedFile and
 * showFieldOptions, which fill the binder's spinners and enable the import button only for a
 * readable deck. Tapping import hands the same Uri and the binder's field mapping to the
 * presenter, which reports progress. Then showImportDone opens the category import screen with the
 * category title passed through, and close finishes this one.
 */
package ru.prideren.englishwords.importing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.importing.ApkgImportView;
import app.importing.ImportFieldsBinder;
import app.resources.ColorRes;

import ru.prideren.data.importing.ApkgReader;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseMvpActivity;

import util.UriFiles;

/**
 * An Anki deck picked for import: the user maps its fields onto the word, its transcription and
 * its translation, and the words read so go on to the import screen.
 */
public class ApkgImportActivity extends BaseMvpActivity<ApkgImportView, ApkgImportPresenter>
        implements ApkgImportView {

    /**
     * Holds the spinners that map deck fields onto the word, transcription and translation; a
     * fresh import config is built from them on each tap.
     */
    private final ImportFieldsBinder binder = new ImportFieldsBinder();
    private TextView fileView;
    private ProgressBar progressBar;
    private View importButton;
    /**
     * Divisor for setProgress; it starts at 1, so progress reported before setMaxProgress is read
     * as a fraction.
     */
    private float maxProgress = 1;

    public static Intent createIntent(Context context, Uri uri, String categoryTitle) {
        return new Intent(context, ApkgImportActivity.class).setData(uri).putExtra("category_title", categoryTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectApkgImportActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apkg_import);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.import_menu_apkg);
        View root = findViewById(R.id.apkg_import_root);
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

        binder.bindViews(root);
        fileView = findViewById(R.id.apkg_import_file);
        progressBar = findViewById(R.id.apkg_import_progress);
        importButton = findViewById(R.id.apkg_import_button);
        // Stays disabled until showSelectedFile reports a readable deck.
        importButton.setEnabled(false);
        // The data Uri is read from the intent again at tap time; it is the same Uri whose fields
        // were read in openFile below.
        importButton.setOnClickListener(v -> getPresenter().importWords(getIntent().getData(), binder.buildImportConfig()));
        getPresenter().openFile(getIntent().getData(), UriFiles.displayName(this, getIntent().getData()));
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    public void showSelectedFile(String fileName, boolean error) {
        // With the error flag set, the name is wrapped in the unreadable message and shown in red,
        // and the same flag keeps the button disabled.
        fileView.setText(error ? getString(R.string.import_apkg_unreadable, fileName) : fileName);
        fileView.setTextColor(ContextCompat.getColor(this, error ? ColorRes.mainRed : ColorRes.textPrimary));
        importButton.setEnabled(!error);
    }

    /**
     * The spinners offer each field with its first value.
     */
    @Override
    public void showFieldOptions(Map<String, ApkgReader.Field> fieldOptions) {
        // Keyed by field name in the order the presenter's map yields the fields; two fields
        // sharing a name would leave one entry holding the later example.
        Map<String, String> examples = new LinkedHashMap<>();
        for (ApkgReader.Field field : fieldOptions.values()) {
            examples.put(field.name, field.example);
        }
        binder.setupSpinners(examples);
    }

    @Override
    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    @Override
    public void setProgress(float progress) {
        // Progress can arrive from the reading thread, so the bar is set on the UI thread.
        // Example: progress 0.3 with maxProgress 1 and a bar max of 100 gives 30.
        runOnUiThread(() -> progressBar.setProgress(Math.round(progress / maxProgress * progressBar.getMax())));
    }

    @Override
    public void showImportStarted() {
        importButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImportDone() {
        // The category title extra received from the menu is passed on unchanged, null included.
        startActivity(CategoryImportActivity.createIntent(this, getIntent().getStringExtra("category_title")));
    }

    @Override
    public void close() {
        finish();
    }
}
