package result;

import io.reactivex.functions.Predicate;

/**
 * A value that may be absent, for streams that cannot carry null.
 */
public class QueueResult<T> {

    private static final QueueResult<?> EMPTY = new QueueResult<>(null);

    private final T value;

    private QueueResult(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> QueueResult<T> empty() {
        return (QueueResult<T>) EMPTY;
    }

    /**
     * Wraps a value; null gives the empty result.
     */
    public static <T> QueueResult<T> unwrap(T value) {
        return value == null ? empty() : new QueueResult<>(value);
    }

    /**
     * Lets only present results through a filter.
     */
    public static <T> Predicate<QueueResult<T>> presentOnly() {
        return QueueResult::isPresent;
    }

    /**
     * Null when empty.
     */
    public T getValue() {
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }
}
