package settings;

/**
 * Whether the add-word screen searches the smart book for the word being typed.
 */
public enum SmartBookStatus {
    ENABLE("enable"),
    DISABLE("disable");

    private final String code;

    SmartBookStatus(String code) {
        this.code = code;
    }

    /**
     * An unknown or null code gives def.
     */
    public static SmartBookStatus fromCode(String code, SmartBookStatus def) {
        for (SmartBookStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return def;
    }
}
