/*
 * Records whether the user rated the app and when the rate alert was last shown. It reports both
 * keys through getPreferenceKeys for the KeyedPreferences base. clearRatePreferences removes both
 * keys in one editor.
 */
package ru.prideren.data.preferences;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.List;

import ru.prideren.data.repository.AppSettings;

public class RatePreferences extends KeyedPreferences {
    public RatePreferences(SettingsPreferences preferences, AppSettings settings) {
        super(preferences, settings);
    }

    @SuppressLint("ApplySharedPref")
    public void clearRatePreferences() {
        // commit() writes to disk before returning, unlike the apply() used by the setters; the
        // lint suppression covers that choice.
        preferences.getSharedPreferences().edit()
                .remove("is_rated")
                .remove("last_rate_alert")
                .commit();
    }

    public long getLastRateAlert() {
        return readLong("last_rate_alert", 0);
    }

    public boolean isRated() {
        return readBoolean("is_rated", false);
    }

    public void setLastRateAlert(long value) {
        writeLong("last_rate_alert", value);
    }

    public void setRated(boolean value) {
        writeBoolean("is_rated", value);
    }

    @Override
    List<String> getPreferenceKeys() {
        return Arrays.asList(
                "is_rated",
                "last_rate_alert"
        );
    }
}
