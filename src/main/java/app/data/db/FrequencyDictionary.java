/*
 * Holds one list entry: title, description, active and locked flags, a boxed total count, source,
 * path and image link, plus a rate and an offset that neither constructor sets. Static helpers
 * give the fixed five top-list names and test a string against them.
 */
package app.data.db;

import java.util.Arrays;
import java.util.List;

public class FrequencyDictionary {

    /**
     * Arrays.asList returns a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<String> getTopLists() {
        return Arrays.asList("top100", "top300", "top1000", "top3000", "top5000");
    }

    /**
     * Matches the same five names as getTopLists, case-sensitively; a null t throws
     * NullPointerException, and a new name must be added to both methods.
     */
    public static boolean isTopList(String t) {
        return t.equals("top100") || t.equals("top300") || t.equals("top1000") ||
                t.equals("top3000") || t.equals("top5000");
    }

    private String description;
    private String title;
    private boolean active;
    private boolean locked;
    private Long totalCount;
    private String source;
    private String path;
    private String imageUrl;

    /**
     * Both stay 0 until setRate or setOffset is called.
     */
    private float rate = 0f;
    private int offset = 0;

    /**
     * Description is the fourth argument, after the two flags, though it is the first field
     * declared.
     */
    public FrequencyDictionary(String title, boolean active, boolean locked, String description,
                               Long totalCount, String source, String path, String imageUrl) {
        this.title = title;
        this.active = active;
        this.locked = locked;
        this.description = description;
        this.totalCount = totalCount;
        this.source = source;
        this.path = path;
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Categories the user made have the source "custom".
     */
    public boolean isCustom() {
        // Comparing from the literal makes a null source return false instead of throwing.
        return "custom".equals(source);
    }

    public String getSource() {
        return source;
    }

    public String getPath() {
        return path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getRate() {
        return rate;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public int getOffset() {
        return offset;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Leaves every field at its default: null strings and count, false flags, zero rate and
     * offset.
     */
    public FrequencyDictionary() {
    }
}
