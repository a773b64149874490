package settings;

/**
 * The least time between two reminder notifications. NONE puts no limit on them.
 */
public enum CooldownSettings {
    NONE("none", null),
    MINUTES_30("30m", 30),
    MINUTES_90("90m", 90),
    HOURS_3("3h", 3 * 60),
    HOURS_6("6h", 6 * 60),
    HOURS_12("12h", 12 * 60),
    HOURS_24("24h", 24 * 60);

    private final String code;
    private final Integer minutes;

    CooldownSettings(String code, Integer minutes) {
        this.code = code;
        this.minutes = minutes;
    }

    /**
     * Null for NONE.
     */
    public Integer getMinutes() {
        return minutes;
    }

    /**
     * An unknown or null code gives def.
     */
    public static CooldownSettings fromCode(String code, CooldownSettings def) {
        for (CooldownSettings settings : values()) {
            if (settings.code.equals(code)) {
                return settings;
            }
        }
        return def;
    }
}
