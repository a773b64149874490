package app.data.db;

/**
 * id is boxed and the only settable field, so it may be null until assigned.
 */
public class AudioRecord {

    private Long id;
    private long wordId;
    private String category;

    public AudioRecord(Long id, long wordId, String category) {
        this.id = id;
        this.wordId = wordId;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public Long getId() {
        return id;
    }

    public long getWordId() {
        return wordId;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
