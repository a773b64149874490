package categories;

import domain.CategoriesQuery;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import app.mvp.DisposingPresenter;

import ru.prideren.data.repository.CategoriesRepository;

/**
 * Loads every category kind for the categories screen and delivers the result on the main thread.
 */
class CategoriesPresenter
        extends DisposingPresenter<CategoriesView> {
    private final CategoriesRepository repository;
    /**
     * A value of 0 means nothing has loaded yet, so the first refreshIfStale always reloads.
     */
    private long lastLoadTime = 0;

    CategoriesPresenter(CategoriesRepository repository) {
        this.repository = repository;
    }

    void loadCategories() {
        // The time is stamped when the load starts, not when it finishes, so a slow load still
        // blocks refreshes for 200 ms.
        lastLoadTime = System.currentTimeMillis();

        // Every include flag is true and excluded ids, search and limit are null, so the query is not
        // narrowed by any of them.
        track(repository.getCategories(
                CategoriesQuery.builder()
                        .includeLocked(true)
                        .withProgress(true)
                        .includeBuiltIn(true)
                        .includeActive(true)
                        .includeInactive(true)
                        .includeCustom(true)
                        .excludedIds(null)
                        .searchQuery(null)
                        .limit(null)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCategoriesLoaded, this::onLoadError));
    }

    // Reloads only if the previous load started more than 200 ms ago.
    void refreshIfStale() {
        if (System.currentTimeMillis() - lastLoadTime > 200) {
            loadCategories();
        }
    }

    /**
     * The list arrives untyped and goes to showCategories unchanged.
     */
    private void onCategoriesLoaded(List categories) throws Exception {
        getView().showCategories(categories);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }
}
