package app.scheduler;

import app.data.db.FrequencyDictionary;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.prideren.data.entities.db.Example;
import ru.prideren.data.entities.db.Word;

/**
 * A language that words are translated into: its codes and name, and how a word's translation and
 * examples in it are read and written. The word table keeps English translations (columns ENG and
 * EXAMPLES_ENG).
 */
public enum LabelFormatter {
    ENGLISH("eng", "en", "English");

    private static final Gson GSON = new Gson();

    private final String code;
    private final String languageCode;
    private final String title;

    LabelFormatter(String code, String languageCode, String title) {
        this.code = code;
        this.languageCode = languageCode;
        this.title = title;
    }

    /**
     * ISO 639-2 code, as Locale.getISO3Language() gives it.
     */
    public String getCode() {
        return code;
    }

    /**
     * ISO 639-1 code.
     */
    public String getLanguageCode() {
        return languageCode;
    }

    public String getName() {
        return title;
    }

    public String getTranslation(Word word) {
        return word.getEng();
    }

    public void setTranslation(Word word, String translation) {
        word.setEng(translation);
    }

    /**
     * A word without examples gives an empty list.
     */
    public List<Example> getExamples(Word word) {
        if (word.getExamplesEng() == null) {
            return Collections.emptyList();
        }
        return GSON.fromJson(word.getExamplesEng(), new TypeToken<List<Example>>() { }.getType());
    }

    /**
     * With dropBlank, examples with neither a sentence nor a translation are left out.
     */
    public void setExamples(Word word, List<Example> examples, boolean dropBlank) {
        List<Example> kept = new ArrayList<>(examples.size());
        for (Example example : examples) {
            if (!dropBlank || !isBlank(example.getSentence()) || !isBlank(example.getTranslation())) {
                kept.add(example);
            }
        }
        word.setExamplesEng(kept.isEmpty() ? null : GSON.toJson(kept));
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The name a category is shown under.
     */
    public String format(FrequencyDictionary category) {
        return category.getTitle();
    }
}
