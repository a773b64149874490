/*
 * Presenter for the report screen. It looks up existing entries for a word through the repository
 * and posts a correction through WordService, doing both on the io scheduler and delivering
 * results on the main thread. Each subscription is handed to track from DisposingPresenter. A
 * failed lookup becomes an empty list, so the screen only hides the list. A failed report is sent
 * to the crash reporter and shown to the user.
 */
package ru.prideren.englishwords.report;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.scheduler.LabelFormatter;

import app.ui.CrashReporter;
import app.ui.WordTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ExistingWord;

import app.mvp.DisposingPresenter;

import ru.prideren.data.api.word.WordMistakeReportResult;
import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

import views.ReportMistakeView;

public class ReportWordMistakePresenter extends DisposingPresenter<ReportMistakeView> {

    private final WordService wordService;
    private final AppSettingsPreferences preferences;
    private final CrashReporter errorReporter;
    private final CategoriesRepository wordRepository;

    ReportWordMistakePresenter(WordService wordService,
                               AppSettingsPreferences preferences,
                               CrashReporter errorReporter,
                               CategoriesRepository wordRepository) {
        this.wordService = wordService;
        this.preferences = preferences;
        this.errorReporter = errorReporter;
        this.wordRepository = wordRepository;
    }

    void loadExistingWords(String word, String translation) {
        // Read once on the calling thread and captured, so filtering uses the same formatter even
        // if the setting changes mid-request.
        LabelFormatter languageNames = preferences.getLanguage();
        track(wordRepository.findExistingWords(word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        foundWords -> excludeOwnWord(languageNames, translation, foundWords),
                        error -> onExistingWordsError(error)
                ));
    }

    // Drops the entries whose translation is the one being reported
    private void excludeOwnWord(LabelFormatter languageNames, String translation,
                                List<ExistingWord> foundWords) throws Exception {
        List<ExistingWord> filtered = new ArrayList<>();
        for (ExistingWord existingWord : foundWords) {
            // Example: reporting translation "go" when the found entries translate to "go" and
            // "walk" leaves only "walk".
            if (!languageNames.getTranslation(existingWord.word).equals(translation)) {
                filtered.add(existingWord);
            }
        }
        getView().showExistingWords(filtered);
    }

    /**
     * The error is neither recorded nor shown; the screen just behaves as if nothing was found.
     */
    private void onExistingWordsError(Throwable error) throws Exception {
        getView().showExistingWords(Collections.emptyList());
    }

    void reportMistake(String word, String translation,
                       String newWord, String newTranslation, String comment) {
        // Repeats the activity's own check so that no request is built without both original
        // values.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(translation)) {
            getView().showError(new Exception("Something went wrong"));
            return;
        }
        getView().showProgress(true);
        // Building the map inside fromCallable runs the preference read and map construction on
        // the io thread as part of the chain, and flatMap hands the map to the service call.
        track(Single.fromCallable(() -> buildReportParams(word, translation, newWord, newTranslation, comment))
                .flatMap(wordService::reportMistake)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideProgress())
                .subscribe(
                        result -> onReportResult(result),
                        error -> onReportError(error)
                ));
    }

    /**
     * Example with language code C, word "run", translation "go", new word "ran", empty new
     * translation and comment: keys are lang, wrd="run", C="go", wrd_new="ran". Optional keys are
     * added only when non-empty.
     */
    private Map<String, String> buildReportParams(String word, String translation,
                                  String newWord, String newTranslation,
                                  String comment) throws Exception {
        String translationLanguage = preferences.getLanguage().getLanguageCode();
        Map<String, String> data = new HashMap<>();
        data.put("lang", WordTextUtils.getEmptyText());
        data.put("wrd", word);
        data.put(translationLanguage, translation);
        if (!TextUtils.isEmpty(newWord)) {
            data.put("wrd_new", newWord);
        }
        if (!TextUtils.isEmpty(newTranslation)) {
            data.put(translationLanguage + "_new", newTranslation);
        }
        if (!TextUtils.isEmpty(comment)) {
            data.put("comment", comment);
        }
        return data;
    }

    private void hideProgress() throws Exception {
        getView().showProgress(false);
    }

    private void onReportResult(WordMistakeReportResult result) throws Exception {
        // A result that is not a success is shown with the same generic message as the
        // missing-input case and is not recorded.
        if (result.isSuccess()) {
            getView().showReportSuccess();
        } else {
            getView().showError(new Exception("Something went wrong"));
        }
    }

    private void onReportError(Throwable error) throws Exception {
        errorReporter.recordException(error);
        getView().showError(error);
    }
}
