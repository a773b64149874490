/*
 * Holds a picture's id, full and thumbnail links, optional image bytes and a cached flag; only the
 * id and the bytes can change after construction.
 */
package app.data.db;

public class PictureRecord {

    /**
     * Boxed, so it can hold null until setPictureId sets it.
     */
    private Long pictureId;
    private String url;
    private String thumbnailUrl;
    private byte[] imageData;
    private boolean cached;

    public PictureRecord(Long pictureId, String url, String thumbnailUrl, byte[] imageData, boolean cached) {
        this.pictureId = pictureId;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.imageData = imageData;
        this.cached = cached;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public boolean isCached() {
        return cached;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Keeps the caller's array reference; it is not copied.
     */
    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }
}
