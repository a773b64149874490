package model;

/**
 * The pronunciation variant transcriptions are shown in. A null id is the words' own
 * transcription; any other id names a variant that words may hold a transcription for.
 */
public class Dictionary {
    private final Long id;

    public Dictionary(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    /**
     * The variant key a word's transcriptions are stored under: the id as text, or "default" for
     * the words' own transcription.
     */
    public String getCode() {
        return id != null ? id.toString() : "default";
    }
}
