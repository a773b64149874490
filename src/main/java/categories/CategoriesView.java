/*
 * Declares the callbacks CategoriesPresenter uses to deliver the loaded category list or a load
 * error.
 */
package categories;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import app.data.db.FrequencyDictionary;

interface CategoriesView
        extends MvpView {
    void showCategories(List<FrequencyDictionary> categories);

    void onError(Throwable throwable);
}
