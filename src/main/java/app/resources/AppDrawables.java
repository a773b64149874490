/*
 * Aliases for drawable resource ids, each copied from the generated R class when this class first
 * initializes. The fields are public static and not final, so they can be reassigned at runtime
 * and cannot be used as switch case labels.
 */
package app.resources;

import ru.prideren.englishwords.R;

public final class AppDrawables {
    /**
     * Five action_fab_background variants follow; each names a separate drawable resource.
     */
    public static int action_fab_background = R.drawable.action_fab_background;
    public static int action_fab_background_clear_accent = R.drawable.action_fab_background_clear_accent;
    public static int action_fab_background_foreground = R.drawable.action_fab_background_foreground;
    public static int action_fab_background_premium = R.drawable.action_fab_background_premium;
    public static int action_fab_background_secondary = R.drawable.action_fab_background_secondary;
    public static int common_button_background_outlined_grey = R.drawable.common_button_background_outlined_grey;
    /**
     * These two names differ only in the order of halfstreak and streak, giving one drawable per
     * direction.
     */
    public static int daily_streak_gradient_line_halfstreak_to_streak = R.drawable.daily_streak_gradient_line_halfstreak_to_streak;
    public static int daily_streak_gradient_line_streak_to_halfstreak = R.drawable.daily_streak_gradient_line_streak_to_halfstreak;
    public static int ic_arrow_drop_up = R.drawable.ic_arrow_drop_up;
    public static int ic_bug = R.drawable.ic_bug;
    public static int ic_calendar_checked = R.drawable.ic_calendar_checked;
    public static int ic_checked = R.drawable.ic_checked;
    public static int ic_close = R.drawable.ic_close;
    public static int ic_copy = R.drawable.ic_copy;
    public static int ic_delete = R.drawable.ic_delete;
    public static int ic_edit = R.drawable.ic_edit;
    public static int ic_google_drive = R.drawable.ic_google_drive;
    public static int ic_jump = R.drawable.ic_jump;
    public static int ic_mission = R.drawable.ic_mission;
    public static int ic_note_add_black_24px = R.drawable.ic_note_add_black_24px;
    public static int ic_notification = R.drawable.ic_notification;
    public static int ic_plus = R.drawable.ic_plus;
    public static int ic_premium_feature_undo_swipes = R.drawable.ic_premium_feature_undo_swipes;
    public static int ic_reset = R.drawable.ic_reset;
    public static int ic_sd_card = R.drawable.ic_sd_card;
    public static int ic_share = R.drawable.ic_share;
    public static int ic_undo = R.drawable.ic_undo;
    public static int line_divider = R.drawable.line_divider;
    public static int ripple_foreground_transparent = R.drawable.ripple_foreground_transparent;
    public static int ripple_product_selectable = R.drawable.ripple_product_selectable;
    /**
     * The five stats_legend_rect entries share their suffixes with the five word_status_line
     * entries below: already_known, completely_learned, learned, new and new_in_progress.
     */
    public static int stats_legend_rect_already_known = R.drawable.stats_legend_rect_already_known;
    public static int stats_legend_rect_completely_learned = R.drawable.stats_legend_rect_completely_learned;
    public static int stats_legend_rect_learned = R.drawable.stats_legend_rect_learned;
    public static int stats_legend_rect_new = R.drawable.stats_legend_rect_new;
    public static int stats_legend_rect_new_in_progress = R.drawable.stats_legend_rect_new_in_progress;
    /**
     * The four swipe_button entries cover each pairing of left or right with positive or negative.
     */
    public static int swipe_button_left_negative_background = R.drawable.swipe_button_left_negative_background;
    public static int swipe_button_left_positive_background = R.drawable.swipe_button_left_positive_background;
    public static int swipe_button_right_negative_background = R.drawable.swipe_button_right_negative_background;
    public static int swipe_button_right_positive_background = R.drawable.swipe_button_right_positive_background;
    /**
     * Each word_status_line drawable has a stats_legend_rect counterpart above with the same
     * suffix.
     */
    public static int word_status_line_already_known = R.drawable.word_status_line_already_known;
    public static int word_status_line_completely_learned = R.drawable.word_status_line_completely_learned;
    public static int word_status_line_learned = R.drawable.word_status_line_learned;
    public static int word_status_line_new = R.drawable.word_status_line_new;
    public static int word_status_line_new_in_progress = R.drawable.word_status_line_new_in_progress;

}
