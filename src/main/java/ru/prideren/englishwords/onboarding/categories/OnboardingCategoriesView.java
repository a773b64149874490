/*
 * The presenter calls showCategories with the loaded list, or an empty list on failure, and calls
 * openGoalScreen after a successful save.
 */
package ru.prideren.englishwords.onboarding.categories;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import app.data.db.FrequencyDictionary;

import java.util.List;

interface OnboardingCategoriesView extends MvpView {
	void showCategories(List<FrequencyDictionary> categories);
	void openGoalScreen();
}
