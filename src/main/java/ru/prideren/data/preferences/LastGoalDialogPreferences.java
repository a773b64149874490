package ru.prideren.data.preferences;

import r8.a_2;

public class LastGoalDialogPreferences extends BasePreferences {
    public LastGoalDialogPreferences(SettingsPreferences preferences) {
        super(preferences);
    }

    public a_2 getLastDisplayDate() {
        String value = readString("last_goal_dialog_display_date", "");
        if (a_2.I(value)) {
            return new a_2(value);
        }

        return null;
    }

    /**
     * value must not be null. It is stored as text in the format given here.
     */
    public void setLastDisplayDate(a_2 value) {
        writeString("last_goal_dialog_display_date", value.m("YYYY-MM-DD"));
    }
}
