/*
 * Holds a flat table of named int identifiers for drawable assets, as public static fields of a
 * final class that has no methods and no mutable state. Callers only read the fields by name.
 * Every field but the last gets a constant initializer, so it is a compile-time constant that the
 * compiler copies into each calling class. The last field is set in a static block and is read
 * from this class at run time. Names run in alphabetical order and values rise strictly with them,
 * so no two fields share a value. No call order is needed beyond ordinary class loading.
 */
package app.drawable;

/**
 * Being final, the class cannot be subclassed, so no subtype can add or hide identifiers. Every
 * field is static, so instances carry no data, and reads go through the class name. Because values
 * rise strictly in declaration order, a new field placed in its alphabetical slot needs a value
 * between its neighbours' values, or the ordering stops holding.
 */
public final class DrawableResources {

    /**
     * Because this is static, final and set from a literal, javac treats it as a constant variable
     * and writes 0x7f08002b straight into any class that reads it. A changed value here reaches
     * such callers only once they are recompiled. Until then they keep using the old number, and
     * nothing fails at run time. The same holds for every field up to tooltip_frame_light.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08002b;

    public static final int abc_action_bar_item_background_material = 0x7f08002c;

    public static final int abc_btn_borderless_material = 0x7f08002d;

    public static final int abc_btn_check_material = 0x7f08002e;

    public static final int abc_btn_check_material_anim = 0x7f08002f;

    /**
     * The _000 and _015 fields differ only in their numeric suffix. Their values are consecutive,
     * 0x7f080030 and 0x7f080031, but only the name links one to the other. Code that picks one by
     * a suffix must spell out each field, because nothing here maps a number to a field.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080030;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080031;

    public static final int abc_btn_colored_material = 0x7f080032;

    public static final int abc_btn_default_mtrl_shape = 0x7f080033;

    public static final int abc_btn_radio_material = 0x7f080034;

    public static final int abc_btn_radio_material_anim = 0x7f080035;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080036;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080037;

    /**
     * Here the suffixes are 00001 and 00012, yet the values still differ by exactly 1 (0x7f080038
     * and 0x7f080039). So a suffix gives no offset to add to a value, and each identifier has to
     * be read from its own field.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080038;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080039;

    public static final int abc_cab_background_internal_bg = 0x7f08003a;

    public static final int abc_cab_background_top_material = 0x7f08003b;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003c;

    public static final int abc_control_background_material = 0x7f08003d;

    public static final int abc_dialog_material_background = 0x7f08003e;

    public static final int abc_edit_text_material = 0x7f08003f;

    public static final int abc_ic_ab_back_material = 0x7f080040;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080041;

    public static final int abc_ic_clear_material = 0x7f080042;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080043;

    public static final int abc_ic_go_search_api_material = 0x7f080044;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080045;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080046;

    public static final int abc_ic_menu_overflow_material = 0x7f080047;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080048;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080049;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08004a;

    public static final int abc_ic_search_api_material = 0x7f08004b;

    public static final int abc_ic_voice_search_api_material = 0x7f08004c;

    public static final int abc_item_background_holo_dark = 0x7f08004d;

    public static final int abc_item_background_holo_light = 0x7f08004e;

    public static final int abc_list_divider_material = 0x7f08004f;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080050;

    public static final int abc_list_focused_holo = 0x7f080051;

    public static final int abc_list_longpressed_holo = 0x7f080052;

    public static final int abc_list_pressed_holo_dark = 0x7f080053;

    public static final int abc_list_pressed_holo_light = 0x7f080054;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080055;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080056;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080057;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080058;

    public static final int abc_list_selector_holo_dark = 0x7f080059;

    public static final int abc_list_selector_holo_light = 0x7f08005a;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005b;

    public static final int abc_popup_background_mtrl_mult = 0x7f08005c;

    public static final int abc_ratingbar_indicator_material = 0x7f08005d;

    public static final int abc_ratingbar_material = 0x7f08005e;

    public static final int abc_ratingbar_small_material = 0x7f08005f;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080060;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080061;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080062;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080063;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080064;

    public static final int abc_seekbar_thumb_material = 0x7f080065;

    public static final int abc_seekbar_tick_mark_material = 0x7f080066;

    public static final int abc_seekbar_track_material = 0x7f080067;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080068;

    public static final int abc_spinner_textfield_background_material = 0x7f080069;

    public static final int abc_star_black_48dp = 0x7f08006a;

    public static final int abc_star_half_black_48dp = 0x7f08006b;

    public static final int abc_switch_thumb_material = 0x7f08006c;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08006d;

    public static final int abc_tab_indicator_material = 0x7f08006e;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006f;

    public static final int abc_text_cursor_material = 0x7f080070;

    public static final int abc_text_select_handle_left_mtrl = 0x7f080071;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f080072;

    public static final int abc_text_select_handle_right_mtrl = 0x7f080073;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080074;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080075;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080076;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080077;

    public static final int abc_textfield_search_material = 0x7f080078;

    /**
     * This is the last of the abc_ run, which is contiguous from 0x7f08002b here. The next field
     * jumps from 0x7f080079 to 0x7f080160, a step of 231. A loop that walks values by adding 1
     * from this point would produce 230 numbers that match no field in this class before it
     * reaches avd_hide_password.
     */
    public static final int abc_vector_test = 0x7f080079;

    /**
     * The hide and show fields are adjacent and differ by 1. The name order "hide" < "show" is
     * what puts the hide value first, in line with the alphabetical layout of the whole class.
     */
    public static final int avd_hide_password = 0x7f080160;

    public static final int avd_show_password = 0x7f080161;

    /**
     * This is a single field with no partner, and it is the only name here starting with "broken".
     * Its value, 0x7f08016c, sits 11 above avd_show_password and 1 below
     * btn_checkbox_checked_mtrl, which keeps the strict rise intact.
     */
    public static final int broken_drawable = 0x7f08016c;

    /**
     * The btn_ fields hold eight values in a row, 0x7f08016d to 0x7f080174. The plain checked and
     * unchecked states and their _animation counterparts interleave here only because of
     * alphabetical order, not because of any pairing in the code.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08016d;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08016e;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f08016f;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080170;

    public static final int btn_radio_off_mtrl = 0x7f080171;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080172;

    public static final int btn_radio_on_mtrl = 0x7f080173;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080174;

    /**
     * The design_ group is five contiguous values, 0x7f0801dd to 0x7f0801e1. design_ic_visibility
     * and design_ic_visibility_off are separate fields one apart. Choosing between them is left
     * entirely to callers.
     */
    public static final int design_fab_background = 0x7f0801dd;

    public static final int design_ic_visibility = 0x7f0801de;

    public static final int design_ic_visibility_off = 0x7f0801df;

    public static final int design_password_eye = 0x7f0801e0;

    public static final int design_snackbar_background = 0x7f0801e1;

    /**
     * fast_forward stands alone, and its name-mate rewind sits far below at 0x7f08043c. The two
     * values are 0x1e5 apart, so nothing in the numbers ties them together.
     */
    public static final int fast_forward = 0x7f080257;

    /**
     * For each _dark/_light pair in this class, the dark field is declared first and its value is
     * one lower. For example, 0x7f080269 here comes before 0x7f08026a. That follows from "dark"
     * sorting before "light", not from any rule enforced by code.
     */
    public static final int ic_audiotrack_dark = 0x7f080269;

    public static final int ic_audiotrack_light = 0x7f08026a;

    /**
     * The six ic_call_ fields are contiguous, 0x7f08026b to 0x7f080270. Each base name has a _low
     * variant exactly 1 above it; ic_call_answer_video at 0x7f08026d and its _low at 0x7f08026e
     * show this.
     */
    public static final int ic_call_answer = 0x7f08026b;

    public static final int ic_call_answer_low = 0x7f08026c;

    public static final int ic_call_answer_video = 0x7f08026d;

    public static final int ic_call_answer_video_low = 0x7f08026e;

    public static final int ic_call_decline = 0x7f08026f;

    public static final int ic_call_decline_low = 0x7f080270;

    /**
     * ic_checked_checkbox and ic_unchecked_checkbox are not neighbours. They sit at 0x7f080272 and
     * 0x7f080334, 194 apart, because alphabetical order puts many fields between them. A caller
     * switching between the two states must name both fields.
     */
    public static final int ic_checked_checkbox = 0x7f080272;

    public static final int ic_clock_black_24dp = 0x7f080274;

    public static final int ic_dialog_close_dark = 0x7f080276;

    public static final int ic_dialog_close_light = 0x7f080277;

    /**
     * The sixteen collapse frames _00 to _15 are contiguous from 0x7f08027d. So frame k has value
     * 0x7f08027d + k; for k = 15 that gives 0x7f08028c, as in ic_group_collapse_15. The two-digit
     * suffix keeps frames 10 to 15 sorting after 09.
     */
    public static final int ic_group_collapse_00 = 0x7f08027d;

    public static final int ic_group_collapse_01 = 0x7f08027e;

    public static final int ic_group_collapse_02 = 0x7f08027f;

    public static final int ic_group_collapse_03 = 0x7f080280;

    public static final int ic_group_collapse_04 = 0x7f080281;

    public static final int ic_group_collapse_05 = 0x7f080282;

    public static final int ic_group_collapse_06 = 0x7f080283;

    public static final int ic_group_collapse_07 = 0x7f080284;

    public static final int ic_group_collapse_08 = 0x7f080285;

    public static final int ic_group_collapse_09 = 0x7f080286;

    public static final int ic_group_collapse_10 = 0x7f080287;

    public static final int ic_group_collapse_11 = 0x7f080288;

    public static final int ic_group_collapse_12 = 0x7f080289;

    public static final int ic_group_collapse_13 = 0x7f08028a;

    public static final int ic_group_collapse_14 = 0x7f08028b;

    public static final int ic_group_collapse_15 = 0x7f08028c;

    /**
     * The expand frames start right after the last collapse frame: 0x7f08028c + 1 = 0x7f08028d.
     * They run the same sixteen steps to 0x7f08029c, so expand frame k is 0x7f08028d + k.
     */
    public static final int ic_group_expand_00 = 0x7f08028d;

    public static final int ic_group_expand_01 = 0x7f08028e;

    public static final int ic_group_expand_02 = 0x7f08028f;

    public static final int ic_group_expand_03 = 0x7f080290;

    public static final int ic_group_expand_04 = 0x7f080291;

    public static final int ic_group_expand_05 = 0x7f080292;

    public static final int ic_group_expand_06 = 0x7f080293;

    public static final int ic_group_expand_07 = 0x7f080294;

    public static final int ic_group_expand_08 = 0x7f080295;

    public static final int ic_group_expand_09 = 0x7f080296;

    public static final int ic_group_expand_10 = 0x7f080297;

    public static final int ic_group_expand_11 = 0x7f080298;

    public static final int ic_group_expand_12 = 0x7f080299;

    public static final int ic_group_expand_13 = 0x7f08029a;

    public static final int ic_group_expand_14 = 0x7f08029b;

    public static final int ic_group_expand_15 = 0x7f08029c;

    public static final int ic_keyboard_black_24dp = 0x7f08029f;

    /**
     * These are three dark/light pairs, pause, play and stop, in six consecutive values from
     * 0x7f0802a5. Each light value is its dark value plus 1, as with the other pairs in the class.
     */
    public static final int ic_media_pause_dark = 0x7f0802a5;

    public static final int ic_media_pause_light = 0x7f0802a6;

    public static final int ic_media_play_dark = 0x7f0802a7;

    public static final int ic_media_play_light = 0x7f0802a8;

    public static final int ic_media_stop_dark = 0x7f0802a9;

    public static final int ic_media_stop_light = 0x7f0802aa;

    /**
     * The connected frames _00 to _30 make 31 dark/light pairs, or 62 values from 0x7f0802ab to
     * 0x7f0802e8. Frame n dark is 0x7f0802ab + 2n and its light is one more. For n = 5 that gives
     * 0x7f0802b5 and 0x7f0802b6, matching the _05 fields.
     */
    public static final int ic_mr_button_connected_00_dark = 0x7f0802ab;

    public static final int ic_mr_button_connected_00_light = 0x7f0802ac;

    public static final int ic_mr_button_connected_01_dark = 0x7f0802ad;

    public static final int ic_mr_button_connected_01_light = 0x7f0802ae;

    public static final int ic_mr_button_connected_02_dark = 0x7f0802af;

    public static final int ic_mr_button_connected_02_light = 0x7f0802b0;

    public static final int ic_mr_button_connected_03_dark = 0x7f0802b1;

    public static final int ic_mr_button_connected_03_light = 0x7f0802b2;

    public static final int ic_mr_button_connected_04_dark = 0x7f0802b3;

    public static final int ic_mr_button_connected_04_light = 0x7f0802b4;

    public static final int ic_mr_button_connected_05_dark = 0x7f0802b5;

    public static final int ic_mr_button_connected_05_light = 0x7f0802b6;

    public static final int ic_mr_button_connected_06_dark = 0x7f0802b7;

    public static final int ic_mr_button_connected_06_light = 0x7f0802b8;

    public static final int ic_mr_button_connected_07_dark = 0x7f0802b9;

    public static final int ic_mr_button_connected_07_light = 0x7f0802ba;

    public static final int ic_mr_button_connected_08_dark = 0x7f0802bb;

    public static final int ic_mr_button_connected_08_light = 0x7f0802bc;

    public static final int ic_mr_button_connected_09_dark = 0x7f0802bd;

    public static final int ic_mr_button_connected_09_light = 0x7f0802be;

    public static final int ic_mr_button_connected_10_dark = 0x7f0802bf;

    public static final int ic_mr_button_connected_10_light = 0x7f0802c0;

    public static final int ic_mr_button_connected_11_dark = 0x7f0802c1;

    public static final int ic_mr_button_connected_11_light = 0x7f0802c2;

    public static final int ic_mr_button_connected_12_dark = 0x7f0802c3;

    public static final int ic_mr_button_connected_12_light = 0x7f0802c4;

    public static final int ic_mr_button_connected_13_dark = 0x7f0802c5;

    public static final int ic_mr_button_connected_13_light = 0x7f0802c6;

    public static final int ic_mr_button_connected_14_dark = 0x7f0802c7;

    public static final int ic_mr_button_connected_14_light = 0x7f0802c8;

    public static final int ic_mr_button_connected_15_dark = 0x7f0802c9;

    public static final int ic_mr_button_connected_15_light = 0x7f0802ca;

    public static final int ic_mr_button_connected_16_dark = 0x7f0802cb;

    public static final int ic_mr_button_connected_16_light = 0x7f0802cc;

    public static final int ic_mr_button_connected_17_dark = 0x7f0802cd;

    public static final int ic_mr_button_connected_17_light = 0x7f0802ce;

    public static final int ic_mr_button_connected_18_dark = 0x7f0802cf;

    public static final int ic_mr_button_connected_18_light = 0x7f0802d0;

    public static final int ic_mr_button_connected_19_dark = 0x7f0802d1;

    public static final int ic_mr_button_connected_19_light = 0x7f0802d2;

    public static final int ic_mr_button_connected_20_dark = 0x7f0802d3;

    public static final int ic_mr_button_connected_20_light = 0x7f0802d4;

    public static final int ic_mr_button_connected_21_dark = 0x7f0802d5;

    public static final int ic_mr_button_connected_21_light = 0x7f0802d6;

    public static final int ic_mr_button_connected_22_dark = 0x7f0802d7;

    public static final int ic_mr_button_connected_22_light = 0x7f0802d8;

    public static final int ic_mr_button_connected_23_dark = 0x7f0802d9;

    public static final int ic_mr_button_connected_23_light = 0x7f0802da;

    public static final int ic_mr_button_connected_24_dark = 0x7f0802db;

    public static final int ic_mr_button_connected_24_light = 0x7f0802dc;

    public static final int ic_mr_button_connected_25_dark = 0x7f0802dd;

    public static final int ic_mr_button_connected_25_light = 0x7f0802de;

    public static final int ic_mr_button_connected_26_dark = 0x7f0802df;

    public static final int ic_mr_button_connected_26_light = 0x7f0802e0;

    public static final int ic_mr_button_connected_27_dark = 0x7f0802e1;

    public static final int ic_mr_button_connected_27_light = 0x7f0802e2;

    public static final int ic_mr_button_connected_28_dark = 0x7f0802e3;

    public static final int ic_mr_button_connected_28_light = 0x7f0802e4;

    public static final int ic_mr_button_connected_29_dark = 0x7f0802e5;

    public static final int ic_mr_button_connected_29_light = 0x7f0802e6;

    public static final int ic_mr_button_connected_30_dark = 0x7f0802e7;

    public static final int ic_mr_button_connected_30_light = 0x7f0802e8;

    /**
     * The connecting frames begin right after connected_30_light and use the same layout, with
     * base 0x7f0802e9. Frame n dark is 0x7f0802e9 + 2n. For n = 30, 0x7f0802e9 + 60 = 0x7f080325,
     * which is ic_mr_button_connecting_30_dark, and its light partner ends the run at 0x7f080326.
     */
    public static final int ic_mr_button_connecting_00_dark = 0x7f0802e9;

    public static final int ic_mr_button_connecting_00_light = 0x7f0802ea;

    public static final int ic_mr_button_connecting_01_dark = 0x7f0802eb;

    public static final int ic_mr_button_connecting_01_light = 0x7f0802ec;

    public static final int ic_mr_button_connecting_02_dark = 0x7f0802ed;

    public static final int ic_mr_button_connecting_02_light = 0x7f0802ee;

    public static final int ic_mr_button_connecting_03_dark = 0x7f0802ef;

    public static final int ic_mr_button_connecting_03_light = 0x7f0802f0;

    public static final int ic_mr_button_connecting_04_dark = 0x7f0802f1;

    public static final int ic_mr_button_connecting_04_light = 0x7f0802f2;

    public static final int ic_mr_button_connecting_05_dark = 0x7f0802f3;

    public static final int ic_mr_button_connecting_05_light = 0x7f0802f4;

    public static final int ic_mr_button_connecting_06_dark = 0x7f0802f5;

    public static final int ic_mr_button_connecting_06_light = 0x7f0802f6;

    public static final int ic_mr_button_connecting_07_dark = 0x7f0802f7;

    public static final int ic_mr_button_connecting_07_light = 0x7f0802f8;

    public static final int ic_mr_button_connecting_08_dark = 0x7f0802f9;

    public static final int ic_mr_button_connecting_08_light = 0x7f0802fa;

    public static final int ic_mr_button_connecting_09_dark = 0x7f0802fb;

    public static final int ic_mr_button_connecting_09_light = 0x7f0802fc;

    public static final int ic_mr_button_connecting_10_dark = 0x7f0802fd;

    public static final int ic_mr_button_connecting_10_light = 0x7f0802fe;

    public static final int ic_mr_button_connecting_11_dark = 0x7f0802ff;

    public static final int ic_mr_button_connecting_11_light = 0x7f080300;

    public static final int ic_mr_button_connecting_12_dark = 0x7f080301;

    public static final int ic_mr_button_connecting_12_light = 0x7f080302;

    public static final int ic_mr_button_connecting_13_dark = 0x7f080303;

    public static final int ic_mr_button_connecting_13_light = 0x7f080304;

    public static final int ic_mr_button_connecting_14_dark = 0x7f080305;

    public static final int ic_mr_button_connecting_14_light = 0x7f080306;

    public static final int ic_mr_button_connecting_15_dark = 0x7f080307;

    public static final int ic_mr_button_connecting_15_light = 0x7f080308;

    public static final int ic_mr_button_connecting_16_dark = 0x7f080309;

    public static final int ic_mr_button_connecting_16_light = 0x7f08030a;

    public static final int ic_mr_button_connecting_17_dark = 0x7f08030b;

    public static final int ic_mr_button_connecting_17_light = 0x7f08030c;

    public static final int ic_mr_button_connecting_18_dark = 0x7f08030d;

    public static final int ic_mr_button_connecting_18_light = 0x7f08030e;

    public static final int ic_mr_button_connecting_19_dark = 0x7f08030f;

    public static final int ic_mr_button_connecting_19_light = 0x7f080310;

    public static final int ic_mr_button_connecting_20_dark = 0x7f080311;

    public static final int ic_mr_button_connecting_20_light = 0x7f080312;

    public static final int ic_mr_button_connecting_21_dark = 0x7f080313;

    public static final int ic_mr_button_connecting_21_light = 0x7f080314;

    public static final int ic_mr_button_connecting_22_dark = 0x7f080315;

    public static final int ic_mr_button_connecting_22_light = 0x7f080316;

    public static final int ic_mr_button_connecting_23_dark = 0x7f080317;

    public static final int ic_mr_button_connecting_23_light = 0x7f080318;

    public static final int ic_mr_button_connecting_24_dark = 0x7f080319;

    public static final int ic_mr_button_connecting_24_light = 0x7f08031a;

    public static final int ic_mr_button_connecting_25_dark = 0x7f08031b;

    public static final int ic_mr_button_connecting_25_light = 0x7f08031c;

    public static final int ic_mr_button_connecting_26_dark = 0x7f08031d;

    public static final int ic_mr_button_connecting_26_light = 0x7f08031e;

    public static final int ic_mr_button_connecting_27_dark = 0x7f08031f;

    public static final int ic_mr_button_connecting_27_light = 0x7f080320;

    public static final int ic_mr_button_connecting_28_dark = 0x7f080321;

    public static final int ic_mr_button_connecting_28_light = 0x7f080322;

    public static final int ic_mr_button_connecting_29_dark = 0x7f080323;

    public static final int ic_mr_button_connecting_29_light = 0x7f080324;

    public static final int ic_mr_button_connecting_30_dark = 0x7f080325;

    public static final int ic_mr_button_connecting_30_light = 0x7f080326;

    /**
     * The disabled and disconnected pairs follow the frame runs without a gap, 0x7f080327 to
     * 0x7f08032a. "disabled" sorts before "disconnected" because 'a' comes before 'c' in the
     * fourth letter.
     */
    public static final int ic_mr_button_disabled_dark = 0x7f080327;

    public static final int ic_mr_button_disabled_light = 0x7f080328;

    public static final int ic_mr_button_disconnected_dark = 0x7f080329;

    public static final int ic_mr_button_disconnected_light = 0x7f08032a;

    /**
     * ic_mr_button_grey has no dark or light variant. It closes the ic_mr_ run at 0x7f08032b,
     * directly after ic_mr_button_disconnected_light.
     */
    public static final int ic_mr_button_grey = 0x7f08032b;

    /**
     * The four ic_mtrl_ fields are contiguous, 0x7f08032c to 0x7f08032f. The next field,
     * ic_unchecked_checkbox, is 5 higher, so four values between them match no field in this
     * class.
     */
    public static final int ic_mtrl_checked_circle = 0x7f08032c;

    public static final int ic_mtrl_chip_checked_black = 0x7f08032d;

    public static final int ic_mtrl_chip_checked_circle = 0x7f08032e;

    public static final int ic_mtrl_chip_close_circle = 0x7f08032f;

    public static final int ic_unchecked_checkbox = 0x7f080334;

    /**
     * The ic_vol_ fields fill eight consecutive values, 0x7f080335 to 0x7f08033c. The mute and
     * unmute fields bracket the speaker and tv dark/light pairs only because of their spelling in
     * alphabetical order.
     */
    public static final int ic_vol_mute = 0x7f080335;

    public static final int ic_vol_type_speaker_dark = 0x7f080336;

    public static final int ic_vol_type_speaker_group_dark = 0x7f080337;

    public static final int ic_vol_type_speaker_group_light = 0x7f080338;

    public static final int ic_vol_type_speaker_light = 0x7f080339;

    public static final int ic_vol_type_tv_dark = 0x7f08033a;

    public static final int ic_vol_type_tv_light = 0x7f08033b;

    public static final int ic_vol_unmute = 0x7f08033c;

    /**
     * The material_ fields run 0x7f080385 to 0x7f08038e with no gap. The _left/_right and
     * _previous/_next arrow fields are four distinct values, and nothing here makes any one of
     * them stand for another.
     */
    public static final int material_cursor_drawable = 0x7f080385;

    public static final int material_ic_calendar_black_24dp = 0x7f080386;

    public static final int material_ic_clear_black_24dp = 0x7f080387;

    public static final int material_ic_edit_black_24dp = 0x7f080388;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080389;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08038a;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08038b;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08038c;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08038d;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08038e;

    /**
     * These mr_ fields are separate from the ic_mr_button_ frame fields above, for example
     * 0x7f080398 against 0x7f0802ab. No field or expression in this class links a mr_ value to any
     * frame value.
     */
    public static final int mr_button_connected_dark = 0x7f080398;

    public static final int mr_button_connected_light = 0x7f080399;

    public static final int mr_button_connecting_dark = 0x7f08039a;

    public static final int mr_button_connecting_light = 0x7f08039b;

    public static final int mr_button_dark = 0x7f08039c;

    public static final int mr_button_dark_static = 0x7f08039d;

    public static final int mr_button_light = 0x7f08039e;

    public static final int mr_button_light_static = 0x7f08039f;

    public static final int mr_cast_checkbox = 0x7f0803a0;

    public static final int mr_cast_group_seekbar_track = 0x7f0803a1;

    public static final int mr_cast_mute_button = 0x7f0803a2;

    public static final int mr_cast_route_seekbar_track = 0x7f0803a3;

    public static final int mr_cast_stop = 0x7f0803a4;

    public static final int mr_cast_thumb = 0x7f0803a5;

    public static final int mr_dialog_close_dark = 0x7f0803a6;

    public static final int mr_dialog_close_light = 0x7f0803a7;

    public static final int mr_dialog_material_background_dark = 0x7f0803a8;

    public static final int mr_dialog_material_background_light = 0x7f0803a9;

    /**
     * mr_group_collapse and mr_group_expand are single values, 0x7f0803aa and 0x7f0803ab. They are
     * not the first entries of the sixteen-frame ic_group_ runs, which start at 0x7f08027d and
     * 0x7f08028d.
     */
    public static final int mr_group_collapse = 0x7f0803aa;

    public static final int mr_group_expand = 0x7f0803ab;

    public static final int mr_media_pause_dark = 0x7f0803ac;

    public static final int mr_media_pause_light = 0x7f0803ad;

    public static final int mr_media_play_dark = 0x7f0803ae;

    public static final int mr_media_play_light = 0x7f0803af;

    public static final int mr_media_stop_dark = 0x7f0803b0;

    public static final int mr_media_stop_light = 0x7f0803b1;

    public static final int mr_vol_type_audiotrack_dark = 0x7f0803b2;

    public static final int mr_vol_type_audiotrack_light = 0x7f0803b3;

    /**
     * The mtrl_ fields are not contiguous. They step from 0x7f0803c3 to 0x7f0803c7, then to
     * 0x7f0803c9, then from 0x7f0803ca to 0x7f0803d8, so the value after one mtrl_ field can't be
     * used to find the next.
     */
    public static final int mtrl_dialog_background = 0x7f0803bf;

    public static final int mtrl_dropdown_arrow = 0x7f0803c0;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0803c1;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0803c2;

    public static final int mtrl_ic_cancel = 0x7f0803c3;

    public static final int mtrl_ic_error = 0x7f0803c7;

    public static final int mtrl_navigation_bar_item_background = 0x7f0803c9;

    public static final int mtrl_popupmenu_background = 0x7f0803ca;

    public static final int mtrl_tabs_default_indicator = 0x7f0803d8;

    public static final int navigation_empty_icon = 0x7f0803da;

    /**
     * The twelve notification_ fields are contiguous, 0x7f0803dd to 0x7f0803e8. The _low, _normal
     * and _pressed forms are each a separate field, with no computed link between them.
     */
    public static final int notification_action_background = 0x7f0803dd;

    public static final int notification_bg = 0x7f0803de;

    public static final int notification_bg_low = 0x7f0803df;

    public static final int notification_bg_low_normal = 0x7f0803e0;

    public static final int notification_bg_low_pressed = 0x7f0803e1;

    public static final int notification_bg_normal = 0x7f0803e2;

    public static final int notification_bg_normal_pressed = 0x7f0803e3;

    public static final int notification_icon_background = 0x7f0803e4;

    public static final int notification_oversize_large_icon_bg = 0x7f0803e5;

    public static final int notification_template_icon_bg = 0x7f0803e6;

    public static final int notification_template_icon_low_bg = 0x7f0803e7;

    public static final int notification_tile_bg = 0x7f0803e8;

    /**
     * notify_panel_notification_icon_bg follows directly at 0x7f0803e9. The "notify" prefix sorts
     * after every "notification" name, because 'y' comes after 'i' in the sixth letter.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f0803e9;

    /**
     * rewind jumps to 0x7f08043c, 83 above the previous field. It is the partner in name only to
     * fast_forward, declared much earlier.
     */
    public static final int rewind = 0x7f08043c;

    /**
     * These are the last constant-initialized fields: one dark/light pair one apart, 0x7f08044f
     * and 0x7f080450. After them only the static-block field remains, whose value does not get
     * inlined into callers.
     */
    public static final int tooltip_frame_dark = 0x7f08044f;

    public static final int tooltip_frame_light = 0x7f080450;

    // Assigned in the static initializer, so it is not a compile-time constant.
    public static final int widgets_small_notification_icon;

    static {
        // Runs once, when this class is initialized. Reading any field above does not cause that,
        // because their values are already in the caller. The first read of
        // widgets_small_notification_icon does cause it, and the field holds 0 until this line has
        // run. Since the field is not a constant expression, it cannot serve as a switch case
        // label or an annotation value, unlike the fields above.
        widgets_small_notification_icon = 0x7f08045b;
    }
}
