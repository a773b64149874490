/*
 * Shows the vocabulary tab: a list of word categories loaded by CategoriesPresenter, a collapsing
 * header with import and search buttons, and a floating add-word button. onCreate injects
 * dependencies first, then onViewCreated builds the adapter, wires the scroll listeners and click
 * handlers, and starts the first load. onStart and becoming visible ask the presenter to reload
 * when its last load is stale. Results from the add-word and search screens return through
 * onActivityResult and show a success toast. The tab also answers main-screen requests to scroll
 * to the top and to pad its header.
 */
package categories;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.db.FrequencyDictionary;
import app.mvp.MvpActivity2;
import resources.AnimResources;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.ItemBoxDecoration;
import app.ui.ScrollDirectionListener;
import app.ui.WordTextUtils;

import ads.AdsPreferences;

import java.util.List;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.importing.ImportMenuActivity;
import ru.prideren.englishwords.main.MainActivityBase;
import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;
import ru.prideren.englishwords.search.SearchWordActivity;
import ru.prideren.englishwords.widget.CollapsingHeaderView;
import ru.prideren.englishwords.widget.CommonButton;
import ru.prideren.englishwords.widget.EpicToast;
import ru.prideren.englishwords.widget.HeaderSearchView;
import ru.prideren.englishwords.widget.LineDividerDecoration;
import ru.prideren.englishwords.widget.TextDialogFragment;

public class CategoriesFragment
        extends MvpActivity2<CategoriesView, CategoriesPresenter>
        implements CategoriesView, MainActivityBase.TabListener, MainActivityBase.ScrollableTab {
    /**
     * Set by the members injector in onCreate, and read when the adapter is built.
     */
    AppSettingsPreferences preferences;
    private EpicToast toast;
    private CategoriesAdapter adapter;
    private CollapsingHeaderView headerView;
    private HeaderSearchView searchView;
    private CollapsingAppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private View addWordButton;
    /**
     * Tracks whether the add button sits in its shown position, so a repeated request for the same
     * state starts no new animation.
     */
    private boolean expanded = true;
    /**
     * Updated by the scroll-state listener in onViewCreated; chooses between jump and smooth
     * scroll in scrollToTop.
     */
    private boolean scrolling = false;
    AdsPreferences analytics;
    private void setAddButtonShown(boolean show) {
        if(expanded != show) {
            expanded = show;
            if(show) {
                addWordButton.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator(3F));
            } else {
                int h = addWordButton.getHeight();
                // Moves down 1.5 times the button's height, e.g. a 56 px button slides 84 px. The
                // show path above uses a stronger deceleration factor of 3.
                addWordButton.animate().translationY(h * 1.5F).setDuration(300).setInterpolator(new DecelerateInterpolator());
            }
        }
    }

    private void onImportClick(View view) {
        analytics.onImportButtonClick();
        startActivity(ImportMenuActivity.createIntent(getContext(),null));
    }

    private void onAddWordClick(View v) {
        analytics.onAddWordButtonClick();
        // onActivityResult recognises this screen's result by request code 4 together with
        // RESULT_OK.
        startActivityForResult(EditWordActivity.createAddIntent(requireContext(), null), 4);
    }

    private void onSearchClick() {
        // Uses request code 3. A result code of 3 from this screen also triggers the add-word
        // success toast.
        startActivityForResult(SearchWordActivity.createIntent(getContext()), 3);
        requireActivity().overridePendingTransition(AnimResources.fade_in, AnimResources.hold);
    }

    @Override
    public void showCategories(List<FrequencyDictionary> categories) {
        adapter.setCategories(categories, WordTextUtils.getEmptyList(getContext(), categories));
    }

    @Override
    public void onError(Throwable error) {
        // toast is assigned only in onViewCreated, so errors arriving earlier are dropped. The
        // localized message is preferred, with toString as the fallback when it is null.
        if (toast != null) {
            String message = error.getLocalizedMessage();
            toast.show(message != null ? message : error.toString());
        }
    }

    @Override
    public void scrollToTop() {
        // During a scroll it jumps straight to the first item instead of animating; the app bar is
        // expanded in both cases.
        if(scrolling) {
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }

        this.appBarLayout.setExpanded(true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so only request 4 returning RESULT_OK or request 3 returning 3
        // shows the toast. Requests 1 and 2 never do.
        if(requestCode == 4 && resultCode == Activity.RESULT_OK ||
           requestCode == 3 && resultCode == 3) {
            toast.show(getString(StringResources.btn_add_word_success_message));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences and analytics are set before any
        // later lifecycle step reads them.
        getAppComponent().injectCategoriesFragment(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_categories, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter may not exist yet, hence the null check. A reload started within the last
        // 200 ms is not repeated, so onStart right after the first load in onViewCreated doesn't
        // load twice.
        if (getPresenter() != null) {
            getPresenter().refreshIfStale();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.headerView = view.findViewById(IdResources.categories_header);
        this.searchView = view.findViewById(IdResources.categories_search_button);
        this.appBarLayout = view.findViewById(IdResources.categories_app_bar);
        this.appBarLayout.setShadowView(view.findViewById(IdResources.categories_shadow_view));

        headerView.setTitle(StringResources.main_bottom_navigation_title_vocabulary);
        headerView.setBackButtonVisible(false);
        headerView.addButton(StringResources.add_word_import_import_btn, CommonButton.ButtonStyle.ClearAccent, this::onImportClick);
        headerView.setFloatingRightButton(true);
        // The adapter reads preferences.getLanguage() at build time, so preferences must
        // already be injected in onCreate.
        adapter =
                new CategoriesAdapter(
                        new CategoriesAdapter.Listener() {
                            @Override
                            public void onInfoClicked(CategoriesAdapter.InfoItem item) {
                                TextDialogFragment.newInstance(
                                        item.title,
                                        item.text,
                                        true,
                                        null,
                                        true)
                                        .show(
                                                getChildFragmentManager(),
                                                null);
                            }

                            @Override
                            public void onActionClicked() {
                                // Request code 2. onActivityResult shows no toast for it.
                                startActivityForResult(EditCategoryActivity.createIntent(getContext()), 2);
                            }

                            @Override
                            public void onSelectionChanged(
                                    FrequencyDictionary category, boolean hasSelection) {
                            }

                            @Override
                            public void onCategoryClicked(FrequencyDictionary category) {
                                // Request code 1, also without a toast.
                                startActivityForResult(CategoryActivity.createIntent(getContext(), category), 1);
                            }
                        },
                        preferences.getLanguage(),
                        true,
                        false,
                        false);

        recyclerView = view.findViewById(IdResources.categories_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LineDividerDecoration(requireContext()));
        recyclerView.addItemDecoration(new ItemBoxDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(
                new ScrollDirectionListener(
                        this::setAddButtonShown));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than idle counts as scrolling, including settling after a fling.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        toast = view.findViewById(IdResources.categories_toast);
        addWordButton = view.findViewById(IdResources.add_word_button);
        addWordButton.setOnClickListener(this::onAddWordClick);
        searchView.setSearchClickListener((this::onSearchClick));
        // Runs after the adapter is built and attached, so showCategories always has an adapter to
        // fill.
        getPresenter().loadCategories();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This callback can arrive before onCreate has injected or before a presenter exists, so
        // both values are checked for null.
        if (isVisibleToUser) {
            if(analytics != null) {
                analytics.onVocabularyShown();
            }
            if(getPresenter() != null) {
                getPresenter().refreshIfStale();
            }
        }
    }

    @Override
    public void setHeaderPadding(int paddingTop) {
        // Applies the top inset given by the main screen to the app bar.
        appBarLayout.setTopPadding(paddingTop);
    }
}
