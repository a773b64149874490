/*
 * Trims a string with String.trim; null input throws NullPointerException.
 */
package app.ui;

public class StringUtils {
    static String trimText(String text) {
        return text.trim();
    }
}
