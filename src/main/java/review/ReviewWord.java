package review;

import ru.prideren.data.entities.db.Word;

/**
 * A card: a word asked in one direction, with the category it was picked from (its title) and
 * the queue state of that direction when it was picked.
 */
public class ReviewWord {

    private Word word;
    private final ReviewPhase phase;
    private final String categoryId;
    private final int queueState;
    private final boolean reportable;

    public ReviewWord(Word word, ReviewPhase phase, String categoryId, int queueState, boolean reportable) {
        this.word = word;
        this.phase = phase;
        this.categoryId = categoryId;
        this.queueState = queueState;
        this.reportable = reportable;
    }

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    public ReviewPhase getPhase() {
        return phase;
    }

    /**
     * The title of the category the card was picked from; null when it is in none.
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * A QueueState code.
     */
    public int getQueueState() {
        return queueState;
    }

    /**
     * Words of the app's own categories can be reported as mistaken; the user's own cannot.
     */
    public boolean canReportMistake() {
        return reportable;
    }
}
