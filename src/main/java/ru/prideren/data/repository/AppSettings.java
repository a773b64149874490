/*
 * Typed settings stored as strings in the key-value DAO that the injected AppRouter supplies. Each
 * put* method converts its value to text and passes it to putString. Each get* method loads the
 * row again and converts it back, returning the caller's fallback when the row or its value is
 * missing. Nothing is cached, so every call is a separate DAO access.
 */
package ru.prideren.data.repository;

import app.scheduler.AppRouter;

import app.data.db.KeyValueEntity;

import java.util.Locale;

public class AppSettings {

    private final AppRouter settings;

    public AppSettings(AppRouter settings) {
        this.settings = settings;
    }

    public void putLong(String key, long value) {
        putString(key, Long.toString(value));
    }

    /**
     * Stored text that is not a whole number, such as "2.5000" written by putFloat, makes
     * Long.parseLong throw NumberFormatException instead of returning the fallback.
     */
    public long getLong(String key, long fallback) {
        KeyValueEntity keyValueEntity = settings.getKeyValueDao()
                .load(key);

        if (keyValueEntity == null ||
                keyValueEntity.getValue() == null) {
            return fallback;
        } else {
            return Long.parseLong(keyValueEntity.getValue());
        }
    }

    /**
     * True whenever a row exists, even one whose value is null, which the getters treat as
     * missing.
     */
    public boolean hasKey(String key) {
        return settings.getKeyValueDao()
                .load(key) != null;
    }

    public void putBoolean(String key, boolean value) {
        putString(key, value ? "1" : "0");
    }

    public boolean getBoolean(String key, boolean fallback) {
        KeyValueEntity keyValueEntity = settings.getKeyValueDao()
                .load(key);

        if (keyValueEntity != null &&
                keyValueEntity.getValue() != null) {
            // Any stored text other than "0" reads as true, so "1", "true" and an empty string all
            // give true.
            fallback = !keyValueEntity.getValue().equals("0");
        }

        return fallback;
    }

    public float getFloat(String key, float fallback) {
        KeyValueEntity keyValueEntity = settings.getKeyValueDao()
                .load(key);

        if (keyValueEntity == null) return fallback;
        String value = keyValueEntity.getValue();
        if (value == null) {
            return fallback;
        } else {
            // Comma decimals such as "3,5" parse as 3.5; text that still fails to parse returns
            // the fallback.
            value = value.replace(',', '.');

            try {
                return Float.valueOf(value);
            } catch (Exception ex) {
                return fallback;
            }
        }
    }

    public void putFloat(String key, float value) {
        // Locale.US forces a dot separator with four decimals, so 1/3f is stored as "0.3333" and
        // reads back rounded.
        putString(key, String.format(Locale.US, "%.04f", value));
    }

    public String getString(String key, String fallback) {
        KeyValueEntity keyValueEntity = settings.getKeyValueDao()
                .load(key);

        if (keyValueEntity == null ||
                keyValueEntity.getValue() == null) {
            return fallback;
        } else {
            return keyValueEntity.getValue();
        }
    }

    public void putString(String key, String value) {
        KeyValueEntity keyValueEntity = new KeyValueEntity(key, value);

        settings.getKeyValueDao().insertOrReplace(keyValueEntity);
    }
}
