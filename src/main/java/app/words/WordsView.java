package app.words;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.ui.LoadingStateView;

import java.util.List;

import app.data.db.FrequencyDictionary;

import review.ReviewWord;

import ru.prideren.data.entities.db.Word;

/**
 * Contract for the word screen.
 */
public interface WordsView extends MvpView {
    void showLoading();
    void hideLoading();

    /**
     * Results arrive paired with the searched word, so the view can tell which query they answer.
     */
    void showSearchResults(ReviewWord word, List<FrequencyDictionary> results);

    void showErrorMessage(int id);
    void setRefreshing(boolean refreshing);
    void showTranslation(Word word, String translation);

    void showWordAdded(ReviewWord item);
    void showWordRemoved(ReviewWord item);
    void onError(Throwable e);

    void showWordSelected(ReviewWord item);

    void showViewState(LoadingStateView.ViewState state);

    void showWordsPage(List<ReviewWord> items, int page);
    void showNextCard();
}
