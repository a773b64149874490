package model;

/**
 * Whether the pronunciation row of a card is shown.
 */
public enum PronunciationMode {
    SHOW("show"),
    HIDE("hide");

    private final String code;

    PronunciationMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * An unknown or null code gives def.
     */
    public static PronunciationMode fromCode(String code, PronunciationMode def) {
        for (PronunciationMode value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return def;
    }
}
