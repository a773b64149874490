package app.mvp;

public interface BackPressHandler {
  /**
   * Implemented by screens that take part in back handling; the result goes back to the caller.
   */
  boolean onBackPressed2();
}
