/*
 * Remembers the date the goal dialog was last shown, stored as a "YYYY-MM-DD" string. An absent or
 * unparseable value reads back as null.
 */
package ru.prideren.data.preferences;

import hirondelle.date4j.DateTime;

public class LastGoalDialogPreferences extends BasePreferences {
    public LastGoalDialogPreferences(SettingsPreferences preferences) {
        super(preferences);
    }

    public DateTime getLastDisplayDate() {
        String value = readString("last_goal_dialog_display_date", "");
        if (DateTime.isParseable(value)) {
            return new DateTime(value);
        }

        return null;
    }

    public void setLastDisplayDate(DateTime value) {
        // value must be non-null. Only the date part is written, so any time of day is dropped.
        writeString("last_goal_dialog_display_date", value.format("YYYY-MM-DD"));
    }
}
