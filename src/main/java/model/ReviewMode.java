package model;

/**
 * Which learned words are due for review: those of the selected categories, or all of them.
 */
public enum ReviewMode {
    SELECTED_CATEGORIES("selected_categories"),
    ALL("all");

    private final String code;

    ReviewMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * An unknown or null code gives def.
     */
    public static ReviewMode fromCode(String code, ReviewMode def) {
        for (ReviewMode value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return def;
    }
}
