package app.scheduler;

/**
 * The course level that word editing and speech work in.
 */
public enum WordEditContext {
    NONE("none");

    private final String name;

    WordEditContext(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
