package app.billing;

import android.content.Context;
import android.content.pm.PackageManager;

import store.StoreType;

/**
 * Facts about the store build and the device: which store, whether its billing and Google's
 * services can be used, and the app's own package data.
 */
public class BillingUtils {

    /**
     * This build is the Google Play one (the API headers name "google_play" too).
     */
    private static final StoreType STORE = StoreType.GOOGLE_PLAY;

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static StoreType currentStore() {
        return STORE;
    }

    /**
     * Google Play billing has no use in a build for another store.
     */
    public static boolean isBillingUnavailable() {
        return currentStore() != StoreType.GOOGLE_PLAY;
    }

    /**
     * Google Play billing, and with it the Google account, can be used: this is the Google Play
     * build and the Play Store is on the device.
     */
    public static boolean isBillingAvailable(Context context) {
        return !isBillingUnavailable() && isPackageInstalled(PLAY_STORE_PACKAGE, context);
    }

    /**
     * Google Drive backup needs Google Play services for the Google sign-in.
     */
    public static boolean isDriveAvailable(Context context) {
        return isPackageInstalled(PLAY_SERVICES_PACKAGE, context);
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The version name, or "" when the package manager does not know the app.
     */
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * When the app was first installed, in milliseconds; 0 when the package manager does not know
     * the app.
     */
    public static long getInstallTimeMillis(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
