/*
 * Aliases for dimension resource ids copied from the generated R class. The fields are not final,
 * so they are not compile-time constants and cannot serve as switch case labels.
 */
package app.resources;

import ru.prideren.englishwords.R;

public final class AppDimens {
    public static int button_height_normal = R.dimen.button_height_normal;
    public static int card_corner_radius = R.dimen.card_corner_radius;
    public static int card_corner_radius_outer = R.dimen.card_corner_radius_outer;
    public static int category_icon_size_small = R.dimen.category_icon_size_small;
    public static int chip_size = R.dimen.chip_size;
    public static int chip_spacing = R.dimen.chip_spacing;
    /**
     * Both offset_from_edge and half_offset_from_edge point to separate dimension resources, so
     * each keeps the value its resource defines.
     */
    public static int half_offset_from_edge = R.dimen.half_offset_from_edge;
    public static int offset_from_edge = R.dimen.offset_from_edge;
    public static int text_size_epic = R.dimen.text_size_epic;
    public static int text_size_large = R.dimen.text_size_large;
    public static int text_size_medium = R.dimen.text_size_medium;
    public static int text_size_small = R.dimen.text_size_small;
    public static int toolbar_shadow_height = R.dimen.toolbar_shadow_height;
    public static int word_card_padding = R.dimen.word_card_padding;

}
