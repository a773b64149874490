/*
 * Declares one callback, onDismissed, taking no arguments and returning nothing.
 */
package app.callbacks;

public interface DismissListener {

    void onDismissed();
}
