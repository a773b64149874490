/*
 * Maps the five queue states to fixed integer codes and back; fromCode returns the caller's
 * fallback for any code outside 0 to 4.
 */
package app.scheduler;

public enum QueueState {
    NEW(0),
    NEW_IN_PROGRESS(1),
    LEARNED(2),
    ALREADY_KNOWN(3),
    COMPLETELY_LEARNED(4);

    private final int code;

    QueueState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static QueueState fromCode(int code, QueueState fallback) {
        return switch (code) {
            case 0 -> NEW;
            case 1 -> NEW_IN_PROGRESS;
            case 2 -> LEARNED;
            case 3 -> ALREADY_KNOWN;
            case 4 -> COMPLETELY_LEARNED;
            default -> fallback;
        };
    }

    /**
     * Printing or concatenating a state gives its numeric code, not its constant name.
     */
    @Override
    public String toString() {
        return Integer.toString(code);
    }
}
