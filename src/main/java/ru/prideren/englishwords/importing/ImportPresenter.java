/*
 * Drives a word-import screen. loadData reads words through the ImportSource, prepares them
 * against the repository alongside the category list, and stores the result in fields the view is
 * refreshed from. Between loading and importing, setFilterEnabled, setQuery and setNewCategoryName
 * switch between adding to an existing category named by query and creating a new one; each
 * re-pushes the word lists or rechecks whether import is allowed. startImport resolves the target
 * title, adds the words, saves pictures and attached files, then runs the source clean-up,
 * reporting weighted progress through ProgressTracker and counts to analytics. loadData must
 * finish before the setters or startImport run, since they read items, extraWords and categories
 * it fills.
 */
package ru.prideren.englishwords.importing;

import android.util.Pair;

import app.data.db.CachedFile;
import app.data.db.FrequencyDictionary;
import app.data.db.PictureRecord;
import app.importing.ImportWordView;
import app.mvp.DisposingPresenter;
import app.scheduler.LabelFormatter;
import domain.CategoriesQuery;

import ads.AdsPreferences;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import words.SearchableWord;

import importer.EditWordAdapter;
import importer.ImportedData;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

import util.LoadedData;

public class ImportPresenter extends DisposingPresenter<ImportWordView> {

    private final ImportSource importSource;
    private final CategoriesRepository repository;
    private final AppSettingsPreferences preferences;
    private final AdsPreferences analytics;

    /**
     * Edited words from the source, each with a Word plus an optional picture and cached files;
     * only these feed picture and media saving.
     */
    private List<EditWordAdapter> items;
    /**
     * In filter mode, extra words already in the query category; allocated in onDataLoaded and
     * refilled by pushWordsToView.
     */
    private List<Word> matchedWords;
    /**
     * Category described by the imported data; its formatted label seeds newCategoryName and its
     * description is used when a new category is created.
     */
    private FrequencyDictionary category;
    /**
     * Taken from the language preference in loadData; formats labels for the default new name and
     * the duplicate-name check.
     */
    private LabelFormatter labelFormatter;
    // title of the existing category words are imported into
    private String query;
    // whether words are imported into an existing category
    private boolean filterEnabled;
    // whether a category title was given when loading
    private boolean targetLocked;
    // name for a newly created category
    private String newCategoryName;
    // words with the titles of categories they belong to
    private List<SearchableWord> extraWords;
    // categories available as import targets
    private List<FrequencyDictionary> categories;

    ImportPresenter(ImportSource importSource,
                    CategoriesRepository repository,
                    AppSettingsPreferences preferences,
                    AdsPreferences analytics) {
        this.repository = repository;
        this.preferences = preferences;
        this.importSource = importSource;
        this.analytics = analytics;
    }

    /**
     * Used for load failures with the flag true; import failures go through onImportError, which
     * passes false.
     */
    private void showError(Throwable throwable) throws Exception {
        getView().showError(throwable, true);
    }

    /**
     * Passes to setImportEnabled whether import may start. There must be words, they must not all be in
     * the target category already, and a new category name must be non-empty and must not equal an
     * existing formatted title.
     */
    private void updateImportEnabled() {
        boolean noData = items.isEmpty() && extraWords.isEmpty();
        // nothing new to import when every word is already in the target category
        boolean noResults = false;

        // Only extraWords carry category titles, so the check runs only when there are no edited
        // items; e.g. filter on, no items, and two extra words both listing query gives noResults
        // true and import disabled.
        if (filterEnabled && items.isEmpty()) {
            noResults = true;
            for (SearchableWord word : extraWords) {
                if (!word.categoryTitles.contains(query)) {
                    noResults = false;
                    break;
                }
            }
        }

        // newCategoryName must be non-null here; onDataLoaded turns a null formatted name into
        // "".
        getView().setImportEnabled(!noData && !noResults && (filterEnabled || (!newCategoryName.isEmpty() && !isNewNameTaken())));
    }

    private void pushWordsToView() {
        if (filterEnabled) {
            // matchedWords is reused between calls, so it is emptied before refilling.
            matchedWords.clear();

            List<Word> loaded = new ArrayList<>();
            for (EditWordAdapter adapter : items) {
                loaded.add(adapter.word);
            }

            // Extra words already in the query category are shown apart as matches; the rest join
            // the loadable list.
            for (SearchableWord word : extraWords) {
                if (word.categoryTitles.contains(query)) {
                    matchedWords.add(word.word);
                } else {
                    loaded.add(word.word);
                }
            }

            getView().showWords(category, categories, query, targetLocked, loaded, matchedWords);
            return;
        }

        // Without filtering every word is listed as loadable and no matches are shown.
        List<Word> loaded = new ArrayList<>();
        for (EditWordAdapter adapter : items) {
            loaded.add(adapter.word);
        }

        for (SearchableWord word : extraWords) {
            loaded.add(word.word);
        }

        getView().showWords(category, categories, query, targetLocked, loaded, Collections.emptyList());
    }

    /**
     * Compares titles run through the label formatter, the same form used to fill
     * newCategoryName.
     */
    private boolean isNewNameTaken() {
        for (FrequencyDictionary category : categories) {
            if (labelFormatter.format(category).equals(newCategoryName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the edited words together with extraWords, feeding the tracker's load share, then emits
     * true so the chain can continue with map.
     */
    private SingleSource<Boolean> addWords(List<Word> loaded, ProgressTracker tracker, String category) throws Exception {
        return repository.addWords(loaded, extraWords, category, tracker::setLoadProgress)
                .andThen(Single.just(true));
    }

    /**
     * Runs on the io chain after the words are added; loadedAll is not read. Pictures and files
     * are counted first so each progress value is a fraction of its total.
     */
    private Boolean savePicturesAndFiles(ProgressTracker tracker, Boolean loadedAll) throws Exception {
        int pictureCount = 0;
        int mediaCount = 0;
        for (EditWordAdapter adapter : items) {
            if (adapter.picture != null) {
                pictureCount++;
            }
            mediaCount += adapter.files.size();
        }
        // save pictures and media files of each word
        int nextPicture = 0;
        int nextMedia = 0;
        for (EditWordAdapter adapter : items) {
            PictureRecord picture = adapter.picture;
            if (picture != null) {
                // A picture with a local image file is saved from that file; otherwise its
                // in-memory image data is saved.
                if (adapter.imageFile != null) {
                    repository.savePicture(adapter.word, picture.getUrl(),
                            picture.getThumbnailUrl(), adapter.imageFile, picture.isCached());
                } else {
                    repository.savePictureData(adapter.word, picture.getUrl(),
                            picture.getThumbnailUrl(), picture.getImageData(), picture.isCached());
                }

                // Post-increment reports the share done before this picture: with 4 pictures the
                // values are 0, 0.25, 0.5, 0.75. pictureCount is at least 1 here, because this
                // branch needs a non-null picture.
                tracker.setFileProgress(nextPicture++ / (float) pictureCount);
            }

            // group saved files by their modification time
            Map<Long, List<CachedFile>> filesByTime = new HashMap<>();
            for (CachedFile cachedFile : adapter.files) {
                CachedFile saved = repository.saveFile(cachedFile.getFileName(),
                        cachedFile.getContent(), cachedFile.getModifiedAt());

                // Keys come from the source file, while the lists hold the saved copies returned
                // by the repository.
                if (!filesByTime.containsKey(cachedFile.getModifiedAt())) {
                    filesByTime.put(cachedFile.getModifiedAt(), new LinkedList<>());
                }
                filesByTime.get(cachedFile.getModifiedAt()).add(saved);

                tracker.setMediaProgress(nextMedia++ / (float) mediaCount);
            }

            for (Map.Entry<Long, List<CachedFile>> entry : filesByTime.entrySet()) {
                // Runs after all of this word's files are saved, so each group is complete.
                repository.attachFiles(adapter.word.getId(), entry.getKey(), entry.getValue());
            }
        }

        return true;
    }

    private void onImportSuccess(List<Word> loaded, boolean addToExisting) throws Exception {
        // The count includes extra words, while loaded holds only the edited items' words.
        int totalCount = loaded.size() + extraWords.size();
        switch (importSource.getType()) {
            case CSV: analytics.onCsvImported(totalCount, addToExisting); break;
            case REWORD: analytics.onRewordImported(totalCount, addToExisting); break;
            case DATA: analytics.onDataImported(totalCount, addToExisting); break;
        }

        getView().showImportDone();
        getView().setProgressVisible(false);
    }

    private void onImportError(List<Word> loaded, boolean addToExisting, Throwable err) throws Exception {
        int totalCount = loaded.size() + extraWords.size();
        switch (importSource.getType()) {
            case CSV: analytics.onCsvImportFailed(totalCount, addToExisting); break;
            case REWORD: analytics.onRewordImportFailed(totalCount, addToExisting); break;
            case DATA: analytics.onDataImportFailed(totalCount, addToExisting); break;
        }

        getView().showError(err, false);
        getView().setProgressVisible(false);
    }

    /**
     * Source reading fills the bar up to scale; with scale 0.9 a half-read file shows 0.45.
     */
    private void scaleProgress(float scale, float progress) {
        getView().showReadProgress(scale * progress);
    }

    /**
     * Word preparation fills the rest of the bar: with start 0.9, progress 0.5 shows 0.95; with
     * start 0 it spans the whole bar.
     */
    private void mapProgress(float start, float progress) {
        getView().showReadProgress(start + (1 - start) * progress);
    }

    private SingleSource<LoadedData> importData(float start, ImportedData source) throws Exception {
        // Joins the source, the prepared words and the category list into one LoadedData.
        // Categories leave out locked ones but keep built-in and custom ones, being learned or not,
        // without progress.
        return Single.zip(Single.just(source),
                repository.prepareWords(source.words, progress -> {
                    mapProgress(start, progress);
                }),
                repository.getCategories(CategoriesQuery.builder()
                                .includeLocked(false).withProgress(false).includeBuiltIn(true).includeActive(true)
                                .includeInactive(true).includeCustom(true).excludedIds(null).searchQuery(null).limit(null)), LoadedData::new);
    }

    private void onDataLoaded(LoadedData data) {
        // The first slot holds the source, the second a Pair of edit adapters and extra words from
        // prepareWords, the third the category list; the raw casts rely on that layout.
        ImportedData imported = (ImportedData) data.first();
        category = imported.category;
        items = (List) ((Pair) data.second()).first;
        extraWords = (List) ((Pair) data.second()).second;

        matchedWords = new ArrayList<>();

        categories = (List) data.third();
        // Without a given title, the first category becomes the target. query stays null when
        // there are no categories; targetLocked stays false.
        if (query == null && !categories.isEmpty()) {
            query = categories.get(0).getTitle();
        }

        // The imported category's formatted label is the default name for a new category.
        newCategoryName = labelFormatter.format(category);
        if (newCategoryName == null) {
            newCategoryName = "";
        }

        pushWordsToView();
        updateImportEnabled();
    }

    void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;

        pushWordsToView();
        updateImportEnabled();
    }

    /**
     * category must be non-null, since updateImportEnabled calls isEmpty on it; the word lists do
     * not depend on the name, so only enabling is rechecked.
     */
    void setNewCategoryName(String category) {
        newCategoryName = category;
        updateImportEnabled();
    }

    void setQuery(String query) {
        // query must be non-null; an unchanged title skips the refresh.
        if (query.equals(this.query)) {
            return;
        }

        this.query = query;

        pushWordsToView();
        updateImportEnabled();
    }

    void loadData(String query) {
        // A given title selects filter mode and locks the target; null leaves both off and lets
        // onDataLoaded pick the first category.
        this.query = query;
        filterEnabled = query != null;
        targetLocked = query != null;
        labelFormatter = preferences.getLanguage();

        // DATA sources are already in memory, so reading gets no share and preparation fills the
        // bar; file sources give reading the first 90%.
        float start = importSource.getType() == ImportSource.ImportType.DATA ? 0 : 0.9f;

        // If no source type was ever set on the shared ImportSource, loading is refused and an
        // error is shown.
        if (!importSource.hasSource()) {
            Throwable err = new IllegalStateException("The app was restarted, data was lost");
            getView().showError(err, true);
        } else {
            track(importSource.loadWords(progress -> {
                scaleProgress(start, progress);
            }).flatMap(source -> importData(start, source))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onDataLoaded, this::showError));
        }
    }

    void startImport() {
        boolean addToExistingCategory;
        Single<String> search;

        // In filter mode the flag reported to analytics is the matching category's isActive,
        // false when no title matches. New-category mode reports true.
        if (query != null && filterEnabled) {
            addToExistingCategory = false;
            for (FrequencyDictionary category : categories) {
                if (category.getTitle().equals(query)) {
                    addToExistingCategory = category.isActive();
                    break;
                }
            }
            search = Single.just(query);
        } else {
            addToExistingCategory = true;
            // Creates the new category from the edited name and the imported description, then
            // continues with its stored title.
            search = repository.createCategory(newCategoryName, category.getDescription())
                    .map(FrequencyDictionary::getTitle);
        }

        // Only edited items' words go in loaded; addWords passes extraWords separately.
        List<Word> loaded = new ArrayList<>();
        for (EditWordAdapter adapter : items) {
            loaded.add(adapter.word);
        }

        getView().setProgressVisible(true);

        // Weights are fixed from items as they stand at this point.
        ProgressTracker tracker = new ProgressTracker(items);
        // Copied into a local that is never reassigned, so the lambdas below can capture it.
        boolean addToExisting = addToExistingCategory;
        // Words are added first, then pictures and files are saved, and the source clean-up
        // runs last.
        Completable flow = search.flatMap(category -> addWords(loaded, tracker, category))
                .map(loadedAll -> savePicturesAndFiles(tracker, loadedAll))
                .ignoreElement().andThen(importSource.cleanUp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        track(flow.subscribe(() -> onImportSuccess(loaded, addToExisting), err -> onImportError(loaded, addToExisting, err)));
    }

    /**
     * Combines word, picture and media progress into one import bar value, each weighted by its
     * share of all items.
     */
    private class ProgressTracker {

        private final float wordWeight;
        private final float fileWeight;
        private final float mediaWeight;

        private float loadProgress;
        private float fileProgress;
        private float mediaProgress;

        ProgressTracker(List<EditWordAdapter> items) {
            int pictureCount = 0;
            int mediaCount = 0;
            int wordCount = items.size();

            for (EditWordAdapter adapter : items) {
                if (adapter.picture != null) {
                    pictureCount++;
                }
                mediaCount += adapter.files.size();
            }

            // Example: 6 words, 2 pictures and 2 files give total 10 and weights 0.6, 0.2 and 0.2.
            float total = wordCount + pictureCount + mediaCount;
            // with nothing edited, the whole bar follows the word loading progress
            wordWeight = total == 0 ? 1 : wordCount / total;
            fileWeight = total == 0 ? 0 : pictureCount / total;
            mediaWeight = total == 0 ? 0 : mediaCount / total;
        }

        /**
         * Each setter changes one share and reports the weighted sum at once.
         */
        private void updateProgress() {
            getView().showImportProgress(wordWeight * loadProgress + fileWeight * fileProgress + mediaWeight * mediaProgress);
        }

        void setMediaProgress(float progress) {
            mediaProgress = progress;
            updateProgress();
        }

        void setLoadProgress(float progress) {
            loadProgress = progress;
            updateProgress();
        }

        void setFileProgress(float progress) {
            fileProgress = progress;
            updateProgress();
        }
    }
}
