package study;

import ru.prideren.data.entities.db.Word;

/**
 * The outcome of an answer: the word as saved, and the id of the study log row the answer wrote
 * (null when the answer changed nothing).
 */
public class WordUpdate {

    public final Word word;
    public final Long logId;

    public WordUpdate(Word word, Long logId) {
        this.word = word;
        this.logId = logId;
    }
}
