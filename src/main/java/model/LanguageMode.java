/*
 * Maps each stored theme code to a display name and to the night-mode constants of two platform
 * APIs, so one saved choice can be applied through either of them. fromCode reads a saved code
 * back with a fallback. getAll lists the choices in declaration order.
 */
package model;

import android.app.UiModeManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Arrays;
import java.util.List;

import ru.prideren.englishwords.R;

/**
 * The app's theme: follow the system, or always light or dark. Maps to the night modes of
 * UiModeManager (API 31+) and AppCompatDelegate.
 */
public enum LanguageMode {
    /**
     * Each constant pairs its stored code and name resource with the UiModeManager value and the
     * AppCompatDelegate value for the same behaviour.
     */
    SYSTEM("system", R.string.settings_theme_system,
            UiModeManager.MODE_NIGHT_AUTO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    LIGHT("light", R.string.settings_theme_light,
            UiModeManager.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_NO),
    DARK("dark", R.string.settings_theme_dark,
            UiModeManager.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_YES);

    /**
     * This is the stored form; changing it makes choices saved earlier fall back to fromCode's
     * default.
     */
    private final String code;
    private final int nameRes;
    private final int uiModeNightMode;
    private final int appCompatNightMode;

    LanguageMode(String code, int nameRes, int uiModeNightMode, int appCompatNightMode) {
        this.code = code;
        this.nameRes = nameRes;
        this.uiModeNightMode = uiModeNightMode;
        this.appCompatNightMode = appCompatNightMode;
    }

    public static List<LanguageMode> getAll() {
        // Returns a fixed-size list backed by a fresh values() array, so callers cannot add or
        // remove entries.
        return Arrays.asList(values());
    }

    public String getCode() {
        return code;
    }

    public String getName(Context context) {
        // The name is resolved on each call, so it follows the given context's current resources.
        return context.getString(nameRes);
    }

    /**
     * For UiModeManager.setApplicationNightMode.
     */
    public int getUiModeNightMode() {
        return uiModeNightMode;
    }

    /**
     * For AppCompatDelegate.setDefaultNightMode.
     */
    public int getAppCompatNightMode() {
        return appCompatNightMode;
    }

    /**
     * An unknown or null code gives def.
     */
    public static LanguageMode fromCode(String code, LanguageMode def) {
        for (LanguageMode mode : values()) {
            if (mode.code.equals(code)) {
                return mode;
            }
        }
        return def;
    }
}
