/*
 * Presenter for the category selection screen. Both the load and the save run their repository
 * call on the io scheduler and deliver the result on the Android main thread. Each subscription is
 * handed to track. The loaded list goes to the view's showCategories. A completed save calls the
 * view's close. Errors in both flows are swallowed, so a failed load leaves the list empty and a
 * failed save keeps the screen open.
 */
package ru.prideren.englishwords.selectcategories;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.data.db.FrequencyDictionary;
import app.mvp.DisposingPresenter;
import domain.CategoriesQuery;
import app.views.SelectCategoriesView;

import ru.prideren.data.repository.CategoriesRepository;

public class SelectCategoriesPresenter extends DisposingPresenter<SelectCategoriesView> {
	private final CategoriesRepository repository;

	SelectCategoriesPresenter(CategoriesRepository repository) {
		this.repository = repository;
	}

	void loadCategories() {
		// Asks for every kind of category, with no id, search or limit filter. The subscription
		// is passed to track so the presenter keeps it.
		track(repository
				.getCategories(CategoriesQuery.builder()
						.includeLocked(true)
						.withProgress(true)
						.includeBuiltIn(true)
						.includeActive(true)
						.includeInactive(true)
						.includeCustom(true)
						.excludedIds(null).searchQuery(null).limit(null))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onCategoriesLoaded, SelectCategoriesPresenter::onLoadError)
		);
	}

	/**
	 * Runs on the main thread, because of observeOn in loadCategories.
	 */
	private void onCategoriesLoaded(List<FrequencyDictionary> categories) throws Exception {
		getView().showCategories(categories);
	}

	private static void onLoadError(Throwable e) throws Exception {
		// load errors are ignored
	}

	/**
	 * The keys are the adapter's selected ids. The repository replaces the stored selection with
	 * them, and nothing is checked here first: an empty list is passed through unchanged.
	 */
	void saveCategories(List<String> keys) {
		track(repository.setSelectedCategories(keys)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onSaveComplete, SelectCategoriesPresenter::onSaveError)
		);
	}

	/**
	 * This is the only path that closes the screen after Done.
	 */
	private void onSaveComplete() throws Exception {
		getView().close();
	}

	private static void onSaveError(Throwable e) throws Exception {
		// save errors are ignored
	}
}
