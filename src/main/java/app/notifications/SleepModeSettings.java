package app.notifications;

/**
 * Quiet hours: while enabled, no reminder is sent from the start time until the end time. Times
 * are "HH:mm" in 24-hour form; an end earlier than the start means the window runs past
 * midnight, as 22:00-07:00 does.
 */
public class SleepModeSettings {
    private final boolean enabled;
    private final String startTime;
    private final String endTime;

    public SleepModeSettings(boolean enabled, String startTime, String endTime) {
        this.enabled = enabled;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStartHour() {
        return hourOf(startTime);
    }

    public int getStartMinute() {
        return minuteOf(startTime);
    }

    public int getEndHour() {
        return hourOf(endTime);
    }

    public int getEndMinute() {
        return minuteOf(endTime);
    }

    private static int hourOf(String time) {
        return Integer.parseInt(time.substring(0, time.indexOf(':')));
    }

    private static int minuteOf(String time) {
        return Integer.parseInt(time.substring(time.indexOf(':') + 1));
    }
}
