/*
 * Opens the app's private "english_words_settings" SharedPreferences file once, at construction,
 * and hands it to the preference classes that wrap this object.
 */
package ru.prideren.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {
    private final SharedPreferences sharedPreferences;

    public SettingsPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("english_words_settings", Context.MODE_PRIVATE);
    }

    /**
     * Package-private, so only code in this package reaches the raw storage.
     */
    SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
