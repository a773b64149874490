package ru.prideren.englishwords.onboarding.categories;

import java.util.Collections;
import java.util.List;

import ads.AdsPreferences;
import app.data.db.FrequencyDictionary;
import app.mvp.DisposingPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import domain.CategoriesQuery;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Loads categories for onboarding and stores the ones the user chose.
 */
public class OnboardingCategoriesPresenter extends DisposingPresenter<OnboardingCategoriesView> {

	private final CategoriesRepository repository;
	private final AdsPreferences analytics;
	/**
	 * Set when a save starts. It blocks further saves until the save fails or resetSaveState is
	 * called.
	 */
	private boolean saveStarted;

	OnboardingCategoriesPresenter(CategoriesRepository repository, AdsPreferences analytics) {
		this.repository = repository;
		this.analytics = analytics;
	}

	/**
	 * Excludes the user's own categories and applies no search filter or limit.
	 */
	void loadCategories() {
		track(repository.getCategories(CategoriesQuery.builder()
						.includeLocked(true)
						.withProgress(false)
						.includeBuiltIn(true)
						.includeActive(true)
						.includeInactive(true)
						.includeCustom(false)
						.excludedIds(Collections.singletonList("custom"))
						.searchQuery(null)
						.limit(null))
				.flattenAsObservable(Functions.identity())
				.toList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onCategoriesLoaded, this::onLoadError));
	}

	/**
	 * Ignored once a save has started. Each id goes to analytics before the repository save
	 * runs, so they stay recorded even if that call fails.
	 */
	void saveCategories(List<String> categoryIds) {
		if (saveStarted) {
			return;
		}
		saveStarted = true;
		for (String categoryId : categoryIds) {
			analytics.addSelectedCategory(categoryId);
		}
		track(repository.saveSelectedCategories(categoryIds)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onSaved, this::onSaveError));
	}

	void resetSaveState() {
		saveStarted = false;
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

	private void onSaveError(Throwable error) {
		saveStarted = false;
	}
}
