package ru.prideren.englishwords.onboarding.categories;

import java.util.Collections;
import java.util.List;

import ads.AdsPreferences;
import app.data.db.FrequencyDictionary;
import app.mvp.DisposingPresenter;
import query.CategoriesQuery;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Loads categories for onboarding and stores the ones the user chose.
 */
public class OnboardingCategoriesPresenter extends DisposingPresenter<OnboardingCategoriesView> {

	private final CategoriesRepository repository;
	private final AdsPreferences selectionStore;
	/**
	 * Set when a save starts. It blocks further saves until resetSaveState is called.
	 */
	private boolean loaded;

	OnboardingCategoriesPresenter(CategoriesRepository repository, AdsPreferences selectionStore) {
		this.repository = repository;
		this.selectionStore = selectionStore;
	}

	/**
	 * Excludes the "custom" category and applies no parent or search filter.
	 */
	void loadCategories() {
		track(repository.getCategories(CategoriesQuery.builder()
						.withWordCount(true)
						.onlySelected(false)
						.withProgress(true)
						.withLearnedCount(true)
						.withNewCount(true)
						.withIcons(true)
						.excludedIds(Collections.singletonList("custom"))
						.searchQuery(null)
						.parentId(null))
				.m(k9.a_2.d())
				.V()
				.w(ba.a_2.c())
				.r(f9.a_2.a())
				.u(this::onCategoriesLoaded, this::onLoadError));
	}

	/**
	 * Ignored once a save has started. Each id goes to selectionStore before the repository save
	 * runs, so they stay recorded even if that call fails.
	 */
	void saveCategories(List<String> categoryIds) {
		if (loaded) {
			return;
		}
		loaded = true;
		for (String categoryId : categoryIds) {
			selectionStore.addSelectedCategory(categoryId);
		}
		track(repository.saveSelectedCategories(categoryIds)
				.z(ba.a_2.c())
				.r(f9.a_2.a())
				.x(this::onSaved, OnboardingCategoriesPresenter::onSaveError));
	}

	void resetSaveState() {
		loaded = false;
	}

	private void onCategoriesLoaded(List<FrequencyDictionary> dictionaries) {
		getView().showCategories(dictionaries);
	}

	private void onLoadError(Throwable error) {
		// При ошибке показываем пустой список
		getView().showCategories(Collections.emptyList());
	}

	private void onSaved() {
		getView().openGoalScreen();
	}

	private static void onSaveError(Throwable error) {

	}
}
