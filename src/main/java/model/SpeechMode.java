package model;

/**
 * Whether a word is spoken on its own when its card comes up. DISABLE keeps the words silent
 * until the user asks.
 */
public enum SpeechMode {
    AUTO("auto"),
    DISABLE("disable");

    private final String code;

    SpeechMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * An unknown or null code gives def.
     */
    public static SpeechMode fromCode(String code, SpeechMode def) {
        for (SpeechMode value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return def;
    }
}
