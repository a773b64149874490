package ru.prideren.englishwords.onboarding.categories;

import b5.f_2;
import app.data.db.FrequencyDictionary;

import java.util.List;

/**
 * Callbacks the presenter uses to drive the categories screen.
 */
interface OnboardingCategoriesView extends f_2 {
	void showCategories(List<FrequencyDictionary> categories);
	void openGoalScreen();
}
