package app.ui;

import dagger.internal.Factory;

/**
 * Public route to CrashReporter's package-private constructor, for the component.
 */
public final class CrashReporterFactory implements Factory<CrashReporter> {

  public static CrashReporterFactory create() {
    return new CrashReporterFactory();
  }

  @Override
  public CrashReporter get() {
    return new CrashReporter();
  }
}
