/*
 * Offers three entries, each opening the system document picker for any file type with its own
 * request code. onActivityResult routes by that code. An Anki deck goes to ApkgImportActivity with
 * its Uri, while a CSV file or this app's own file is stored in the injected ImportSource before
 * CategoryImportActivity opens. The category title extra received here is forwarded either way.
 * The menu finishes after any picked file, so going back from the next screen skips it.
 */
package ru.prideren.englishwords.importing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ads.AdsPreferences;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseActivity;

/**
 * Where the words to import come from: a CSV file, a file of this app, or an Anki deck. The
 * picked file becomes the app's ImportSource (the deck is read on its own screen first), and the
 * import screen opens for the category given, or for a new one.
 */
public class ImportMenuActivity extends BaseActivity {

    /**
     * These codes tell onActivityResult which entry opened the picker, so they must stay distinct.
     */
    private static final int REQUEST_CSV = 1;
    private static final int REQUEST_REWORD = 2;
    private static final int REQUEST_APKG = 3;

    AdsPreferences analytics;
    /**
     * Receives the picked CSV or app file, which the import screen then reads.
     */
    ImportSource importSource;

    private LinearLayout entries;

    public static Intent createIntent(Context context, String categoryTitle) {
        return new Intent(context, ImportMenuActivity.class).putExtra("category_title", categoryTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectImportMenuActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_menu);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.import_menu_title);
        View root = findViewById(R.id.import_menu_root);
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

        entries = findViewById(R.id.import_menu_entries);
        addEntry(R.string.import_menu_csv, REQUEST_CSV);
        addEntry(R.string.import_menu_reword, REQUEST_REWORD);
        addEntry(R.string.import_menu_apkg, REQUEST_APKG);
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    private void addEntry(int title, int requestCode) {
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_menu_entry, entries, false);
        entry.setText(title);
        entry.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), requestCode));
        entries.addView(entry);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no Uri, leaves the menu open and unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String categoryTitle = getIntent().getStringExtra("category_title");
        if (requestCode == REQUEST_APKG) {
            startActivity(ApkgImportActivity.createIntent(this, uri, categoryTitle));
        } else {
            if (requestCode == REQUEST_CSV) {
                importSource.setCsvSource(uri);
            } else {
                importSource.setRewordSource(uri);
            }
            startActivity(CategoryImportActivity.createIntent(this, categoryTitle));
        }
        finish();
    }
}
