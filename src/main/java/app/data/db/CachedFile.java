/*
 * Holds a named byte payload with a cached flag and an optional modification time; only the
 * content can be replaced afterwards.
 */
package app.data.db;

public class CachedFile {

    private String fileName;
    private boolean cached;
    private byte[] content;

    /**
     * Boxed, so it may be null.
     */
    private Long modifiedAt;

    public CachedFile(String fileName, boolean cached, byte[] content, Long modifiedAt) {
        this.fileName = fileName;
        this.cached = cached;
        this.content = content;
        this.modifiedAt = modifiedAt;
    }

    public byte[] getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isCached() {
        return cached;
    }

    public Long getModifiedAt() {
        return modifiedAt;
    }

    /**
     * Stores the caller's array as given, without copying it.
     */
    public void setContent(byte[] content) {
        this.content = content;
    }
}
