package study;

import app.scheduler.QueueState;
import app.scheduler.ReviewScheduler;

import review.ReviewPhase;

/**
 * A card that was shown, kept so its answer can be undone: the word's review state before the
 * answer, the direction and queue state it was asked in, and the study log row the answer wrote.
 */
public class HistoryItem {

    private final long wordId;
    private ReviewScheduler.CardState cardState;
    private final QueueState queue;
    private final ReviewPhase phase;
    private Long logId;

    public HistoryItem(long wordId, ReviewScheduler.CardState cardState, QueueState queue, ReviewPhase phase) {
        this.wordId = wordId;
        this.cardState = cardState;
        this.queue = queue;
        this.phase = phase;
    }

    public long getWordId() {
        return wordId;
    }

    /**
     * The word's review state before the answer.
     */
    public ReviewScheduler.CardState getCardState() {
        return cardState;
    }

    public void setCardState(ReviewScheduler.CardState cardState) {
        this.cardState = cardState;
    }

    /**
     * The study log row the answer wrote; null before the answer or when it wrote none.
     */
    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }

    public ReviewPhase getPhase() {
        return phase;
    }

    public QueueState getQueue() {
        return queue;
    }
}
