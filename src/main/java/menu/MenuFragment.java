/*
 * Builds the menu page as a list of text entries, each inflated from one item layout and opening
 * its own activity when tapped. The list container is looked up once the view exists and is then
 * filled in a fixed order. The host can later push the list below its header through
 * setHeaderPadding.
 */
package menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.backup2.BackupScreen;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.ViewUtils;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.help.HelpActivity;
import ru.prideren.englishwords.main.MainActivityBase;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.otherlangs.OtherLangsActivity;
import ru.prideren.englishwords.product.ProductActivity;
import ru.prideren.englishwords.settings.SettingsActivity;

/**
 * The main screen's last page: entries that open the choice of categories, backup, settings,
 * help, premium and the other languages.
 */
public class MenuFragment extends Fragment implements MainActivityBase.ScrollableTab {

    /**
     * Set in onViewCreated and null before it, so addEntry and setHeaderPadding must not run
     * before the view is created.
     */
    private LinearLayout entries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        entries = view.findViewById(IdResources.menu_entries);
        // Entries appear in the order of these calls. Each intent is built now, when the view is
        // created, not when its entry is tapped.
        addEntry(StringResources.categories_selection,
                OnboardingCategoriesActivity.newIntent(requireContext(), true));
        addEntry(R.string.backup_screen_title, BackupScreen.newIntent(requireContext()));
        addEntry(R.string.settings_title, SettingsActivity.newIntent(requireContext()));
        addEntry(R.string.help_title, HelpActivity.newIntent(requireContext()));
        addEntry(R.string.menu_premium, ProductActivity.createIntent(requireContext(), false));
        addEntry(R.string.other_langs_title, OtherLangsActivity.newIntent(requireContext()));
    }

    private void addEntry(int title, Intent intent) {
        // The container is passed as the root so the entry gets its layout parameters, but
        // attachToRoot is false because the entry is added by addView below.
        TextView entry = (TextView) getLayoutInflater().inflate(LayoutResources.item_menu_entry, entries, false);
        entry.setText(title);
        entry.setOnClickListener(v -> startActivity(intent));
        entries.addView(entry);
    }

    @Override
    public void setHeaderPadding(int paddingTop) {
        // The top padding is 16dp in pixels plus the header's height, so the first entry clears
        // the header. Left, right and bottom padding are reset to zero.
        entries.setPadding(0, ViewUtils.dpToPx(16) + paddingTop, 0, 0);
    }
}
