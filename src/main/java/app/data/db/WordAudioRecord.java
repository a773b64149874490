package app.data.db;

/**
 * Links a word to one of its audio files (a CachedFile, by file name). id is null until the row
 * is inserted.
 */
public class WordAudioRecord {

    private Long id;
    private long wordId;
    private String fileName;

    public WordAudioRecord(Long id, long wordId, String fileName) {
        this.id = id;
        this.wordId = wordId;
        this.fileName = fileName;
    }

    public Long getId() {
        return id;
    }

    public long getWordId() {
        return wordId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
