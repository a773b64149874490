/*
 * Builds a list of four help rows, each inflated from one layout and running its own action when
 * tapped: the course FAQ in the user's chosen language, support, the terms of use and the privacy
 * policy, all opened through LinkUtils. The injected preferences are read only inside the FAQ
 * action, so the language used is the one saved when the row is tapped.
 */
package ru.prideren.englishwords.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.LinkUtils;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseActivity;

/**
 * Help: the questions and answers for the course being learned, support, the terms of use and the
 * privacy policy, each opened on the site.
 */
public class HelpActivity extends BaseActivity {

    /**
     * Set by injection at the start of onCreate; read only when the FAQ row is tapped.
     */
    AppSettingsPreferences preferences;

    private LinearLayout entries;

    public static Intent newIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so preferences is set before any row exists that could read it.
        getAppComponent().injectHelpActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.help_title);
        View root = findViewById(R.id.help_root);
        // The root is padded by the system bars' top and bottom sizes, so the rows stay clear of
        // them.
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

        // The container must be found before addEntry, which appends to it; the rows appear in the
        // order of these calls.
        entries = findViewById(R.id.help_entries);
        addEntry(R.string.help_faq, () -> LinkUtils.openFaq(this, preferences.getLanguage()));
        addEntry(R.string.help_support, () -> LinkUtils.openUrl(this, LinkUtils.supportUrl(this)));
        addEntry(R.string.help_terms, () -> LinkUtils.openUrl(this, LinkUtils.termsUrl(this)));
        addEntry(R.string.help_privacy, () -> LinkUtils.openUrl(this, LinkUtils.privacyPolicyUrl(this)));
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    private void addEntry(int title, Runnable action) {
        // Inflated with the container as parent but not attached (false), so the row gets the
        // container's layout params; addView attaches it afterwards.
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_menu_entry, entries, false);
        entry.setText(title);
        entry.setOnClickListener(v -> action.run());
        entries.addView(entry);
    }
}
