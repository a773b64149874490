/*
 * Holds custom-view attribute tables: for each view, an int array of attribute ids and int indices
 * that point into that array. Every array is first given literal ids, and the static block then
 * swaps all but two of them for the matching R.styleable arrays when the class loads. All fields
 * are public, static and not final, so any code can reassign them.
 */
package app.resources;

import ru.prideren.englishwords.R;

public final class AttrIds {
    /**
     * Each index is a position in the array that shares its prefix, the order in which
     * obtainStyledAttributes returns values; afab_title = 5 picks the sixth ActionFAB entry.
     */
    public static int ActionFAB_afab_hasMinWidth = 0;
    public static int ActionFAB_afab_icon = 1;
    public static int ActionFAB_afab_style = 2;
    public static int ActionFAB_afab_subtitle = 3;
    public static int ActionFAB_afab_tint_icon = 4;
    public static int ActionFAB_afab_title = 5;
    /**
     * Six literal ids to match indices 0 to 5; replaced by R.styleable.ActionFAB during class
     * initialization.
     */
    public static int[] ActionFAB = {
            0x7f04002f, 0x7f040030, 0x7f040031, 0x7f040032,
            0x7f040033, 0x7f040034
    };
    public static int AnimatedProgressView_apv_mode = 0;
    public static int[] AnimatedProgressView = {
            0x7f040049
    };
    /**
     * The static block does not reassign BackgroundThumbnailView, so its four literal ids stay in
     * use.
     */
    public static int BackgroundThumbnailView_btv_borderOuterColor = 0;
    public static int BackgroundThumbnailView_btv_borderWidth = 1;
    public static int BackgroundThumbnailView_btv_botderInnerColor = 2;
    public static int BackgroundThumbnailView_btv_cornerRadius = 3;
    public static int[] BackgroundThumbnailView = {
            0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f0400a0
    };
    public static int CardViewWithCustomShadow_cvwcs_cornerRadius = 0;
    public static int CardViewWithCustomShadow_cvwcs_dx = 1;
    public static int CardViewWithCustomShadow_cvwcs_dy = 2;
    public static int CardViewWithCustomShadow_cvwcs_fillColor = 3;
    public static int CardViewWithCustomShadow_cvwcs_hasShadow = 4;
    public static int CardViewWithCustomShadow_cvwcs_shadowColor = 5;
    public static int CardViewWithCustomShadow_cvwcs_shadowRadius = 6;
    public static int[] CardViewWithCustomShadow = {
            0x7f0401ab, 0x7f0401ac, 0x7f0401ad, 0x7f0401ae,
            0x7f0401af, 0x7f0401b0, 0x7f0401b1
    };
    /**
     * ClickableTextView is also left out of the static block and keeps its single literal id.
     */
    public static int ClickableTextView_ctv_pressedAlpha = 0;
    public static int[] ClickableTextView = {
            0x7f04019b
    };
    public static int CollapsingAppBarLayout_Layout_layout_viewState = 0;
    public static int[] CollapsingAppBarLayout_Layout = {
            0x7f040331
    };
    public static int CommonButton_cb_allCaps = 0;
    public static int CommonButton_cb_icon = 1;
    public static int CommonButton_cb_style = 2;
    public static int CommonButton_cb_title = 3;
    public static int[] CommonButton = {
            0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4
    };
    public static int EpicTextField_etf_hint = 0;
    public static int[] EpicTextField = {
            0x7f040215
    };
    public static int GoalProgressView_gpv_background_segment_color = 0;
    public static int GoalProgressView_gpv_highlight_segment_color = 1;
    public static int GoalProgressView_gpv_style = 2;
    public static int[] GoalProgressView = {
            0x7f040274, 0x7f040275, 0x7f040276
    };
    public static int SelectGoalView_sgv_appearance = 0;
    public static int[] SelectGoalView = {
            0x7f04045d
    };
    public static int ShadowView_sv_shadowColor = 0;
    public static int[] ShadowView = {
            0x7f0404bc
    };
    /**
     * SwipeButton's two indices cover both entries; an index at or past an array's length would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static int SwipeButton_sb_direction = 0;
    public static int SwipeButton_sb_text = 1;
    public static int[] SwipeButton = {
            0x7f04044a, 0x7f04044b
    };
    public static int TwinActionButtonsView_tabv_primaryTitle = 0;
    public static int TwinActionButtonsView_tabv_secondaryTitle = 1;
    public static int[] TwinActionButtonsView = {
            0x7f0404e7, 0x7f0404e8
    };

    static {
        // Static initializers run in textual order after the field initializers above, so these
        // assignments win; the index constants must keep matching the order inside each
        // R.styleable array.
        ActionFAB = R.styleable.ActionFAB;
        AnimatedProgressView = R.styleable.AnimatedProgressView;
        CardViewWithCustomShadow = R.styleable.CardViewWithCustomShadow;
        CollapsingAppBarLayout_Layout = R.styleable.CollapsingAppBarLayout_Layout;
        CommonButton = R.styleable.CommonButton;
        EpicTextField = R.styleable.EpicTextField;
        GoalProgressView = R.styleable.GoalProgressView;
        SelectGoalView = R.styleable.SelectGoalView;
        ShadowView = R.styleable.ShadowView;
        SwipeButton = R.styleable.SwipeButton;
        TwinActionButtonsView = R.styleable.TwinActionButtonsView;
    }

}
