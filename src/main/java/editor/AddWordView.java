package editor;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import app.data.db.CachedFile;
import app.data.db.FrequencyDictionary;
import app.pictures.PictureItem;

import ru.prideren.data.api.word.AutocompletePlainItem;
import ru.prideren.data.entities.db.Word;

/**
 * What AddWordPresenter shows on the add and edit word screen. All calls come on the main thread.
 */
public interface AddWordView extends MvpView {

    void setAutocompleteItems(List<AutocompletePlainItem> items);

    void showSuggestedPicture(PictureItem picture);

    /**
     * The word was added to the chosen category from the existing-word actions.
     */
    void showCopiedToCategory();

    void onError(Throwable error);

    void setLoading(boolean loading);

    void showSaveSuccess();

    /**
     * The words spelt as the one typed; categories.get(i) are the categories of words.get(i).
     */
    void showExistingWords(List<Word> words, List<List<FrequencyDictionary>> categories);

    /**
     * All categories for the category choice, with the title of the one to select.
     */
    void showCategories(String selectedCategory, List<FrequencyDictionary> categories);

    void displayWordWithAudio(Word word, List<CachedFile> audio, Long languageId);
}
