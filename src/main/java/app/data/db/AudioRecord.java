package app.data.db;

/**
 * audioId is boxed and the only settable field, so it may be null until assigned.
 */
public class AudioRecord {

    private Long audioId;
    private long duration;
    private String path;

    public AudioRecord(Long audioId, long duration, String path) {
        this.audioId = audioId;
        this.duration = duration;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Long getAudioId() {
        return audioId;
    }

    public long getDuration() {
        return duration;
    }

    public void setAudioId(Long audioId) {
        this.audioId = audioId;
    }
}
