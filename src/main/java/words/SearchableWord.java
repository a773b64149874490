package words;

import java.util.Collection;

import ru.prideren.data.entities.db.Word;

/**
 * A word already in the database, with the titles of the categories it is in.
 */
public class SearchableWord {

    public final Word word;
    public final Collection<String> categoryTitles;

    public SearchableWord(Word word, Collection<String> categoryTitles) {
        this.word = word;
        this.categoryTitles = categoryTitles;
    }
}
