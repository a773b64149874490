/*
 * Global switches that all start false; they are static and not final, so any code can change them
 * at runtime.
 */
package app.resources;

public final class DebugFlags {
    public static boolean DEBUG = false;
    public static boolean browseMode = false;
    public static boolean debugMode = false;
    public static boolean debugPaddingEnabled = false;
    public static boolean demoMode = false;
    public static boolean disableRatingPrompt = false;
    public static boolean enabled = false;

}
