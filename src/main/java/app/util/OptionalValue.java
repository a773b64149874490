package app.util;

/**
 * A value that may be absent, for streams that cannot carry null. of(null) is the same as
 * empty().
 */
public final class OptionalValue<T> {
    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> empty() {
        return (OptionalValue<T>) EMPTY;
    }

    public static <T> OptionalValue<T> of(T value) {
        return value == null ? empty() : new OptionalValue<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Null when empty.
     */
    public T get() {
        return value;
    }
}
