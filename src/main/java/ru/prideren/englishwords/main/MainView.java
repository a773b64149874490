/*
 * Declares what the main presenter can ask of the screen, showing totals and summary or reporting
 * an error, and maps numeric tab values to tabs.
 */
package ru.prideren.englishwords.main;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.prideren.data.repository.CategoriesRepository.Summary;
import ru.prideren.data.repository.CategoriesRepository.Totals;

interface MainView extends MvpView {
    void showData(Totals progress, Summary summary);

    void onError(Throwable e);

    /**
     * Values are not declaration order: CATEGORIES is declared first but has value 1.
     */
    enum MainTab {
        CATEGORIES(1),
        LEARN(0),
        MENU(2);

        private final int value;

        MainTab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any unknown value falls back to LEARN, e.g. fromValue(5) returns LEARN.
         */
        static MainTab fromValue(int value) {
            for (MainTab tab : values()) {
                if (tab.getValue() == value) {
                    return tab;
                }
            }
            return LEARN;
        }
    }
}
