/*
 * Dagger factory that builds a new CrashReporter on every get() call; the factory itself is a
 * single instance, created lazily in a nested holder class.
 */
package app.ui;

public final class CrashReporterProvider implements dagger.internal.Factory<CrashReporter> {

    public static CrashReporterProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static CrashReporter createCrashReporter() {
        return new CrashReporter();
    }

    @Override
    public CrashReporter get() {
        return createCrashReporter();
    }

    private static final class InstanceHolder {
        private static final CrashReporterProvider INSTANCE = new CrashReporterProvider();
    }
}
