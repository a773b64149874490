package app.reminder;

/**
 * How often the app reminds the user to back up the word database.
 */
public enum ReminderPeriod {
    WEEKLY("weekly"),
    MONTHLY("monthly"),
    NEVER("never");

    private final String code;

    ReminderPeriod(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * An unknown or null code gives def.
     */
    public static ReminderPeriod fromCode(String code, ReminderPeriod def) {
        for (ReminderPeriod period : values()) {
            if (period.code.equals(code)) {
                return period;
            }
        }
        return def;
    }
}
