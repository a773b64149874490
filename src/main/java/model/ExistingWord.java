package model;

import app.data.db.FrequencyDictionary;

import java.util.List;

import ru.prideren.data.entities.db.Word;

/**
 * A word already in the database, with the categories it belongs to.
 */
public class ExistingWord {

    public final Word word;
    public final List<FrequencyDictionary> dictionaries;

    public ExistingWord(Word word, List<FrequencyDictionary> dictionaries) {
        this.word = word;
        this.dictionaries = dictionaries;
    }
}
