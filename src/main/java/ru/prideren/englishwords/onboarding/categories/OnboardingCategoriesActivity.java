/*
 * Runs the onboarding screen where the user picks word categories before choosing a goal. onCreate
 * builds a collapsing header, a list backed by CategoriesAdapter and a Next button that starts
 * disabled, then asks the presenter to load categories. The presenter calls back into
 * showCategories with the list, or with an empty list on a load error, and into openGoalScreen
 * after a save succeeds. Next passes the adapter's selected ids to the presenter, and onStart
 * clears the presenter's save flag so that returning from the goal screen allows another save.
 */
package ru.prideren.englishwords.onboarding.categories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import categories.CategoriesAdapter;
import app.data.db.FrequencyDictionary;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.ItemBoxDecoration;
import app.ui.ViewUtils;
import app.ui.WordTextUtils;

import java.util.List;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;
import ru.prideren.englishwords.widget.CollapsingHeaderView;
import ru.prideren.englishwords.widget.LineDividerDecoration;
import ru.prideren.englishwords.widget.TextDialogFragment;

public class OnboardingCategoriesActivity extends BaseMvpActivity<OnboardingCategoriesView, OnboardingCategoriesPresenter>
		implements OnboardingCategoriesView {

	/**
	 * Intent extra key read in onCreate to decide whether the header shows a back button.
	 */
	private static final String KEY_BACK_BUTTON_VISIBLE = "back_btn_visible";

	/**
	 * Left package-private so OnboardingCategoriesMembersInjector, in the same package, can assign
	 * it directly.
	 */
	AppSettingsPreferences preferences;

	private CategoriesAdapter adapter;
	private View nextButton;

	/**
	 * Builds the only launch intent that sets the back-button flag; callers that start the
	 * activity another way get the default of true.
	 */
	public static Intent newIntent(Context context, boolean backButtonVisible) {
		return new Intent(context, OnboardingCategoriesActivity.class)
				.putExtra(KEY_BACK_BUTTON_VISIBLE, backButtonVisible);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection must come before the adapter is built below, because the adapter's constructor
		// reads preferences.getLanguage().
		getAppComponent().injectOnboardingCategoriesActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_onboarding_categories);

		CollapsingHeaderView headerView = findViewById(IdResources.onboarding_categories_header);
		CollapsingAppBarLayout appBarLayout = findViewById(IdResources.onboarding_categories_app_bar);
		RecyclerView recyclerView = findViewById(IdResources.categories_recycler);

		nextButton = findViewById(IdResources.button_next);
		// Stays disabled until showCategories finds an active item or the adapter reports a
		// selection.
		nextButton.setEnabled(false);

		appBarLayout.setShadowView(findViewById(IdResources.onboarding_categories_shadow_view));
		// The callback's top and bottom values go to applyInsets, so the header and the bottom
		// spacing follow the system bars.
		setSystemBars((top, bottom) -> applyInsets(appBarLayout, recyclerView, top, bottom));

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new LineDividerDecoration(this));
		recyclerView.addItemDecoration(new ItemBoxDecoration());

		headerView.setTitle(StringResources.choose_categories_title);
		headerView.setSubtitle(StringResources.choose_categories_subtitle);

		// Defaults to true when the extra is missing, so the back button is shown unless the
		// caller passed false.
		boolean backButtonVisible = getIntent().getBooleanExtra(KEY_BACK_BUTTON_VISIBLE, true);
		if (backButtonVisible) {
			headerView.setBackButtonVisible(true);
			headerView.setBackButtonClickListener(this::onBackClicked);
		}
		else {
			headerView.setBackButtonVisible(false);
		}

		adapter = new CategoriesAdapter(new CategoriesAdapter.Listener() {
			@Override
			public void onInfoClicked(final CategoriesAdapter.InfoItem current) {
				TextDialogFragment.newInstance(current.title, current.text, true, null, true)
						.show(getSupportFragmentManager(), null);
			}

			@Override
			public void onActionClicked() {
			}

			@Override
			public void onSelectionChanged(FrequencyDictionary category, boolean hasSelection) {
				// Tracks the adapter's selection state after each change, which can override the
				// state that showCategories set from the active items.
				nextButton.setEnabled(hasSelection);
			}

			@Override
			public void onCategoryClicked(FrequencyDictionary category) {

			}
		}, preferences.getLanguage(), false, true, true);

		recyclerView.setAdapter(adapter);

		nextButton.setOnClickListener(this::onNextClicked);

		getPresenter().loadCategories();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Сброс, чтобы при возврате с экрана цели повторное сохранение проходило
		getPresenter().resetSaveState();
	}

	@Override
	public void showCategories(List<FrequencyDictionary> categories) {
		// Next is enabled only when at least one item is being learned. An empty list, including the one
		// sent on a load error, leaves it disabled.
		adapter.setCategories(categories, WordTextUtils.getEmptyList(getApplicationContext(), categories));
		boolean enabled = false;
		for (FrequencyDictionary item : categories) {
			if (item.isActive()) {
				enabled = true;
				break;
			}
		}
		nextButton.setEnabled(enabled);
	}

	@Override
	public void openGoalScreen() {
		startActivity(OnboardingGoalActivity.newIntent(this));
	}

	private void applyInsets(CollapsingAppBarLayout appBarLayout, RecyclerView recyclerView,
	                         int top, int bottom) {
		appBarLayout.setTopPadding(top);
		ViewGroup.MarginLayoutParams lp =
				(ViewGroup.MarginLayoutParams) nextButton.getLayoutParams();
		// Keeps a 16 dp gap above the bottom inset; for example, at a density of 2 with a 48 px
		// inset the margin is 32 + 48 = 80 px.
		lp.bottomMargin = ViewUtils.dpToPx(16) + bottom;
		// Only the bottom padding changes: 80 dp plus the inset of empty space stays below the
		// last row, which is more than the button's 16 dp margin.
		recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
				recyclerView.getPaddingRight(), ViewUtils.dpToPx(80) + bottom);
	}

	private void onBackClicked(View view) {
		// The header's back button behaves like the system back action.
		onBackPressed();
	}

	private void onNextClicked(View view) {
		// Repeat taps are ignored by the presenter until the save fails or onStart resets its save
		// state.
		getPresenter().saveCategories(adapter.getSelectedIds());
	}
}
