/*
 * Holds a note with counters and times named correct, firstSeen, lastSeen, interval, ease, reviews
 * and createdAt; all are fixed at construction except the boxed id.
 */
package app.data.db;

public class StatsRecord {

    /**
     * The only nullable and settable field; setRecordId fills it once an id exists.
     */
    private Long recordId;
    private long correct;
    private String note;
    private long firstSeen;
    private long lastSeen;
    private long interval;
    private long ease;
    private long reviews;
    private long createdAt;

    /**
     * Seven long parameters sit in a row, and swapping two still compiles, so callers must match
     * this order exactly.
     */
    public StatsRecord(Long recordId, long correct, String note, long firstSeen,
                       long lastSeen, long interval, long ease, long reviews, long createdAt) {
        this.recordId = recordId;
        this.correct = correct;
        this.note = note;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
        this.interval = interval;
        this.ease = ease;
        this.reviews = reviews;
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getNote() {
        return note;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public long getReviews() {
        return reviews;
    }

    public long getInterval() {
        return interval;
    }

    public long getEase() {
        return ease;
    }

    public long getCorrect() {
        return correct;
    }

    public long getFirstSeen() {
        return firstSeen;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
}
