/*
 * Base class for the typed preference classes. It holds the SettingsPreferences wrapper and offers
 * string-keyed read, write and remove helpers that all go to the one underlying SharedPreferences.
 * Each read takes a default that is returned when the key is absent. Each write or removal opens
 * its own editor and applies it, so several writes in a row cost one editor each.
 */
package ru.prideren.data.preferences;

public class BasePreferences {
    protected final SettingsPreferences preferences;

    /**
     * The constructor is package-private, so subclasses must live in this package.
     */
    BasePreferences(SettingsPreferences preferences) {
        this.preferences = preferences;
    }

    protected boolean hasKey(String key) {
        return preferences.getSharedPreferences().contains(key);
    }

    protected boolean readBoolean(String key, boolean defaultValue) {
        return preferences.getSharedPreferences().getBoolean(key, defaultValue);
    }

    protected float readFloat(String key, float defaultValue) {
        return preferences.getSharedPreferences().getFloat(key, defaultValue);
    }

    protected int readInt(String key, int defaultValue) {
        return preferences.getSharedPreferences().getInt(key, defaultValue);
    }

    protected long readLong(String key, long defaultValue) {
        return preferences.getSharedPreferences().getLong(key, defaultValue);
    }

    protected String readString(String key, String defaultValue) {
        return preferences.getSharedPreferences().getString(key, defaultValue);
    }

    protected void removeKey(String key) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this call already sees the key as gone.
        preferences.getSharedPreferences().edit().remove(key).apply();
    }

    protected void writeBoolean(String key, boolean value) {
        preferences.getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    protected void writeFloat(String key, float value) {
        preferences.getSharedPreferences().edit().putFloat(key, value).apply();
    }

    protected void writeInt(String key, int value) {
        preferences.getSharedPreferences().edit().putInt(key, value).apply();
    }

    protected void writeLong(String key, long value) {
        preferences.getSharedPreferences().edit().putLong(key, value).apply();
    }

    protected void writeString(String key, String value) {
        preferences.getSharedPreferences().edit().putString(key, value).apply();
    }
}
