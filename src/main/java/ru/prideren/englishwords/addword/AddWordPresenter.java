/*
 * Drives the add/edit word screen: autocomplete, picture suggestions, duplicate-word search,
 * category selection, loading and saving words, and audio playback. Text the user types goes into
 * one shared subject, queryRelay, which feeds three separate debounced pipelines: autocomplete
 * (started by attachView), picture suggestions (startSuggestPictures) and existing-word search
 * (startSearch). Each pipeline only sees queries sent after it subscribes, so those calls must
 * come before setSearchQuery. Saves and loads do their repository work on the io scheduler and
 * report back to the view on the main thread, switching the loading indicator on before a save and
 * off in both the success and the error handler.
 */
package ru.prideren.englishwords.addword;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.Nullable;

import ads.AdsPreferences;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import app.scheduler.LabelFormatter;
import app.scheduler.WordQueries;

import app.ui.CrashReporter;
import app.ui.LinkUtils;
import app.ui.WordPictureLoader;
import app.ui.WordTextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.ExistingWord;
import app.pictures.PictureItem;

import app.mvp.DisposingPresenter;

import app.data.db.CachedFile;
import app.data.db.FrequencyDictionary;

import ru.prideren.data.api.word.AutocompletePlainItem;
import ru.prideren.data.api.word.AutocompleteResult;
import ru.prideren.data.api.word.SuggestPicturesResult;
import ru.prideren.data.api.word.WordService;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

import editor.AddWordView;

import domain.CategoriesQuery;

import app.resources.DebugFlags;

import util.BitmapUtils;

public class AddWordPresenter extends DisposingPresenter<AddWordView> {
    private final CategoriesRepository repository;
    private final WordService wordService;
    private final AppSettingsPreferences userPreferences;
    private final CrashReporter errorHandler;
    private final AppPreferences addWordPreferences;
    private final WordPictureLoader imageLoader;
    private final AdsPreferences analytics;
    /**
     * Hot subject shared by the autocomplete, picture and search pipelines; a value sent while
     * none of them is subscribed is lost.
     */
    private final PublishSubject<String> queryRelay = PublishSubject.create();
    /**
     * One player is created per presenter and reused for every sample; playAudio resets it before
     * each new source.
     */
    private final MediaPlayer audioPlayer;
    /**
     * Held apart from the other tracked work so that startSuggestPictures and
     * cancelSuggestPictures can dispose only the picture pipeline.
     */
    @Nullable private Disposable suggestionsSubscription;

    AddWordPresenter(
            CategoriesRepository repository,
            WordService wordService,
            AppSettingsPreferences userPreferences,
            CrashReporter errorHandler,
            AppPreferences addWordPreferences,
            WordPictureLoader imageLoader,
            AdsPreferences analytics
    ) {
        this.repository = repository;
        this.wordService = wordService;
        this.userPreferences = userPreferences;
        this.errorHandler = errorHandler;
        this.addWordPreferences = addWordPreferences;
        this.imageLoader = imageLoader;
        this.analytics = analytics;

        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Runs on the main thread, where playAudioSample delivers the file. A file with no content is
     * skipped without touching the player.
     */
    private void playAudio(CachedFile cachedFile) throws Exception {
        if (cachedFile.getContent() == null) {
            return;
        }
        // The bytes are given to the player inline as a base64 data URI, so no temporary file is
        // written.
        String dataSourceBase64 = "data:audio/mp3;base64,"
                + Base64.encodeToString(cachedFile.getContent(), Base64.DEFAULT);
        // reset returns the player to its idle state, which setDataSource needs when an earlier
        // sample has already been played.
        audioPlayer.reset();
        try {
            audioPlayer.setDataSource(dataSourceBase64);
            audioPlayer.prepare();
            audioPlayer.start();
        } catch (IOException ignored) {
        }
    }

    /**
     * Never fails: a network IOException is turned into an empty list, and any other error is
     * recorded first. This keeps switchMapSingle in attachView alive after a failed request.
     */
    private Single<List<AutocompletePlainItem>> autocomplete(String query) {
        if (!TextUtils.isEmpty(query)) {
            final LabelFormatter labelFormatter = userPreferences.getLanguage();
            return wordService.autocomplete(
                    WordTextUtils.getNativeLanguage(),
                    labelFormatter.getCode(),
                    query
            ).subscribeOn(Schedulers.io())
                .map(AddWordPresenter::toPlainItems)
                .doOnError(this::reportNonNetworkError)
                .onErrorReturnItem(Collections.emptyList());
        }
        // A blank query, such as the "" that setSearchQuery sends on stop, clears the list without
        // calling the service.
        return Single.just(Collections.emptyList());
    }

    private void showAutocompleteResults(List<AutocompletePlainItem> items) throws Exception {
        getView().setAutocompleteItems(items);
    }

    private void onAutocompleteError(Throwable t) throws Exception {
        getView().setAutocompleteItems(Collections.emptyList());
    }

    /**
     * Shows the first suggested picture, or null when the request failed, carried no data or
     * returned no pictures.
     */
    private void showPicture(SuggestPicturesResult result) throws Exception {
        PictureItem program = result.isSuccess()
                && result.getData() != null
                && result.getData().getPictures() != null
                && !result.getData().getPictures().isEmpty()
                ? result.getData().getPictures().get(0) : null;
        getView().showSuggestedPicture(program);
    }

    /**
     * Never fails either. A service error becomes an unsuccessful empty result and a blank query a
     * successful empty one, and showPicture turns both into null.
     */
    private Single<SuggestPicturesResult> suggestPictures(String query) {
        query = query.trim();
        if (!TextUtils.isEmpty(query)) {
            // With debug flags on and a configured image URL, the service is bypassed and one
            // fixed picture is returned.
            if (DebugFlags.enabled && !TextUtils.isEmpty(WordQueries.imageUrl())) {
                return Single.fromCallable(AddWordPresenter::placeholderPictures);
            }
            return wordService.suggestPictures(
                    WordTextUtils.getNativeLanguage(),
                    userPreferences.getLanguage().getCode(),
                    query,
                    1,
                    80
            ).subscribeOn(Schedulers.io())
                .onErrorReturnItem(new SuggestPicturesResult(false,
                        new SuggestPicturesResult.SuggestPicturesData(Collections.emptyList(), ""),
                        null
                ));
        }
        return Single.just(
                new SuggestPicturesResult(true,
                        new SuggestPicturesResult.SuggestPicturesData(Collections.emptyList(), ""),
                        null
                )
        );
    }

    /**
     * Builds a successful result holding a single picture of source "url" whose two URL fields
     * both come from WordQueries.imageUrl().
     */
    private static SuggestPicturesResult placeholderPictures() throws Exception {
        return new SuggestPicturesResult(
                true,
                new SuggestPicturesResult.SuggestPicturesData(
                        Collections.singletonList(
                                new PictureItem("url", WordQueries.imageUrl(), WordQueries.imageUrl())
                        ),
                        ""
                ),
                null
        );
    }

    private void onPictureError(Throwable error) throws Exception {
        getView().showSuggestedPicture(null);
    }

    /**
     * Fetches the recordings for the word and the given pronunciation variant and pairs them with
     * the word, so both reach the main thread as one value.
     */
    private SingleSource<Pair> loadWordAudio(Long wordId, Long variantId, Word word) throws Exception {
        return repository.getRecordings(wordId, variantId, false, false
        ).map(audio -> pairWordWithAudio(word, audio));
    }

    private static Pair pairWordWithAudio(Word word, List audio) throws Exception {
        return Pair.create(word, audio);
    }

    /**
     * A picture of source "user" is stored as the encoded resized bitmap, and any other source by
     * its location. The last argument is true only for the "user" and "url" sources.
     */
    private CompletableSource savePicture(PictureItem picture, Word word, Bitmap resizedBitmap) throws Exception {
        String pictureType = picture.getSource();
        String imageUrl = pictureType.equals("user")
                ? BitmapUtils.encode(resizedBitmap)
                : picture.getLocation();
        // When there is no image value, nothing is written, and the surrounding save continues.
        if (imageUrl == null) {
            return Completable.complete();
        }
        return repository.saveWordPicture(
                word,
                picture.getSource(),
                imageUrl,
                resizedBitmap,
                pictureType.equals("user") || pictureType.equals("url")
        );
    }

    // Picture failures do not stop the word from being saved
    private Completable savePictureIfNeeded(Word word, PictureItem picture, boolean pictureReplaced) {
        // With pictureReplaced false the word's picture is left as it is. With it true, a null
        // picture removes any stored picture, and a given one is scaled down before saving.
        return (pictureReplaced
                ? (picture != null
                ? imageLoader.loadBitmap(picture)
                    .observeOn(Schedulers.io())
                    .map(LinkUtils::scaleBitmapDown)
                    .flatMapCompletable(bitmap -> savePicture(picture, word, bitmap))
                    : repository.removeWordPicture(word)
                )
                : Completable.complete()).onErrorComplete();
    }

    /**
     * Errors are recorded and passed to the view. The loading indicator is not used here.
     */
    void copyToCategory(Word word, String categoryTitle) {
        track(
                repository.addToCategory(word.getId(), categoryTitle)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onCopiedToCategory,
                                this::onCopyToCategoryFailed
        ));
    }

    private void onCopiedToCategory() throws Exception {
        getView().showCopiedToCategory();
    }

    private void onCopyToCategoryFailed(Throwable error) throws Exception {
        errorHandler.recordException(error);
        getView().onError(error);
    }

    /**
     * The preferences are written before the save starts and stay written even if the save then
     * fails. The learn-category choice is remembered only when learning is on and the category is
     * not already active, the same case in which saveLearnCategoryIfNeeded acts.
     */
    void saveWord(Word word, PictureItem picture, List<CachedFile> audioFiles,
                  Long audioModifiedAt, FrequencyDictionary currentDictionary,
                  boolean learnAddedWord, boolean learnCategoryWhenLearnAddedWord) {
        final String currentDictionaryTitle = currentDictionary.getTitle();
        addWordPreferences.setLastUsedCategoryForNewWord(currentDictionaryTitle);
        addWordPreferences.setLearnAddedWordChecked(learnAddedWord);
        if (learnAddedWord && !currentDictionary.isActive()) {
            addWordPreferences.setLearnCategoryWhenLearnAddedWordChecked(
                    learnCategoryWhenLearnAddedWord
            );
        }
        getView().setLoading(true);
        // The steps run in order: insert the word, then its picture and attachments, then the
        // learn-category flag. defer builds the last step only after the earlier ones have
        // completed.
        track(
                repository.insertWord(word, currentDictionaryTitle, learnAddedWord)
                        .flatMapCompletable(savedWord -> saveWordWithPicture(picture, audioModifiedAt, audioFiles, savedWord))
                        .andThen(Completable.defer(() -> saveLearnCategoryIfNeeded(
                                learnAddedWord,
                                currentDictionary,
                                learnCategoryWhenLearnAddedWord,
                                currentDictionaryTitle
                        )))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> onWordSaveFinished(learnAddedWord),
                                this::onWordSaveFailed
        ));
    }

    /**
     * A new word always passes pictureReplaced as true, so a null picture goes to
     * removeWordPicture. Picture errors are swallowed, but an attachment error fails the whole
     * save.
     */
    private CompletableSource saveWordWithPicture(
            PictureItem picture, Long audioModifiedAt, List<CachedFile> audioList, Word savedWord
    ) throws Exception {
        return savePictureIfNeeded(savedWord, picture, true).andThen(repository.saveWordAttachments(
                savedWord.getId(),
                audioModifiedAt,
                audioList
        ));
    }

    private CompletableSource saveLearnCategoryIfNeeded(
            boolean learnAddedWord,
            FrequencyDictionary currentDictionary,
            boolean learnCategoryWhenLearnAddedWord,
            String categoryName
    ) throws Exception {
        // Example: learnAddedWord true, an inactive category and the checkbox ticked mark the
        // category as learning. If any one of the three is false, this completes without doing
        // anything.
        return learnAddedWord
                && !currentDictionary.isActive()
                && learnCategoryWhenLearnAddedWord
                ? repository.setCategoryLearning(categoryName, true).ignoreElement()
                : Completable.complete();
    }

    /**
     * Only the success path reports to analytics; a failed save records the exception instead.
     */
    private void onWordSaveFinished(boolean learnAddedWord) throws Exception {
        if (learnAddedWord) {
            analytics.onWordAddedWithLearning();
        } else {
            analytics.onWordAddedWithoutLearning();
        }
        getView().showSaveSuccess();
        getView().setLoading(false);
    }

    private void onWordSaveFailed(Throwable error) throws Exception {
        errorHandler.recordException(error);
        getView().onError(error);
        getView().setLoading(false);
    }

    /**
     * Updates an existing word. Unlike saveWord, picture handling follows pictureReplaced, and no
     * preferences or analytics are written.
     */
    void updateWord(Word word, PictureItem picture, List<CachedFile> audioFiles, Long audioModifiedAt,
                 boolean pictureReplaced) {
        getView().setLoading(true);
        track(
                repository.updateWord(word)
                        .flatMapCompletable(savedWord -> savePictureAndAudio(
                                picture, pictureReplaced, audioModifiedAt, audioFiles, savedWord))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onWordSaved,
                                this::onWordSaveError
        ));
    }

    /**
     * The picture step runs before the attachments. Its errors are swallowed by
     * savePictureIfNeeded, so only a failed word update or attachment save reaches
     * onWordSaveError.
     */
    private CompletableSource savePictureAndAudio(
            PictureItem picture, boolean pictureReplaced, Long audioModifiedAt,
            List<CachedFile> audioFiles, Word savedWord
    ) throws Exception {
        return savePictureIfNeeded(savedWord, picture, pictureReplaced).andThen(
                repository.saveWordAttachments(
                        savedWord.getId(),
                        audioModifiedAt,
                        audioFiles
                )
        );
    }

    private void onWordSaved() throws Exception {
        getView().showSaveSuccess();
        getView().setLoading(false);
    }

    private void onWordSaveError(Throwable error) throws Exception {
        errorHandler.recordException(error);
        getView().onError(error);
        getView().setLoading(false);
    }

    /**
     * Flattens the result into one item per translation, copying the word-level fields into each.
     * Example: two words with 3 and 2 translations give 5 items, and a word with no translations
     * gives none. Null data gives an empty list.
     */
    private static List<AutocompletePlainItem> toPlainItems(AutocompleteResult result) throws Exception {
        final List autocompleteItems = new LinkedList<>();
        if (result.getData() == null) {
            return autocompleteItems;
        }
        for (AutocompleteResult.AutocompleteItem item : result.getData()) {
            for (AutocompleteResult.TranslationItem translationItem : item.getTranslations()) {
                autocompleteItems.add(
                        new AutocompletePlainItem(
                                item.getWord(),
                                item.getTranscription(),
                                translationItem.getTranslation(),
                                translationItem.getPartOfSpeech(),
                                translationItem.getExamples(),
                                item.getPoweredBy()
                        ));
            }
        }
        return autocompleteItems;
    }

    @Override
    public void attachView(AddWordView view) {
        super.attachView(view);
        // A 300 ms debounce sends only the last of a quick run of keystrokes. switchMapSingle
        // drops a request that is still running when a newer query arrives.
        track(
                queryRelay.debounce(300L, TimeUnit.MILLISECONDS)
                        .switchMapSingle(this::autocomplete)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::showAutocompleteResults,
                                this::onAutocompleteError
        ));
    }

    /**
     * When stopped is true, "" is sent first, which clears the autocomplete list. A query that is
     * blank after trimming is not sent at all. Example: " cat " arrives as "cat".
     */
    void setSearchQuery(String currentQuery, boolean stopped) {
        if (stopped) {
            queryRelay.onNext("");
        }
        if (!currentQuery.trim().isEmpty()) {
            queryRelay.onNext(currentQuery.trim());
        }
    }

    void startSuggestPictures() {
        // Disposing the earlier subscription first keeps repeated calls from stacking up several
        // picture pipelines on the subject.
        if (suggestionsSubscription != null) {
            suggestionsSubscription.dispose();
        }
        // The longer 1500 ms debounce together with distinctUntilChanged means a query equal to
        // the last one suggested does not fetch pictures again.
        suggestionsSubscription = track(
                queryRelay.debounce(1500L, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .switchMapSingle(this::suggestPictures)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::showPicture,
                                this::onPictureError
                        )
        );
    }

    void cancelSuggestPictures() {
        if (suggestionsSubscription != null) {
            suggestionsSubscription.dispose();
        }
    }

    /**
     * An IOException is treated as an expected network failure and is not recorded.
     */
    private void reportNonNetworkError(Throwable error) throws Exception {
        if (!(error instanceof IOException)) {
            errorHandler.recordException(error);
        }
    }

    /**
     * Looks up words matching the query after a 1000 ms pause. A failed lookup shows empty lists
     * in the view.
     */
    void startSearch() {
        track(
                queryRelay.debounce(1000L, TimeUnit.MILLISECONDS)
                        .switchMapSingle(repository::findExistingWords)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                this::showWordsWithCategories,
                                this::onWordsLoadError
        ));
    }

    /**
     * Words that belong to no category are dropped. The two lists stay index-aligned:
     * categories.get(i) belongs to words.get(i).
     */
    private void showWordsWithCategories(List<ExistingWord> existingWords) throws Exception {
        final List<List<FrequencyDictionary>> categories = new ArrayList<>();
        List<Word> words = new ArrayList<>();
        for (ExistingWord data : existingWords) {
            if (!data.dictionaries.isEmpty()) {
                categories.add(data.dictionaries);
                words.add(data.word);
            }
        }
        getView().showExistingWords(words, categories);
    }

    private void onWordsLoadError(Throwable error) throws Exception {
        getView().showExistingWords(Collections.emptyList(), Collections.emptyList());
    }

    /**
     * A null title falls back to the category last used for a new word. It is copied into a final
     * local so that the lambda can capture it.
     */
    void loadCategories(@Nullable String title) {
        if (title == null) {
            title = addWordPreferences.getLastUsedCategoryForNewWord();
        }
        final String currentTitle = title;
        track(
                repository.getCategories(
                        CategoriesQuery.builder()
                                .includeLocked(false)
                                .withProgress(false)
                                .includeBuiltIn(true)
                                .includeActive(true)
                                .includeInactive(true)
                                .includeCustom(true)
                                .excludedIds(null)
                                .searchQuery(null)
                                .limit(null)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                list1 -> showSearchResults(currentTitle, list1),
                                this::onSearchError
        ));
    }

    /**
     * With a title, the first category whose title matches exactly is chosen. Until a match is
     * found, the first custom category seen is kept as a fallback. Example: [Food (built-in), Mine
     * (custom), Travel] with "Travel" picks Travel, and with "Gone" picks Mine.
     */
    private void showSearchResults(@Nullable String category, List<FrequencyDictionary> dictionaries)
            throws Exception {
        String selectedCategory = null;
        if (category != null) {
            for (FrequencyDictionary item : dictionaries) {
                if (item.getTitle().equals(category)) {
                    selectedCategory = item.getTitle();
                    break;
                } else if (selectedCategory == null && item.isCustom()) {
                    selectedCategory = item.getTitle();
                }
            }
        }
        // With no title, or with neither a match nor a custom category, the first category in the
        // list is selected.
        selectedCategory = selectedCategory == null ? dictionaries.get(0).getTitle() : selectedCategory;
        getView().showCategories(selectedCategory, dictionaries);
    }

    private void onSearchError(Throwable error) throws Exception {
        errorHandler.recordException(error);
        getView().onError(error);
    }

    void loadWord(Long wordId) {
        // The variant id is read once when loading starts and is used both for the
        // query and for the display.
        final Long variantId = userPreferences.getPronunciationVariant().getId();
        track(
                repository.getWord(wordId, true)
                        .flatMapSingle(word -> loadWordAudio(wordId, variantId, word))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                pair -> showWordWithAudio(variantId, pair),
                                this::onWordLoadError
        ));
    }

    /**
     * The pair from loadWordAudio is raw, so both parts are cast back to Word and List here.
     */
    private void showWordWithAudio(Long variantId, Pair pair) throws Exception {
        getView().displayWordWithAudio((Word) pair.first, (List) pair.second, variantId);
    }

    private void onWordLoadError(Throwable error) throws Exception {
        errorHandler.recordException(error);
        getView().onError(error);
    }

    /**
     * The file is fetched again by name and played on the main thread. A failure is only recorded;
     * nothing is shown to the user.
     */
    void playAudioSample(CachedFile cachedFile) {
        track(
                repository.getCachedFile(cachedFile.getFileName(), true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::playAudio,
                                errorHandler::recordException
        ));
    }
}
