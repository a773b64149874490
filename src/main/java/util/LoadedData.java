/*
 * Holds three untyped results side by side so that a three-way zip can pass them on as one value;
 * readers cast each one back to its real type.
 */
package util;

/**
 * Three results loaded together (Single.zip's combiner).
 */
public class LoadedData {

    private final Object first;
    private final Object second;
    private final Object third;

    public LoadedData(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Object first() {
        return first;
    }

    public Object second() {
        return second;
    }

    public Object third() {
        return third;
    }
}
