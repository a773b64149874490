package app.mvp;

public interface BackPressHandler {
  /**
   * True only while the screen is resumed, between onResume and the next onPause or onStop.
   */
  boolean isScreenResumed();
}
