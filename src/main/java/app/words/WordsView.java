/*
 * Contract the words screen's presenter uses to drive its view: loading, refresh and page state,
 * card flips and advances, scrolling, word menus with their categories, and results of the copy,
 * remove, reset and select actions. It also carries errors.
 */
package app.words;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.ui.LoadingStateView;

import java.util.List;

import app.data.db.FrequencyDictionary;

import review.ReviewWord;

import ru.prideren.data.entities.db.Word;

public interface WordsView extends MvpView {
    void flipCurrentCard();
    void hideLoading();

    /**
     * The categories arrive paired with the word, so the view can tell which word they are for.
     */
    void showWordMenu(ReviewWord word, List<FrequencyDictionary> categories);

    void scrollToPosition(int position);
    void setRefreshing(boolean refreshing);
    void showWordCopied(Word word, String category);

    void showWordRemoved(ReviewWord item);
    void showWordReset(ReviewWord item);
    void onError(Throwable e);

    void showWordSelected(ReviewWord item);

    void showViewState(LoadingStateView.ViewState state);

    void showWordsPage(List<ReviewWord> items, int page);
    void showNextCard();
}
