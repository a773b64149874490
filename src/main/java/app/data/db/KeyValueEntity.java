package app.data.db;

/**
 * A row of the SETTINGS table: a setting stored in the database under its key (see AppSettings).
 */
public class KeyValueEntity {

    private String key;
    private String value;

    public KeyValueEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
