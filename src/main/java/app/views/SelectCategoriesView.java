package app.views;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import app.data.db.FrequencyDictionary;

/**
 * The screen for choosing the categories to learn.
 */
public interface SelectCategoriesView extends MvpView {

    void showCategories(List<FrequencyDictionary> categories);

    /**
     * The choice is saved.
     */
    void close();
}
