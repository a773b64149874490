package menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.ViewUtils;

import ru.prideren.englishwords.main.MainActivityBase;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;

/**
 * The main screen's last page: the way to the screens that no other screen opens, one entry each.
 */
public class MenuFragment extends Fragment implements MainActivityBase.ScrollableTab {

    private LinearLayout entries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        entries = view.findViewById(IdResources.menu_entries);
        addEntry(StringResources.categories_selection,
                OnboardingCategoriesActivity.newIntent(requireContext(), true));
        addEntry(StringResources.menu_daily_goal, OnboardingGoalActivity.newIntent(requireContext()));
    }

    private void addEntry(int title, Intent intent) {
        TextView entry = (TextView) getLayoutInflater().inflate(LayoutResources.item_menu_entry, entries, false);
        entry.setText(title);
        entry.setOnClickListener(v -> startActivity(intent));
        entries.addView(entry);
    }

    @Override
    public void setHeaderPadding(int paddingTop) {
        entries.setPadding(0, ViewUtils.dpToPx(16) + paddingTop, 0, 0);
    }
}
