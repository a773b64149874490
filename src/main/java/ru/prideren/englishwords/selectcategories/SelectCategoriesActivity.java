/*
 * Lets the user choose word categories. Preferences are injected first, then the layout, the
 * categories adapter and the window-inset handling are set up, and only then is the presenter
 * asked to load categories. The presenter answers through showCategories, which fills the adapter.
 * The adapter keeps track of which items are selected. Done sends the adapter's selected ids to
 * the presenter, which calls close once the save completes. In browse mode the title changes and
 * the Done button is hidden, so nothing can be saved from this screen.
 */
package ru.prideren.englishwords.selectcategories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import categories.CategoriesAdapter;
import app.data.db.FrequencyDictionary;
import app.resources.DebugFlags;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.ItemBoxDecoration;
import app.ui.ViewUtils;
import app.ui.WordTextUtils;
import app.views.SelectCategoriesView;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.LineDividerDecoration;
import ru.prideren.englishwords.widget.TextDialogFragment;

import java.util.List;

public class SelectCategoriesActivity extends BaseMvpActivity<SelectCategoriesView, SelectCategoriesPresenter>
		implements SelectCategoriesView {

	/**
	 * Filled by SelectCategoriesActivityMembersInjector. onCreate reads it when it builds the
	 * adapter, so injection has to happen before that point.
	 */
	AppSettingsPreferences preferences;

	private CategoriesAdapter categoriesAdapter;

	public static Intent newIntent(Context context) {
		return new Intent(context, SelectCategoriesActivity.class);
	}

	/**
	 * Puts the top inset into the app bar's padding and the bottom inset into the Done button's
	 * margin, which becomes 16dp plus the inset. The list's bottom padding is that margin plus
	 * another 64dp, so the list has more room at the bottom than the button's margin alone.
	 * Example: if dpToPx(16) is 16 and dpToPx(64) is 64, a bottom inset of 48 gives a 64 margin
	 * and 128 of list padding.
	 */
	private static void adjustInsets(View appBar, View done, RecyclerView list, int top, int bottom) {
		appBar.setPadding(0, top, 0, 0);
		ViewGroup.MarginLayoutParams btnParams = (ViewGroup.MarginLayoutParams) done.getLayoutParams();
		btnParams.bottomMargin = ViewUtils.dpToPx(16.0f) + bottom;
		list.setPadding(
				list.getPaddingLeft(), list.getPaddingTop(),
				list.getPaddingRight(), btnParams.bottomMargin + ViewUtils.dpToPx(64.0f)
		);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so preferences is already set when it is read further down
		// in this method.
		getAppComponent().injectSelectCategoriesActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_select_categories);
		Toolbar toolbar = findViewById(IdResources.common_toolbar);
		setSupportActionBar(toolbar);
		setTitle(DebugFlags.browseMode
				? StringResources.browse_flashcards_categories_hint
				: StringResources.categories_selection
		);
		RecyclerView list = findViewById(IdResources.select_categories_recycler);
		// Of the listener callbacks, only the info click does anything: it opens a text dialog
		// with the item's title and text. Selection changes are not forwarded anywhere. The
		// adapter keeps them itself and hands them over through getSelectedIds when Done is
		// pressed.
		categoriesAdapter = new CategoriesAdapter(
				new CategoriesAdapter.Listener() {
					@Override
					public void onInfoClicked(CategoriesAdapter.InfoItem item) {
						TextDialogFragment.newInstance(item.title, item.text, true, null, true)
								.show(getSupportFragmentManager(), null);
					}

					@Override
					public void onActionClicked() {
					}

					@Override
					public void onSelectionChanged(FrequencyDictionary cat, boolean checked) {
					}

					@Override
					public void onCategoryClicked(FrequencyDictionary cat) {
					}
				},
				preferences.getLanguage(),
				false,
				true,
				true
		);
		list.setAdapter(categoriesAdapter);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.addItemDecoration(new LineDividerDecoration(this));
		list.addItemDecoration(new ItemBoxDecoration());

		View doneButton = findViewById(IdResources.done_button);
		View appBar = findViewById(IdResources.select_categories_app_bar);
		// The insets are not fixed at this point. adjustInsets runs with whatever top and bottom
		// values setSystemBars reports.
		setSystemBars((top, bottom) -> adjustInsets(appBar, doneButton, list, top,
				bottom));
		// In browse mode the button is removed from the layout and gets no click handler, so
		// saveCategories can't be reached.
		if (DebugFlags.browseMode) {
			doneButton.setVisibility(View.GONE);
		} else {
			doneButton.setOnClickListener(this::onDoneClicked);
		}

		// Called last because the presenter's result goes to showCategories, which needs
		// categoriesAdapter to exist already.
		getPresenter().loadCategories();
	}

	private void onDoneClicked(View v) {
		// The presenter closes the screen only after the save completes. If the save fails, the
		// error is dropped and the screen stays open.
		getPresenter().saveCategories(categoriesAdapter.getSelectedIds());
	}

	@Override
	protected boolean hasUpNavigation() {
		return true;
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void showCategories(List<FrequencyDictionary> categories) {
		// The whole category list passes straight to the adapter, together with a second value
		// that WordTextUtils derives from that same list.
		categoriesAdapter.setCategories(categories, WordTextUtils.getEmptyList(this, categories));
	}
}
