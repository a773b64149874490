/*
 * Integer ids for themes, styles and animation styles, kept as public static fields that no code
 * here reassigns.
 */
package app.resources;

/**
 * Listed in name order with rising ids; these values are literals, not copied from R at load time
 * as AttrIds does for its arrays, so they stay fixed unless other code reassigns them.
 */
public final class StyleIds {
    public static int AppThemeNoActionBar = 0x7f15000d;
    public static int AppThemeNoActionBar_Spinner = 0x7f15000e;
    public static int BottomNavigationBar = 0x7f15012a;
    public static int BottomSheetDialogAnimation = 0x7f15012c;
    public static int ButtonText = 0x7f150133;
    public static int CustomActivityAnimation = 0x7f150147;
    public static int CustomBottomSheetDialogTheme = 0x7f150148;
    public static int CustomBottomSheetStyle = 0x7f150149;
    public static int MyAwesomeAnimation = 0x7f1501d4;
    public static int OnboardingActivity = 0x7f1501dc;
    public static int PromoDialog = 0x7f1501f0;
    public static int RegularDialog = 0x7f1501f1;
    public static int SectionTitleMedium = 0x7f150206;
    public static int ShowcaseStyle = 0x7f150246;
    public static int Slider = 0x7f150247;
    public static int SmallText = 0x7f150249;
    public static int SpinnerDropDownItem = 0x7f15024a;
    public static int SpinnerItem = 0x7f15024b;
    public static int SplashActivityTheme = 0x7f15024c;
    public static int ThemeOverlay_MyApp_ActionBar = 0x7f15041e;
    public static int Toolbar_TitleText = 0x7f150432;
    public static int TranslucentActivityTheme = 0x7f150438;
    public static int TransparentBottomSheetStyle = 0x7f150439;
    public static int Widget_MyApp_Toolbar_Solid = 0x7f1505bd;

}
