/*
 * Records whether the study screen's swipe and guessing tutorial overlays have been shown, as two
 * booleans that default to false. Both keys are listed in getPreferenceKeys, so KeyedPreferences
 * copies each change into the database table and restores them from it.
 */
package ru.prideren.data.preferences;

import java.util.Arrays;
import java.util.List;

import app.resources.DebugFlags;

import ru.prideren.data.repository.AppSettings;

/**
 * Which one-time tutorial overlays of the study screen have been shown.
 */
public class DiscountSettings extends KeyedPreferences {
    public DiscountSettings(SettingsPreferences preferences, AppSettings settings) {
        super(preferences, settings);
    }

    /**
     * Demo mode, used for screenshots, shows no overlays.
     */
    public static boolean isShowcaseEnabled() {
        return !DebugFlags.demoMode;
    }

    public boolean isSwipeShowcaseShown() {
        return readBoolean("swipe_showcase_shown", false);
    }

    public void setSwipeShowcaseShown(boolean value) {
        writeBoolean("swipe_showcase_shown", value);
    }

    public boolean isGuessingShowcaseShown() {
        return readBoolean("guessing_showcase_shown", false);
    }

    public void setGuessingShowcaseShown(boolean value) {
        writeBoolean("guessing_showcase_shown", value);
    }

    @Override
    List<String> getPreferenceKeys() {
        // These strings must match the keys used above; a key missing here is neither copied to
        // the table nor read back from it.
        return Arrays.asList(
                "swipe_showcase_shown",
                "guessing_showcase_shown"
        );
    }
}
