package model;

/**
 * When a card shows its translation: at once, or when the user taps the card.
 */
public enum TranslationMode {
    AT_ONCE("at_once"),
    ON_TAP("on_tap");

    private final String code;

    TranslationMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * An unknown or null code gives def.
     */
    public static TranslationMode fromCode(String code, TranslationMode def) {
        for (TranslationMode value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return def;
    }
}
