package views;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import model.ExistingWord;

/**
 * The report-a-mistake screen as ReportWordMistakePresenter drives it.
 */
public interface ReportMistakeView extends MvpView {

    void showProgress(boolean show);

    void showError(Throwable error);

    void showReportSuccess();

    /**
     * The other entries spelt as the reported word; an empty list hides them.
     */
    void showExistingWords(List<ExistingWord> words);
}
