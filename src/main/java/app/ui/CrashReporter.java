/*
 * Passes log messages and exceptions to Firebase Crashlytics, but only while the enabled flag,
 * which the constructor sets to true, holds.
 */
package app.ui;

import android.os.Build;
import android.os.DeadSystemException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReporter {
    private boolean enabled;

    CrashReporter() {
        this.enabled = true;
    }

    public void logError(String message) {
        if (this.enabled) {
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    public void recordException(Throwable throwable) {
        // The version check short-circuits below API 24 (N), so the instanceof test against
        // DeadSystemException is evaluated only from N up, and such exceptions are then skipped.
        if (this.enabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !(throwable instanceof DeadSystemException))) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }
}
