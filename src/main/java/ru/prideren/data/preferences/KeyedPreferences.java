package ru.prideren.data.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

import ru.prideren.data.repository.AppSettings;

/**
 * Preferences whose keys are also kept in the database's key-value table, so that they travel
 * with a database backup. Every change of one of the keys in the shared settings file, including
 * a removal, is copied into the table. After a restore, reset() takes the restored table's values
 * back into the file. A key the file has never held is read from the table, and taken into the
 * file then.
 */
public abstract class KeyedPreferences extends BasePreferences {
    private final AppSettings settings;

    /**
     * Held in a field because SharedPreferences keeps its listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mirror = this::copyToTable;

    KeyedPreferences(SettingsPreferences preferences, AppSettings settings) {
        super(preferences);
        this.settings = settings;
        preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(mirror);
    }

    /**
     * The keys this class reads and writes.
     */
    abstract List<String> getPreferenceKeys();

    /**
     * Each key the file holds gets the table's value in the file's type, or is removed when the
     * table has none. The listener is off meanwhile, so nothing is copied back over the restored
     * table; commit() takes note of the listeners before it returns.
     */
    @SuppressLint("ApplySharedPref")
    public void reset() {
        SharedPreferences sharedPreferences = preferences.getSharedPreferences();
        Map<String, ?> current = sharedPreferences.getAll();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(mirror);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : getPreferenceKeys()) {
            Object value = current.get(key);
            if (value == null) {
                continue;
            }
            if (settings.getString(key, null) == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, settings.getBoolean(key, false));
            } else if (value instanceof Integer) {
                editor.putInt(key, (int) settings.getLong(key, 0));
            } else if (value instanceof Long) {
                editor.putLong(key, settings.getLong(key, 0));
            } else if (value instanceof Float) {
                editor.putFloat(key, settings.getFloat(key, 0));
            } else {
                editor.putString(key, settings.getString(key, null));
            }
        }
        editor.commit();
        sharedPreferences.registerOnSharedPreferenceChangeListener(mirror);
    }

    /**
     * A removed key is stored as null, which the table's getters read as absent.
     */
    private void copyToTable(SharedPreferences sharedPreferences, String key) {
        if (key == null || !getPreferenceKeys().contains(key)) {
            return;
        }
        Object value = sharedPreferences.getAll().get(key);
        if (value instanceof Boolean) {
            settings.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Long) {
            settings.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Float) {
            settings.putFloat(key, (Float) value);
        } else {
            settings.putString(key, (String) value);
        }
    }

    /**
     * True for a key of this class that the file lacks but the table holds.
     */
    private boolean readsTable(String key) {
        return !super.hasKey(key) && getPreferenceKeys().contains(key)
                && settings.getString(key, null) != null;
    }

    @Override
    protected boolean hasKey(String key) {
        return super.hasKey(key) || readsTable(key);
    }

    @Override
    protected boolean readBoolean(String key, boolean defaultValue) {
        if (readsTable(key)) {
            super.writeBoolean(key, settings.getBoolean(key, defaultValue));
        }
        return super.readBoolean(key, defaultValue);
    }

    @Override
    protected float readFloat(String key, float defaultValue) {
        if (readsTable(key)) {
            super.writeFloat(key, settings.getFloat(key, defaultValue));
        }
        return super.readFloat(key, defaultValue);
    }

    @Override
    protected int readInt(String key, int defaultValue) {
        if (readsTable(key)) {
            super.writeInt(key, (int) settings.getLong(key, defaultValue));
        }
        return super.readInt(key, defaultValue);
    }

    @Override
    protected long readLong(String key, long defaultValue) {
        if (readsTable(key)) {
            super.writeLong(key, settings.getLong(key, defaultValue));
        }
        return super.readLong(key, defaultValue);
    }

    @Override
    protected String readString(String key, String defaultValue) {
        if (readsTable(key)) {
            super.writeString(key, settings.getString(key, defaultValue));
        }
        return super.readString(key, defaultValue);
    }
}
