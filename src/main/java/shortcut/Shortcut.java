package shortcut;

/**
 * A launcher shortcut of the app (res/xml/shortcuts.xml): the screen a start from it leads to.
 * Each shortcut starts the splash screen with the action ACTION_PREFIX + its name.
 */
public enum Shortcut {
    LEARN_NEW_WORDS,
    REVIEW_WORDS,
    VOCABULARY;

    public static final String ACTION_PREFIX = "ru.prideren.englishwords.shortcut.";

    /**
     * The shortcut an intent action names, or null for any other action.
     */
    public static Shortcut fromAction(String action) {
        if (action == null || !action.startsWith(ACTION_PREFIX)) {
            return null;
        }
        String name = action.substring(ACTION_PREFIX.length());
        for (Shortcut shortcut : values()) {
            if (shortcut.name().equals(name)) {
                return shortcut;
            }
        }
        return null;
    }
}
