/*
 * Holds a single boolean under "is_running", which reads false until setRunning(true) has been
 * written.
 */
package ru.prideren.data.preferences;

public class RunningPreferences extends BasePreferences {
    public RunningPreferences(SettingsPreferences preferences) {
        super(preferences);
    }

    public boolean isRunning() {
        return readBoolean("is_running", false);
    }

    public void setRunning(boolean value) {
        writeBoolean("is_running", value);
    }
}
