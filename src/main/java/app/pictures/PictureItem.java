package app.pictures;

import com.google.gson.annotations.SerializedName;

/**
 * A picture for a word. source is "user" (location is a content Uri) or "url" (location is a web
 * address); defaultLocation is where any other source is loaded from (for suggested pictures, the
 * thumbnail).
 */
public class PictureItem {

    @SerializedName("type") private final String source;
    @SerializedName("url") private final String location;
    @SerializedName("thumb") private final String defaultLocation;

    public PictureItem(String source, String location, String defaultLocation) {
        this.source = source;
        this.location = location;
        this.defaultLocation = defaultLocation;
    }

    public String getSource() {
        return source;
    }

    public String getLocation() {
        return location;
    }

    public String getDefaultLocation() {
        return defaultLocation;
    }
}
