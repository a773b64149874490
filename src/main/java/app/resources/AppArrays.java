/*
 * Aliases for array resource ids, each copied from the generated R class when this class
 * initializes.
 */
package app.resources;

import ru.prideren.englishwords.R;

public final class AppArrays {
    /**
     * These fields are public static and not final, so code can reassign them.
     */
    public static int achieve_goal_notifications = R.array.achieve_goal_notifications;
    public static int complete_goal_notifications = R.array.complete_goal_notifications;
    public static int continue_streak_notifications = R.array.continue_streak_notifications;
    public static int review_notifications = R.array.review_notifications;
    public static int settings_backup_reminder_period_values = R.array.settings_backup_reminder_period_values;
    public static int stats_weekdays_short = R.array.stats_weekdays_short;

}
