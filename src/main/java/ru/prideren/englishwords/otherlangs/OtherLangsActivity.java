/*
 * Builds a list of promoted apps at runtime from two remote-config flags, adding one tappable row
 * per enabled flag in a fixed order. It shows an empty-state view when neither flag is on. Each
 * row tries to launch its app by package name and falls back to opening the app's store page.
 */
package ru.prideren.englishwords.otherlangs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.LinkUtils;

import config.AppConfig;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseActivity;

/**
 * The partner apps that the remote config promotes at the "other_langs" placement. A tap opens
 * the app when it is installed, else its store page.
 */
public class OtherLangsActivity extends BaseActivity {

    /**
     * Package names used both to launch each app and to open its store page.
     */
    private static final String MEMEGLISH_PACKAGE = "com.memeglish.learn.english.language.words.by.memes";
    private static final String SMARTBOOK_PACKAGE = "com.kursx.smartbook";

    AppConfig appConfig;

    private LinearLayout entries;

    public static Intent newIntent(Context context) {
        return new Intent(context, OtherLangsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectOtherLangsActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_langs);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.other_langs_title);
        View root = findViewById(R.id.other_langs_root);
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

        entries = findViewById(R.id.other_langs_entries);
        if (appConfig.isMemeglishOtherLangsPromo()) {
            addEntry(R.string.memeglish_app_title, MEMEGLISH_PACKAGE);
        }
        if (appConfig.isSmartBookOtherLangsPromo()) {
            addEntry(R.string.smart_book_app_title, SMARTBOOK_PACKAGE);
        }
        // Counted after both flag checks: with both flags off no row was added, so the empty view
        // shows and the list stays blank.
        findViewById(R.id.other_langs_empty).setVisibility(entries.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    private void addEntry(int title, String packageName) {
        // Inflated against the container so its layout params fit, but not attached yet, since
        // addView below attaches it.
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_menu_entry, entries, false);
        entry.setText(title);
        entry.setOnClickListener(v -> {
            // The store page opens only when launchApp reports it could not start the app, tagged
            // with the "other_langs" placement.
            if (!LinkUtils.launchApp(this, packageName)) {
                LinkUtils.openStore(this, packageName, null, "other_langs", null);
            }
        });
        entries.addView(entry);
    }
}
