/*
 * MVP view contract for a word import screen: the presenter reports reading and importing progress
 * as fractions, delivers the words split into new and existing together with the dictionary
 * choices, and toggles the import action, errors and progress.
 */
package app.importing;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import app.data.db.FrequencyDictionary;

import ru.prideren.data.entities.db.Word;

public interface ImportWordView extends MvpView {

    void showReadProgress(float fraction);

    void showImportProgress(float fraction);

    void showWords(FrequencyDictionary selectedDictionary,
                   List<FrequencyDictionary> dictionaries,
                   String selectedCategoryTitle,
                   boolean targetLocked,
                   List<Word> newWords,
                   List<Word> existingWords);

    void showImportDone();

    void setImportEnabled(boolean enabled);

    void showError(Throwable throwable, boolean showTryAgainButton);

    void setProgressVisible(boolean visible);
}
