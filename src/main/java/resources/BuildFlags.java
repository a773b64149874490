/*
 * Holds one mutable static switch, hideProgress, which starts as false.
 */
package resources;

public final class BuildFlags {
    public static boolean hideProgress = false;

}
