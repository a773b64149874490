/*
 * Gives each of 444 drawable names its own public static int identifier and holds nothing else:
 * there are no methods, no instance state and no call order to respect. Each initializer runs
 * once, when the class is initialized, which happens at the latest on the first read of any of its
 * fields. Down the listing the values rise strictly from 2131230786 to 2131231697, so no two
 * fields share a number. That span has 912 values, and only 444 of them are used. Gaps between
 * neighbours show where values are skipped.
 */
package ru.evtatia.sdk.kassa.payments;

/**
 * Identifiers of the drawable resources included in this SDK.
 */
public final class DrawableResources {
    /**
     * Opens an unbroken run of 79 fields, from here through abc_vector_test, holding 2131230786 to
     * 2131230864. Each field in the run is exactly one more than the field above it.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230786;

    /**
     * Like every field here, this one is static but not final, so it is not a compile-time
     * constant. It cannot be used as a switch case label, and readers load it from this class at
     * run time instead of having it inlined. Any assignment to it changes what later reads on the
     * same thread return.
     */
    public static int abc_action_bar_item_background_material = 2131230787;

    public static int abc_btn_borderless_material = 2131230788;

    public static int abc_btn_check_material = 2131230789;

    public static int abc_btn_check_material_anim = 2131230790;

    public static int abc_btn_check_to_on_mtrl_000 = 2131230791;

    public static int abc_btn_check_to_on_mtrl_015 = 2131230792;

    public static int abc_btn_colored_material = 2131230793;

    public static int abc_btn_default_mtrl_shape = 2131230794;

    public static int abc_btn_radio_material = 2131230795;

    public static int abc_btn_radio_material_anim = 2131230796;

    public static int abc_btn_radio_to_on_mtrl_000 = 2131230797;

    public static int abc_btn_radio_to_on_mtrl_015 = 2131230798;

    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230799;

    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230800;

    public static int abc_cab_background_internal_bg = 2131230801;

    public static int abc_cab_background_top_material = 2131230802;

    public static int abc_cab_background_top_mtrl_alpha = 2131230803;

    public static int abc_control_background_material = 2131230804;

    public static int abc_dialog_material_background = 2131230805;

    public static int abc_edit_text_material = 2131230806;

    public static int abc_ic_ab_back_material = 2131230807;

    public static int abc_ic_arrow_drop_right_black_24dp = 2131230808;

    public static int abc_ic_clear_material = 2131230809;

    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230810;

    public static int abc_ic_go_search_api_material = 2131230811;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230812;

    public static int abc_ic_menu_cut_mtrl_alpha = 2131230813;

    public static int abc_ic_menu_overflow_material = 2131230814;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230815;

    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230816;

    public static int abc_ic_menu_share_mtrl_alpha = 2131230817;

    public static int abc_ic_search_api_material = 2131230818;

    public static int abc_ic_voice_search_api_material = 2131230819;

    public static int abc_item_background_holo_dark = 2131230820;

    public static int abc_item_background_holo_light = 2131230821;

    public static int abc_list_divider_material = 2131230822;

    public static int abc_list_divider_mtrl_alpha = 2131230823;

    public static int abc_list_focused_holo = 2131230824;

    public static int abc_list_longpressed_holo = 2131230825;

    public static int abc_list_pressed_holo_dark = 2131230826;

    public static int abc_list_pressed_holo_light = 2131230827;

    public static int abc_list_selector_background_transition_holo_dark = 2131230828;

    public static int abc_list_selector_background_transition_holo_light = 2131230829;

    public static int abc_list_selector_disabled_holo_dark = 2131230830;

    public static int abc_list_selector_disabled_holo_light = 2131230831;

    /**
     * A check of the run rule: this field is 46 places below the first abc_ field, so its value is
     * 2131230786 + 46 = 2131230832, which matches the literal.
     */
    public static int abc_list_selector_holo_dark = 2131230832;

    public static int abc_list_selector_holo_light = 2131230833;

    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230834;

    public static int abc_popup_background_mtrl_mult = 2131230835;

    public static int abc_ratingbar_indicator_material = 2131230836;

    public static int abc_ratingbar_material = 2131230837;

    public static int abc_ratingbar_small_material = 2131230838;

    public static int abc_scrubber_control_off_mtrl_alpha = 2131230839;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230840;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230841;

    public static int abc_scrubber_primary_mtrl_alpha = 2131230842;

    public static int abc_scrubber_track_mtrl_alpha = 2131230843;

    public static int abc_seekbar_thumb_material = 2131230844;

    public static int abc_seekbar_tick_mark_material = 2131230845;

    public static int abc_seekbar_track_material = 2131230846;

    public static int abc_spinner_mtrl_am_alpha = 2131230847;

    public static int abc_spinner_textfield_background_material = 2131230848;

    public static int abc_star_black_48dp = 2131230849;

    public static int abc_star_half_black_48dp = 2131230850;

    public static int abc_switch_thumb_material = 2131230851;

    public static int abc_switch_track_mtrl_alpha = 2131230852;

    public static int abc_tab_indicator_material = 2131230853;

    public static int abc_tab_indicator_mtrl_alpha = 2131230854;

    public static int abc_text_cursor_material = 2131230855;

    public static int abc_text_select_handle_left_mtrl = 2131230856;

    public static int abc_text_select_handle_middle_mtrl = 2131230857;

    public static int abc_text_select_handle_right_mtrl = 2131230858;

    public static int abc_textfield_activated_mtrl_alpha = 2131230859;

    public static int abc_textfield_default_mtrl_alpha = 2131230860;

    public static int abc_textfield_search_activated_mtrl_alpha = 2131230861;

    public static int abc_textfield_search_default_mtrl_alpha = 2131230862;

    public static int abc_textfield_search_material = 2131230863;

    /**
     * Ends the 79-field run at 2131230864. The next field jumps to 2131230877, so the 12 values
     * from 2131230865 to 2131230876 belong to no field in this class.
     */
    public static int abc_vector_test = 2131230864;

    /**
     * Starts 11 consecutive values, 2131230877 to 2131230887, shared by the nine auth_ fields and
     * the two avd_ fields after them.
     */
    public static int auth_bottom_gradient = 2131230877;

    public static int auth_ic_avatar_placeholder = 2131230878;

    public static int auth_ic_contact_l = 2131230879;

    public static int auth_ic_hint_m = 2131230880;

    public static int auth_ic_kassa = 2131230881;

    public static int auth_ic_kassa_dark = 2131230882;

    public static int auth_ic_money = 2131230883;

    public static int auth_ic_placeholder = 2131230884;

    public static int auth_ic_socialnetworks_l = 2131230885;

    public static int avd_hide_password = 2131230886;

    public static int avd_show_password = 2131230887;

    /**
     * Resumes after four unused values, 2131230888 to 2131230891. From here down to
     * bookmark_circle, 13 fields take the consecutive values 2131230892 to 2131230904.
     */
    public static int bg_dialog = 2131230892;

    public static int bg_rounded_20_essential = 2131230893;

    public static int bg_rounded_corners = 2131230894;

    public static int bg_rounded_corners_l = 2131230895;

    public static int bg_rounded_dialog = 2131230896;

    public static int bg_rounded_top_corners = 2131230897;

    public static int bg_selectable_item = 2131230898;

    public static int bg_shopping_card_shimmer_medium_bookmark = 2131230899;

    public static int bg_shopping_card_shimmer_medium_text = 2131230900;

    public static int bg_shopping_card_shimmer_small = 2131230901;

    public static int bg_ym_bonuses = 2131230902;

    public static int body_medium_rectangle = 2131230903;

    public static int bookmark_circle = 2131230904;

    /**
     * The btn_ fields do not form one run. They hold 2131230907 to 2131230910 here, then
     * 2131230912 and 2131230913, then 2131230915 to 2131230918, then 2131230921. That leaves
     * 2131230911, 2131230914, 2131230919 and 2131230920 unused, as well as 2131230905 and
     * 2131230906 before this field.
     */
    public static int btn_checkbox_checked_mtrl = 2131230907;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230908;

    public static int btn_checkbox_unchecked_mtrl = 2131230909;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230910;

    public static int btn_image = 2131230912;

    public static int btn_image_borderless = 2131230913;

    public static int btn_radio_off_mtrl = 2131230915;

    public static int btn_radio_off_to_on_mtrl_animation = 2131230916;

    public static int btn_radio_on_mtrl = 2131230917;

    public static int btn_radio_on_to_off_mtrl_animation = 2131230918;

    public static int btn_transparent = 2131230921;

    /**
     * Three values, 2131230922 to 2131230924, are skipped before this field. After it comes the
     * widest gap between neighbours in the class: circle jumps to 2131231054, so the 128 values in
     * between match no field here.
     */
    public static int caption1_rectangle = 2131230925;

    /**
     * Stands alone between two gaps: 128 unused values before it, and seven (2131231055 to
     * 2131231061) after it.
     */
    public static int circle = 2131231054;

    /**
     * First of 19 common_ fields holding the unbroken run 2131231062 to 2131231080. The last of
     * them sits just above design_fab_background.
     */
    public static int common_full_open_on_phone = 2131231062;

    public static int common_google_signin_btn_icon_dark = 2131231063;

    public static int common_google_signin_btn_icon_dark_focused = 2131231064;

    public static int common_google_signin_btn_icon_dark_normal = 2131231065;

    public static int common_google_signin_btn_icon_dark_normal_background = 2131231066;

    public static int common_google_signin_btn_icon_disabled = 2131231067;

    public static int common_google_signin_btn_icon_light = 2131231068;

    public static int common_google_signin_btn_icon_light_focused = 2131231069;

    public static int common_google_signin_btn_icon_light_normal = 2131231070;

    public static int common_google_signin_btn_icon_light_normal_background = 2131231071;

    public static int common_google_signin_btn_text_dark = 2131231072;

    public static int common_google_signin_btn_text_dark_focused = 2131231073;

    public static int common_google_signin_btn_text_dark_normal = 2131231074;

    public static int common_google_signin_btn_text_dark_normal_background = 2131231075;

    public static int common_google_signin_btn_text_disabled = 2131231076;

    public static int common_google_signin_btn_text_light = 2131231077;

    public static int common_google_signin_btn_text_light_focused = 2131231078;

    public static int common_google_signin_btn_text_light_normal = 2131231079;

    public static int common_google_signin_btn_text_light_normal_background = 2131231080;

    /**
     * Resumes after 14 unused values, 2131231081 to 2131231094. The five design_ fields then take
     * 2131231095 to 2131231099 in listing order.
     */
    public static int design_fab_background = 2131231095;

    public static int design_ic_visibility = 2131231096;

    public static int design_ic_visibility_off = 2131231097;

    public static int design_password_eye = 2131231098;

    public static int design_snackbar_background = 2131231099;

    /**
     * Sits between two gaps. It follows the unused values 2131231100 and 2131231101, and five
     * more, 2131231103 to 2131231107, come before the next field.
     */
    public static int edit_text_selector = 2131231102;

    /**
     * The two googleg_ fields and horizontal_rectangle_rounded take three consecutive values,
     * 2131231108 to 2131231110. Then 2131231111 is skipped.
     */
    public static int googleg_disabled_color_18 = 2131231108;

    public static int googleg_standard_color_18 = 2131231109;

    public static int horizontal_rectangle_rounded = 2131231110;

    /**
     * Opens the ic_ fields, the largest group that is not a single run. Its 91 fields are spread
     * over the 221 values from 2131231112 to 2131231332, so 130 values inside that span belong to
     * no field here. The first skip is already at 2131231113, between this field and
     * ic_add_circle.
     */
    public static int ic_add = 2131231112;

    public static int ic_add_circle = 2131231114;

    public static int ic_add_primary_m = 2131231115;

    public static int ic_apply_m = 2131231118;

    public static int ic_arrow_back_black_24 = 2131231120;

    public static int ic_arrow_back_gray_24dp = 2131231121;

    public static int ic_arrow_forward_24dp = 2131231123;

    public static int ic_arrow_left = 2131231124;

    public static int ic_arrow_right = 2131231125;

    public static int ic_attention_m = 2131231126;

    public static int ic_bell_m = 2131231127;

    public static int ic_bonus = 2131231128;

    public static int ic_bonus_circle = 2131231129;

    public static int ic_bonus_m = 2131231130;

    public static int ic_bonuses = 2131231131;

    public static int ic_bookmark = 2131231132;

    /**
     * Skips the nine values 2131231133 to 2131231141. Just above, a nine-value run ends at
     * ic_bookmark (2131231132); it began with ic_arrow_left at 2131231124.
     */
    public static int ic_camera_l = 2131231142;

    public static int ic_card_barcode_m = 2131231144;

    public static int ic_catalog_discounts_m = 2131231145;

    /**
     * Follows four unused values, 2131231146 to 2131231149, after ic_catalog_discounts_m. Six
     * more, 2131231151 to 2131231156, come before ic_chevron.
     */
    public static int ic_check_m = 2131231150;

    public static int ic_chevron = 2131231157;

    public static int ic_clear_black_24 = 2131231158;

    public static int ic_clock_black_24dp = 2131231159;

    public static int ic_close = 2131231160;

    public static int ic_close_chip = 2131231161;

    public static int ic_close_m = 2131231162;

    public static int ic_copy_m = 2131231165;

    /**
     * Three values, 2131231166 to 2131231168, lie unused between ic_copy_m and this field. Three
     * more, 2131231171 to 2131231173, lie between ic_discount_l and ic_edit_m.
     */
    public static int ic_delete_m = 2131231169;

    public static int ic_discount_l = 2131231170;

    public static int ic_edit_m = 2131231174;

    public static int ic_error = 2131231175;

    public static int ic_fail_m = 2131231177;

    public static int ic_favorite_m = 2131231178;

    public static int ic_file_l = 2131231179;

    public static int ic_fines = 2131231180;

    /**
     * Jumps from ic_fines at 2131231180 to 2131231206. This is the largest step inside the ic_
     * group: the 25 values from 2131231181 to 2131231205 match no field.
     */
    public static int ic_hide_m = 2131231206;

    public static int ic_keyboard_black_24dp = 2131231211;

    public static int ic_link = 2131231215;

    public static int ic_link_m = 2131231216;

    public static int ic_m3_chip_check = 2131231217;

    public static int ic_m3_chip_checked_circle = 2131231218;

    public static int ic_m3_chip_close = 2131231219;

    public static int ic_more_m = 2131231224;

    public static int ic_more_vector = 2131231225;

    public static int ic_mtrl_checked_circle = 2131231227;

    public static int ic_mtrl_chip_checked_black = 2131231228;

    public static int ic_mtrl_chip_checked_circle = 2131231229;

    public static int ic_mtrl_chip_close_circle = 2131231230;

    /**
     * After ic_mtrl_chip_close_circle at 2131231230, the 11 values from 2131231231 to 2131231241
     * are unused before this field's 2131231242.
     */
    public static int ic_notification_m = 2131231242;

    public static int ic_notification_warning_m = 2131231243;

    public static int ic_ok_m = 2131231244;

    public static int ic_ok_m_vector = 2131231245;

    public static int ic_pending_m = 2131231247;

    /**
     * Follows ic_pending_m (2131231247) after 15 unused values, 2131231248 to 2131231262. The next
     * field then skips eight more, 2131231264 to 2131231271.
     */
    public static int ic_refresh_black_24dp = 2131231263;

    /**
     * The five ic_round_mask fields take 2131231272 to 2131231276. The five ic_square_mask fields
     * later take 2131231298 to 2131231302, with the same suffixes in the same order, so each
     * square field is exactly 26 above its round counterpart.
     */
    public static int ic_round_mask = 2131231272;

    public static int ic_round_mask_badge = 2131231273;

    public static int ic_round_mask_tr_badge = 2131231274;

    public static int ic_round_mask_tr_br_mask = 2131231275;

    public static int ic_round_mask_vector = 2131231276;

    public static int ic_safe_l = 2131231277;

    public static int ic_safe_m = 2131231278;

    public static int ic_sber_logo = 2131231279;

    public static int ic_scan_m = 2131231280;

    public static int ic_search_black_24 = 2131231283;

    public static int ic_show_m = 2131231291;

    public static int ic_showcase_with_badge_mask = 2131231292;

    public static int ic_spike = 2131231297;

    public static int ic_square_mask = 2131231298;

    public static int ic_square_mask_badge = 2131231299;

    public static int ic_square_mask_tr_badge = 2131231300;

    public static int ic_square_mask_tr_br_mask = 2131231301;

    public static int ic_square_mask_vector = 2131231302;

    public static int ic_star = 2131231303;

    /**
     * The twelve ic_sticker_ fields hold the consecutive values 2131231304 to 2131231315. They
     * continue directly from ic_star at 2131231303 and lead directly into ic_success at
     * 2131231316.
     */
    public static int ic_sticker_cashback_en = 2131231304;

    public static int ic_sticker_cashback_inverse_en = 2131231305;

    public static int ic_sticker_cashback_inverse_ru = 2131231306;

    public static int ic_sticker_cashback_ru = 2131231307;

    public static int ic_sticker_credit = 2131231308;

    public static int ic_sticker_credit_inverse = 2131231309;

    public static int ic_sticker_offer_en = 2131231310;

    public static int ic_sticker_offer_inverse_en = 2131231311;

    public static int ic_sticker_offer_inverse_ru = 2131231312;

    public static int ic_sticker_offer_ru = 2131231313;

    public static int ic_sticker_percent = 2131231314;

    public static int ic_sticker_percent_inverse = 2131231315;

    public static int ic_success = 2131231316;

    public static int ic_success_80dp = 2131231317;

    /**
     * Jumps from ic_success_80dp at 2131231317 over ten unused values. The next field skips one
     * more value, 2131231329, and the three fields after this one end the ic_ group at 2131231332.
     */
    public static int ic_vk_logo = 2131231328;

    public static int ic_yoo_logo = 2131231330;

    public static int ic_yoo_logo_inverted = 2131231331;

    public static int ic_yoo_logo_round = 2131231332;

    /**
     * Opens after two unused values, 2131231333 and 2131231334. From here to m3_avd_show_password
     * the values run unbroken from 2131231335 to 2131231340.
     */
    public static int line_divider = 2131231335;

    public static int line_divider_padded_5xl = 2131231336;

    public static int line_divider_padded_m = 2131231337;

    public static int list_item_icon_shape = 2131231338;

    public static int m3_avd_hide_password = 2131231339;

    public static int m3_avd_show_password = 2131231340;

    /**
     * Skips 2131231341. From here down to material_ic_menu_arrow_up_black_24dp, 18 fields hold the
     * unbroken run 2131231342 to 2131231359.
     */
    public static int m3_password_eye = 2131231342;

    public static int m3_popupmenu_background_overlay = 2131231343;

    public static int m3_radiobutton_ripple = 2131231344;

    public static int m3_selection_control_ripple = 2131231345;

    public static int m3_tabs_background = 2131231346;

    public static int m3_tabs_line_indicator = 2131231347;

    public static int m3_tabs_rounded_line_indicator = 2131231348;

    public static int m3_tabs_transparent_background = 2131231349;

    public static int material_cursor_drawable = 2131231350;

    public static int material_ic_calendar_black_24dp = 2131231351;

    public static int material_ic_clear_black_24dp = 2131231352;

    public static int material_ic_edit_black_24dp = 2131231353;

    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231354;

    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231355;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231356;

    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231357;

    public static int material_ic_menu_arrow_down_black_24dp = 2131231358;

    public static int material_ic_menu_arrow_up_black_24dp = 2131231359;

    /**
     * Follows the second-widest gap in the class, 96 unused values from 2131231360 to 2131231455.
     * It starts 37 mtrl_ fields that take 2131231456 to 2131231492 without a break.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231456;

    public static int mtrl_checkbox_button = 2131231457;

    public static int mtrl_checkbox_button_checked_unchecked = 2131231458;

    public static int mtrl_checkbox_button_icon = 2131231459;

    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231460;

    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231461;

    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231462;

    /**
     * A check of that run: this field is seven places below mtrl_bottomsheet_drag_handle, so its
     * value is 2131231456 + 7 = 2131231463, as written.
     */
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231463;

    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231464;

    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231465;

    public static int mtrl_checkbox_button_unchecked_checked = 2131231466;

    public static int mtrl_dialog_background = 2131231467;

    public static int mtrl_dropdown_arrow = 2131231468;

    public static int mtrl_ic_arrow_drop_down = 2131231469;

    public static int mtrl_ic_arrow_drop_up = 2131231470;

    public static int mtrl_ic_cancel = 2131231471;

    public static int mtrl_ic_check_mark = 2131231472;

    public static int mtrl_ic_checkbox_checked = 2131231473;

    public static int mtrl_ic_checkbox_unchecked = 2131231474;

    public static int mtrl_ic_error = 2131231475;

    public static int mtrl_ic_indeterminate = 2131231476;

    public static int mtrl_navigation_bar_item_background = 2131231477;

    public static int mtrl_popupmenu_background = 2131231478;

    public static int mtrl_popupmenu_background_overlay = 2131231479;

    /**
     * The ten mtrl_switch_thumb fields occupy 2131231480 to 2131231489, so their variants sit 1 to
     * 9 above this base value in listing order. Nothing in the class ties a variant to its base by
     * arithmetic; those offsets hold only for the literals shown.
     */
    public static int mtrl_switch_thumb = 2131231480;

    public static int mtrl_switch_thumb_checked = 2131231481;

    public static int mtrl_switch_thumb_checked_pressed = 2131231482;

    public static int mtrl_switch_thumb_checked_unchecked = 2131231483;

    public static int mtrl_switch_thumb_pressed = 2131231484;

    public static int mtrl_switch_thumb_pressed_checked = 2131231485;

    public static int mtrl_switch_thumb_pressed_unchecked = 2131231486;

    public static int mtrl_switch_thumb_unchecked = 2131231487;

    public static int mtrl_switch_thumb_unchecked_checked = 2131231488;

    public static int mtrl_switch_thumb_unchecked_pressed = 2131231489;

    public static int mtrl_switch_track = 2131231490;

    public static int mtrl_switch_track_decoration = 2131231491;

    /**
     * Ends the 37-field mtrl_ run at 2131231492. The next field skips 2131231493.
     */
    public static int mtrl_tabs_default_indicator = 2131231492;

    public static int navigation_empty_icon = 2131231494;

    /**
     * Starts after two unused values, 2131231495 and 2131231496. The notification_ fields run from
     * 2131231497 to 2131231504, skip 2131231505, and resume at 2131231506, continuing through
     * notify_panel_notification_icon_bg at 2131231509.
     */
    public static int notification_action_background = 2131231497;

    public static int notification_bg = 2131231498;

    public static int notification_bg_low = 2131231499;

    public static int notification_bg_low_normal = 2131231500;

    public static int notification_bg_low_pressed = 2131231501;

    public static int notification_bg_normal = 2131231502;

    public static int notification_bg_normal_pressed = 2131231503;

    public static int notification_icon_background = 2131231504;

    public static int notification_template_icon_bg = 2131231506;

    public static int notification_template_icon_low_bg = 2131231507;

    public static int notification_tile_bg = 2131231508;

    public static int notify_panel_notification_icon_bg = 2131231509;

    /**
     * Isolated by four unused values before it (2131231510 to 2131231513) and 39 after it
     * (2131231515 to 2131231553).
     */
    public static int popup_bottom_to_top_gradient = 2131231514;

    public static int test_level_drawable = 2131231554;

    /**
     * The two tooltip_frame_ fields follow test_level_drawable without a break, taking 2131231555
     * and 2131231556.
     */
    public static int tooltip_frame_dark = 2131231555;

    public static int tooltip_frame_light = 2131231556;

    /**
     * Begins the longest unbroken run in the class, after ten unused values (2131231557 to
     * 2131231566). The 131 fields from here to the end hold every value from 2131231567 to
     * 2131231697, each one more than the field above.
     */
    public static int ym_background_grey = 2131231567;

    public static int ym_bg_bubble_default = 2131231568;

    public static int ym_bg_bubble_income = 2131231569;

    public static int ym_bg_bubble_outcome = 2131231570;

    public static int ym_bg_selectable_item = 2131231571;

    public static int ym_bottom_sheet_dialog_rounded_top_corners = 2131231572;

    public static int ym_bottom_sheet_line = 2131231573;

    public static int ym_btn_flat = 2131231574;

    public static int ym_btn_flat_inverse = 2131231575;

    public static int ym_btn_outline = 2131231576;

    public static int ym_btn_outline_disable = 2131231577;

    public static int ym_btn_outline_enabled = 2131231578;

    public static int ym_btn_outline_mask = 2131231579;

    /**
     * A check of the run rule: this field is 13 places below ym_background_grey, so its value is
     * 2131231567 + 13 = 2131231580, matching the literal.
     */
    public static int ym_btn_outline_pressed = 2131231580;

    public static int ym_btn_primary = 2131231581;

    public static int ym_btn_primary_disable = 2131231582;

    public static int ym_btn_primary_enabled = 2131231583;

    public static int ym_btn_primary_green = 2131231584;

    public static int ym_btn_primary_green_disabled = 2131231585;

    public static int ym_btn_primary_green_enabled = 2131231586;

    public static int ym_btn_primary_icon = 2131231587;

    public static int ym_btn_primary_icon_disable = 2131231588;

    public static int ym_btn_primary_icon_enabled = 2131231589;

    public static int ym_btn_primary_icon_pressed = 2131231590;

    public static int ym_btn_primary_inverse = 2131231591;

    public static int ym_btn_primary_inverse_disable = 2131231592;

    public static int ym_btn_primary_inverse_enabled = 2131231593;

    public static int ym_btn_primary_inverse_pressed = 2131231594;

    public static int ym_btn_primary_pressed = 2131231595;

    public static int ym_btn_primary_red = 2131231596;

    public static int ym_btn_primary_red_disabled = 2131231597;

    public static int ym_btn_primary_red_enabled = 2131231598;

    public static int ym_btn_secondary = 2131231599;

    public static int ym_btn_secondary_disable = 2131231600;

    public static int ym_btn_secondary_enabled = 2131231601;

    public static int ym_btn_secondary_inverse_pressed = 2131231602;

    public static int ym_btn_secondary_pressed = 2131231603;

    public static int ym_btn_stroke_tag_mask = 2131231604;

    public static int ym_btn_tag = 2131231605;

    public static int ym_btn_tag_disabled = 2131231606;

    public static int ym_btn_tag_enabled = 2131231607;

    public static int ym_btn_tag_pressed = 2131231608;

    public static int ym_btn_vertical = 2131231609;

    public static int ym_confirm_code_input_background = 2131231610;

    public static int ym_dialog_background = 2131231611;

    public static int ym_edit_text_cursor = 2131231612;

    public static int ym_gui_horizontal_progress = 2131231613;

    /**
     * This field is 47 places into the run, giving 2131231567 + 47 = 2131231614. The field above
     * it holds 2131231613, so nothing is skipped here.
     */
    public static int ym_ic_add_card = 2131231614;

    public static int ym_ic_ak_bars_bank_list = 2131231615;

    public static int ym_ic_alfa_bank_list = 2131231616;

    public static int ym_ic_arrow_back_gray_24dp = 2131231617;

    public static int ym_ic_asian_pacific_bank_list = 2131231618;

    public static int ym_ic_banca_intesa_list = 2131231619;

    public static int ym_ic_bank_avangard_list = 2131231620;

    public static int ym_ic_bank_finservice_list = 2131231621;

    public static int ym_ic_bank_otkritie_list = 2131231622;

    public static int ym_ic_bank_russkiy_standart_list = 2131231623;

    public static int ym_ic_bank_saint_petersburg_list = 2131231624;

    public static int ym_ic_bank_souyz_list = 2131231625;

    public static int ym_ic_bank_zenit_list = 2131231626;

    public static int ym_ic_bin_bank_list = 2131231627;

    public static int ym_ic_bottom_sheet_top_line = 2131231628;

    public static int ym_ic_card_type_mc_l = 2131231629;

    public static int ym_ic_card_type_visa_l = 2131231630;

    public static int ym_ic_cardbrand_american_express = 2131231631;

    public static int ym_ic_cardbrand_bank_card = 2131231632;

    public static int ym_ic_cardbrand_cup = 2131231633;

    public static int ym_ic_cardbrand_dankort = 2131231634;

    public static int ym_ic_cardbrand_diners_club = 2131231635;

    public static int ym_ic_cardbrand_discover_card = 2131231636;

    public static int ym_ic_cardbrand_instapay = 2131231637;

    public static int ym_ic_cardbrand_jcb = 2131231638;

    public static int ym_ic_cardbrand_laser = 2131231639;

    /**
     * This field is 73 places into the run, giving 2131231567 + 73 = 2131231640, which matches the
     * value written.
     */
    public static int ym_ic_cardbrand_mir = 2131231640;

    public static int ym_ic_cardbrand_solo = 2131231641;

    public static int ym_ic_cardbrand_switch = 2131231642;

    public static int ym_ic_cardbrand_unknown = 2131231643;

    public static int ym_ic_checkbox = 2131231644;

    public static int ym_ic_checkbox_off_disable = 2131231645;

    public static int ym_ic_checkbox_off_enable = 2131231646;

    public static int ym_ic_checkbox_on_disable = 2131231647;

    public static int ym_ic_checkbox_on_enable = 2131231648;

    public static int ym_ic_chevron_right = 2131231649;

    public static int ym_ic_citibank_list = 2131231650;

    public static int ym_ic_close = 2131231651;

    public static int ym_ic_credit_bank_of_moscow_list = 2131231652;

    public static int ym_ic_credit_europe_bank_list = 2131231653;

    public static int ym_ic_delete_item = 2131231654;

    public static int ym_ic_exit = 2131231655;

    public static int ym_ic_expobank_list = 2131231656;

    public static int ym_ic_fail = 2131231657;

    public static int ym_ic_forward_m = 2131231658;

    public static int ym_ic_gazprombank_list = 2131231659;

    public static int ym_ic_globex_bank_list = 2131231660;

    public static int ym_ic_google_pay = 2131231661;

    public static int ym_ic_home_credit_bank_list = 2131231662;

    public static int ym_ic_jsc_cb_centr_invest_list = 2131231663;

    public static int ym_ic_logo_kassa = 2131231664;

    public static int ym_ic_more_options = 2131231665;

    public static int ym_ic_moskovskiy_industrialnyi_bank_list = 2131231666;

    public static int ym_ic_mts_bank_list = 2131231667;

    public static int ym_ic_novikombank_list = 2131231668;

    public static int ym_ic_otkritie_roket_list = 2131231669;

    /**
     * This field is 103 places into the run, giving 2131231567 + 103 = 2131231670, still with no
     * gap.
     */
    public static int ym_ic_pochta_bank_list = 2131231670;

    public static int ym_ic_promsvyazbank_list = 2131231671;

    public static int ym_ic_qiwi_list = 2131231672;

    public static int ym_ic_raiffeisenbank_list = 2131231673;

    public static int ym_ic_rosbank_list = 2131231674;

    public static int ym_ic_rosgosstrakh_bank_list = 2131231675;

    public static int ym_ic_rossiya_bank_list = 2131231676;

    public static int ym_ic_russian_agricultural_bank_list = 2131231677;

    public static int ym_ic_russian_regional_development_bank_list = 2131231678;

    public static int ym_ic_sberbank = 2131231679;

    public static int ym_ic_sberbank_list = 2131231680;

    public static int ym_ic_sberpay_info = 2131231681;

    public static int ym_ic_sbp = 2131231682;

    public static int ym_ic_scanner_m = 2131231683;

    public static int ym_ic_skb_bank_list = 2131231684;

    public static int ym_ic_smp_bank_list = 2131231685;

    public static int ym_ic_tinkoff_bank_list = 2131231686;

    public static int ym_ic_transkapitalbank_list = 2131231687;

    public static int ym_ic_unicredit_bank_list = 2131231688;

    public static int ym_ic_unknown_list = 2131231689;

    public static int ym_ic_vtb_24_list = 2131231690;

    public static int ym_ic_warning_red = 2131231691;

    public static int ym_ic_yoo_money_card_list = 2131231692;

    public static int ym_ic_yoo_money_virtual_list = 2131231693;

    /**
     * Listed, and valued at 2131231694, after the field above it even though its name sorts
     * earlier. Value order in this class therefore follows the listing order, not the alphabetical
     * order of the names.
     */
    public static int ym_ic_evtatia = 2131231694;

    public static int ym_search_not_found = 2131231695;

    public static int ym_user_avatar = 2131231696;

    /**
     * Holds the largest value, 2131231697. All 444 values lie between 2131230786 and this one, so
     * each is a positive int, with 16,251,950 to spare below Integer.MAX_VALUE (2147483647).
     */
    public static int yoo_logo = 2131231697;
}
