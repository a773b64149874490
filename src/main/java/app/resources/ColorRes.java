/*
 * Aliases for color resource ids copied from the generated R class. GoalOptionsAdapter resolves
 * them through ContextCompat.getColor.
 */
package app.resources;

import ru.prideren.englishwords.R;

public final class ColorRes {
    /**
     * In GoalOptionsAdapter this color draws every cell's outline and fills the chosen cell.
     */
    public static int accent = R.color.accent;
    public static int accentBlack = R.color.accentBlack;
    public static int accentDisabled = R.color.accentDisabled;
    public static int chartCategoryWordCompletelyLearned = R.color.chartCategoryWordCompletelyLearned;
    public static int chartCategoryWordLearned = R.color.chartCategoryWordLearned;
    public static int chartCategoryWordNewInProgress = R.color.chartCategoryWordNewInProgress;
    public static int dailyGoalProgressBackground = R.color.dailyGoalProgressBackground;
    public static int jumpToWordHighlight = R.color.jumpToWordHighlight;
    public static int mainBlack = R.color.mainBlack;
    public static int mainRed = R.color.mainRed;
    public static int oldAndroidSystemBarBackground = R.color.oldAndroidSystemBarBackground;
    public static int screenBackground = R.color.screenBackground;
    public static int screenBackgroundPressed = R.color.screenBackgroundPressed;
    public static int screenForeground = R.color.screenForeground;
    public static int showcaseBackground = R.color.showcaseBackground;
    /**
     * The three streakProgress entries each name their own color resource.
     */
    public static int streakProgressNormalBackground = R.color.streakProgressNormalBackground;
    public static int streakProgressStreakBackground = R.color.streakProgressStreakBackground;
    public static int streakProgressStreakHalfBackground = R.color.streakProgressStreakHalfBackground;
    /**
     * Text color of the chosen goal cell in GoalOptionsAdapter.
     */
    public static int textIcons = R.color.textIcons;
    /**
     * Text color of the goal cells that are not chosen.
     */
    public static int textPrimary = R.color.textPrimary;
    public static int textSecondary = R.color.textSecondary;
    public static int variantHighlightText = R.color.variantHighlightText;
    public static int wordCardShadow = R.color.wordCardShadow;

}
