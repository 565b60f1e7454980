/*
 * Holds named int constants, grouped by a shared name prefix and listed in the same ascending
 * order as their values, for code elsewhere to pass around or compare as identifiers. Every field
 * but one is a compile-time constant, so javac copies its value into each class that reads it, and
 * those reads never touch this class at runtime. The exception,
 * location_request_notification_small_icon, is a blank final that gets its value in the static
 * block at the end. Reading it goes through this class and triggers its initialization first.
 * There is no mutable state and no call order to respect.
 */
package com.renvolia.framework.location;

/**
 * The class is final, so it cannot be subclassed. With no constructor declared, Java supplies a
 * public no-argument one, but an instance carries nothing because every member is static. A field
 * added here with a literal initializer becomes a constant that callers inline. Changing that
 * value later means those callers must be recompiled, or they keep the old number.
 */
public final class DrawableIds {
/**
 * Starts a run of consecutive values: from here down to abc_vector_test, each name is one more
 * than the one before, 2131230763 up to 2131230841, which is 79 values on 79 lines. Every later
 * field in the class is larger than every earlier one, so no two names share a value and a value
 * read back matches exactly one name.
 */
public static final int abc_ab_share_pack_mtrl_alpha=2131230763;
public static final int abc_action_bar_item_background_material=2131230764;
public static final int abc_btn_borderless_material=2131230765;
public static final int abc_btn_check_material=2131230766;
public static final int abc_btn_check_material_anim=2131230767;
/**
 * The _000 and _015 suffixes are separate names with adjacent values, 2131230768 and 2131230769.
 * Nothing in this class relates them beyond those two numbers.
 */
public static final int abc_btn_check_to_on_mtrl_000=2131230768;
public static final int abc_btn_check_to_on_mtrl_015=2131230769;
public static final int abc_btn_colored_material=2131230770;
public static final int abc_btn_default_mtrl_shape=2131230771;
public static final int abc_btn_radio_material=2131230772;
public static final int abc_btn_radio_material_anim=2131230773;
public static final int abc_btn_radio_to_on_mtrl_000=2131230774;
public static final int abc_btn_radio_to_on_mtrl_015=2131230775;
/**
 * The suffixes 00001 and 00012 still map to adjacent values, 2131230776 and 2131230777. The number
 * inside a name says nothing about the gap between values.
 */
public static final int abc_btn_switch_to_on_mtrl_00001=2131230776;
public static final int abc_btn_switch_to_on_mtrl_00012=2131230777;
public static final int abc_cab_background_internal_bg=2131230778;
public static final int abc_cab_background_top_material=2131230779;
public static final int abc_cab_background_top_mtrl_alpha=2131230780;
public static final int abc_control_background_material=2131230781;
public static final int abc_dialog_material_background=2131230782;
public static final int abc_edit_text_material=2131230783;
public static final int abc_ic_ab_back_material=2131230784;
public static final int abc_ic_arrow_drop_right_black_24dp=2131230785;
public static final int abc_ic_clear_material=2131230786;
public static final int abc_ic_commit_search_api_mtrl_alpha=2131230787;
public static final int abc_ic_go_search_api_material=2131230788;
public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230789;
public static final int abc_ic_menu_cut_mtrl_alpha=2131230790;
public static final int abc_ic_menu_overflow_material=2131230791;
public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230792;
public static final int abc_ic_menu_selectall_mtrl_alpha=2131230793;
public static final int abc_ic_menu_share_mtrl_alpha=2131230794;
public static final int abc_ic_search_api_material=2131230795;
public static final int abc_ic_voice_search_api_material=2131230796;
public static final int abc_item_background_holo_dark=2131230797;
public static final int abc_item_background_holo_light=2131230798;
public static final int abc_list_divider_material=2131230799;
public static final int abc_list_divider_mtrl_alpha=2131230800;
public static final int abc_list_focused_holo=2131230801;
public static final int abc_list_longpressed_holo=2131230802;
public static final int abc_list_pressed_holo_dark=2131230803;
public static final int abc_list_pressed_holo_light=2131230804;
public static final int abc_list_selector_background_transition_holo_dark=2131230805;
public static final int abc_list_selector_background_transition_holo_light=2131230806;
public static final int abc_list_selector_disabled_holo_dark=2131230807;
public static final int abc_list_selector_disabled_holo_light=2131230808;
public static final int abc_list_selector_holo_dark=2131230809;
public static final int abc_list_selector_holo_light=2131230810;
public static final int abc_menu_hardkey_panel_mtrl_mult=2131230811;
public static final int abc_popup_background_mtrl_mult=2131230812;
public static final int abc_ratingbar_indicator_material=2131230813;
public static final int abc_ratingbar_material=2131230814;
public static final int abc_ratingbar_small_material=2131230815;
public static final int abc_scrubber_control_off_mtrl_alpha=2131230816;
public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230817;
public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230818;
public static final int abc_scrubber_primary_mtrl_alpha=2131230819;
public static final int abc_scrubber_track_mtrl_alpha=2131230820;
public static final int abc_seekbar_thumb_material=2131230821;
public static final int abc_seekbar_tick_mark_material=2131230822;
public static final int abc_seekbar_track_material=2131230823;
public static final int abc_spinner_mtrl_am_alpha=2131230824;
public static final int abc_spinner_textfield_background_material=2131230825;
public static final int abc_star_black_48dp=2131230826;
public static final int abc_star_half_black_48dp=2131230827;
public static final int abc_switch_thumb_material=2131230828;
public static final int abc_switch_track_mtrl_alpha=2131230829;
public static final int abc_tab_indicator_material=2131230830;
public static final int abc_tab_indicator_mtrl_alpha=2131230831;
public static final int abc_text_cursor_material=2131230832;
public static final int abc_text_select_handle_left_mtrl=2131230833;
public static final int abc_text_select_handle_middle_mtrl=2131230834;
public static final int abc_text_select_handle_right_mtrl=2131230835;
public static final int abc_textfield_activated_mtrl_alpha=2131230836;
public static final int abc_textfield_default_mtrl_alpha=2131230837;
public static final int abc_textfield_search_activated_mtrl_alpha=2131230838;
public static final int abc_textfield_search_default_mtrl_alpha=2131230839;
public static final int abc_textfield_search_material=2131230840;
/**
 * This is the last value of the consecutive abc_ run, at 2131230841. The next field jumps to
 * 2131231072, a gap of 231. The values are ordered but not dense, so code cannot step from one
 * name to the next by adding one.
 */
public static final int abc_vector_test=2131230841;
public static final int avd_hide_password=2131231072;
public static final int avd_show_password=2131231073;
/**
 * This value, 2131231084, is 11 above avd_show_password at 2131231073. From here the btn_ names
 * rise one value at a time to 2131231092.
 */
public static final int broken_drawable=2131231084;
public static final int btn_checkbox_checked_mtrl=2131231085;
public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131231086;
public static final int btn_checkbox_unchecked_mtrl=2131231087;
public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131231088;
public static final int btn_radio_off_mtrl=2131231089;
public static final int btn_radio_off_to_on_mtrl_animation=2131231090;
public static final int btn_radio_on_mtrl=2131231091;
public static final int btn_radio_on_to_off_mtrl_animation=2131231092;
/**
 * The design_ names form a run of five consecutive values, 2131231197 through 2131231201.
 */
public static final int design_fab_background=2131231197;
public static final int design_ic_visibility=2131231198;
public static final int design_ic_visibility_off=2131231199;
public static final int design_password_eye=2131231200;
public static final int design_snackbar_background=2131231201;
/**
 * A lone value between runs: 2131231319 is 118 above design_snackbar_background and 18 below
 * ic_audiotrack_dark.
 */
public static final int fast_forward=2131231319;
public static final int ic_audiotrack_dark=2131231337;
public static final int ic_audiotrack_light=2131231338;
/**
 * Each of the four call names has a _low twin one value higher, so answer is 2131231339 and
 * answer_low is 2131231340. These pairs run through 2131231344.
 */
public static final int ic_call_answer=2131231339;
public static final int ic_call_answer_low=2131231340;
public static final int ic_call_answer_video=2131231341;
public static final int ic_call_answer_video_low=2131231342;
public static final int ic_call_decline=2131231343;
public static final int ic_call_decline_low=2131231344;
/**
 * The ic_ sequence skips values here. 2131231345, 2131231347 and 2131231349 have no name in this
 * class, so a lookup by any of those values finds nothing.
 */
public static final int ic_checked_checkbox=2131231346;
public static final int ic_clock_black_24dp=2131231348;
public static final int ic_dialog_close_dark=2131231350;
public static final int ic_dialog_close_light=2131231351;
/**
 * The sixteen collapse names, 00 through 15, take consecutive values starting at 2131231357, so
 * name n holds 2131231357 plus n. For example, 07 is 2131231357 + 7 = 2131231364. That arithmetic
 * holds only while every value in the run stays as written here.
 */
public static final int ic_group_collapse_00=2131231357;
public static final int ic_group_collapse_01=2131231358;
public static final int ic_group_collapse_02=2131231359;
public static final int ic_group_collapse_03=2131231360;
public static final int ic_group_collapse_04=2131231361;
public static final int ic_group_collapse_05=2131231362;
public static final int ic_group_collapse_06=2131231363;
public static final int ic_group_collapse_07=2131231364;
public static final int ic_group_collapse_08=2131231365;
public static final int ic_group_collapse_09=2131231366;
public static final int ic_group_collapse_10=2131231367;
public static final int ic_group_collapse_11=2131231368;
public static final int ic_group_collapse_12=2131231369;
public static final int ic_group_collapse_13=2131231370;
public static final int ic_group_collapse_14=2131231371;
public static final int ic_group_collapse_15=2131231372;
/**
 * The expand run starts right after collapse_15. Name 00 is 2131231373 and name 15 is 2131231373 +
 * 15 = 2131231388, again one value per index.
 */
public static final int ic_group_expand_00=2131231373;
public static final int ic_group_expand_01=2131231374;
public static final int ic_group_expand_02=2131231375;
public static final int ic_group_expand_03=2131231376;
public static final int ic_group_expand_04=2131231377;
public static final int ic_group_expand_05=2131231378;
public static final int ic_group_expand_06=2131231379;
public static final int ic_group_expand_07=2131231380;
public static final int ic_group_expand_08=2131231381;
public static final int ic_group_expand_09=2131231382;
public static final int ic_group_expand_10=2131231383;
public static final int ic_group_expand_11=2131231384;
public static final int ic_group_expand_12=2131231385;
public static final int ic_group_expand_13=2131231386;
public static final int ic_group_expand_14=2131231387;
public static final int ic_group_expand_15=2131231388;
/**
 * There are gaps on both sides of this value. 2131231389 and 2131231390 come before it, and
 * 2131231392 to 2131231396 come after it, and none of them has a name here.
 */
public static final int ic_keyboard_black_24dp=2131231391;
/**
 * The media names come in dark and light pairs, with light one above dark; for example, pause_dark
 * is 2131231397 and pause_light is 2131231398.
 */
public static final int ic_media_pause_dark=2131231397;
public static final int ic_media_pause_light=2131231398;
public static final int ic_media_play_dark=2131231399;
public static final int ic_media_play_light=2131231400;
public static final int ic_media_stop_dark=2131231401;
public static final int ic_media_stop_light=2131231402;
/**
 * The connected frames alternate dark then light. Frame n dark is 2131231403 + 2n and light is one
 * more. For frame 30, 2131231403 + 60 = 2131231463 is dark and 2131231464 is light, which matches
 * the last pair of the run.
 */
public static final int ic_mr_button_connected_00_dark=2131231403;
public static final int ic_mr_button_connected_00_light=2131231404;
public static final int ic_mr_button_connected_01_dark=2131231405;
public static final int ic_mr_button_connected_01_light=2131231406;
public static final int ic_mr_button_connected_02_dark=2131231407;
public static final int ic_mr_button_connected_02_light=2131231408;
public static final int ic_mr_button_connected_03_dark=2131231409;
public static final int ic_mr_button_connected_03_light=2131231410;
public static final int ic_mr_button_connected_04_dark=2131231411;
public static final int ic_mr_button_connected_04_light=2131231412;
public static final int ic_mr_button_connected_05_dark=2131231413;
public static final int ic_mr_button_connected_05_light=2131231414;
public static final int ic_mr_button_connected_06_dark=2131231415;
public static final int ic_mr_button_connected_06_light=2131231416;
public static final int ic_mr_button_connected_07_dark=2131231417;
public static final int ic_mr_button_connected_07_light=2131231418;
public static final int ic_mr_button_connected_08_dark=2131231419;
public static final int ic_mr_button_connected_08_light=2131231420;
public static final int ic_mr_button_connected_09_dark=2131231421;
public static final int ic_mr_button_connected_09_light=2131231422;
public static final int ic_mr_button_connected_10_dark=2131231423;
public static final int ic_mr_button_connected_10_light=2131231424;
public static final int ic_mr_button_connected_11_dark=2131231425;
public static final int ic_mr_button_connected_11_light=2131231426;
public static final int ic_mr_button_connected_12_dark=2131231427;
public static final int ic_mr_button_connected_12_light=2131231428;
public static final int ic_mr_button_connected_13_dark=2131231429;
public static final int ic_mr_button_connected_13_light=2131231430;
public static final int ic_mr_button_connected_14_dark=2131231431;
public static final int ic_mr_button_connected_14_light=2131231432;
public static final int ic_mr_button_connected_15_dark=2131231433;
public static final int ic_mr_button_connected_15_light=2131231434;
public static final int ic_mr_button_connected_16_dark=2131231435;
public static final int ic_mr_button_connected_16_light=2131231436;
public static final int ic_mr_button_connected_17_dark=2131231437;
public static final int ic_mr_button_connected_17_light=2131231438;
public static final int ic_mr_button_connected_18_dark=2131231439;
public static final int ic_mr_button_connected_18_light=2131231440;
public static final int ic_mr_button_connected_19_dark=2131231441;
public static final int ic_mr_button_connected_19_light=2131231442;
public static final int ic_mr_button_connected_20_dark=2131231443;
public static final int ic_mr_button_connected_20_light=2131231444;
public static final int ic_mr_button_connected_21_dark=2131231445;
public static final int ic_mr_button_connected_21_light=2131231446;
public static final int ic_mr_button_connected_22_dark=2131231447;
public static final int ic_mr_button_connected_22_light=2131231448;
public static final int ic_mr_button_connected_23_dark=2131231449;
public static final int ic_mr_button_connected_23_light=2131231450;
public static final int ic_mr_button_connected_24_dark=2131231451;
public static final int ic_mr_button_connected_24_light=2131231452;
public static final int ic_mr_button_connected_25_dark=2131231453;
public static final int ic_mr_button_connected_25_light=2131231454;
public static final int ic_mr_button_connected_26_dark=2131231455;
public static final int ic_mr_button_connected_26_light=2131231456;
public static final int ic_mr_button_connected_27_dark=2131231457;
public static final int ic_mr_button_connected_27_light=2131231458;
public static final int ic_mr_button_connected_28_dark=2131231459;
public static final int ic_mr_button_connected_28_light=2131231460;
public static final int ic_mr_button_connected_29_dark=2131231461;
public static final int ic_mr_button_connected_29_light=2131231462;
public static final int ic_mr_button_connected_30_dark=2131231463;
public static final int ic_mr_button_connected_30_light=2131231464;
/**
 * The connecting run continues straight after connected_30_light with the same layout. Frame n
 * dark is 2131231465 + 2n, so frame 12 dark is 2131231465 + 24 = 2131231489 and frame 12 light is
 * 2131231490.
 */
public static final int ic_mr_button_connecting_00_dark=2131231465;
public static final int ic_mr_button_connecting_00_light=2131231466;
public static final int ic_mr_button_connecting_01_dark=2131231467;
public static final int ic_mr_button_connecting_01_light=2131231468;
public static final int ic_mr_button_connecting_02_dark=2131231469;
public static final int ic_mr_button_connecting_02_light=2131231470;
public static final int ic_mr_button_connecting_03_dark=2131231471;
public static final int ic_mr_button_connecting_03_light=2131231472;
public static final int ic_mr_button_connecting_04_dark=2131231473;
public static final int ic_mr_button_connecting_04_light=2131231474;
public static final int ic_mr_button_connecting_05_dark=2131231475;
public static final int ic_mr_button_connecting_05_light=2131231476;
public static final int ic_mr_button_connecting_06_dark=2131231477;
public static final int ic_mr_button_connecting_06_light=2131231478;
public static final int ic_mr_button_connecting_07_dark=2131231479;
public static final int ic_mr_button_connecting_07_light=2131231480;
public static final int ic_mr_button_connecting_08_dark=2131231481;
public static final int ic_mr_button_connecting_08_light=2131231482;
public static final int ic_mr_button_connecting_09_dark=2131231483;
public static final int ic_mr_button_connecting_09_light=2131231484;
public static final int ic_mr_button_connecting_10_dark=2131231485;
public static final int ic_mr_button_connecting_10_light=2131231486;
public static final int ic_mr_button_connecting_11_dark=2131231487;
public static final int ic_mr_button_connecting_11_light=2131231488;
public static final int ic_mr_button_connecting_12_dark=2131231489;
public static final int ic_mr_button_connecting_12_light=2131231490;
public static final int ic_mr_button_connecting_13_dark=2131231491;
public static final int ic_mr_button_connecting_13_light=2131231492;
public static final int ic_mr_button_connecting_14_dark=2131231493;
public static final int ic_mr_button_connecting_14_light=2131231494;
public static final int ic_mr_button_connecting_15_dark=2131231495;
public static final int ic_mr_button_connecting_15_light=2131231496;
public static final int ic_mr_button_connecting_16_dark=2131231497;
public static final int ic_mr_button_connecting_16_light=2131231498;
public static final int ic_mr_button_connecting_17_dark=2131231499;
public static final int ic_mr_button_connecting_17_light=2131231500;
public static final int ic_mr_button_connecting_18_dark=2131231501;
public static final int ic_mr_button_connecting_18_light=2131231502;
public static final int ic_mr_button_connecting_19_dark=2131231503;
public static final int ic_mr_button_connecting_19_light=2131231504;
public static final int ic_mr_button_connecting_20_dark=2131231505;
public static final int ic_mr_button_connecting_20_light=2131231506;
public static final int ic_mr_button_connecting_21_dark=2131231507;
public static final int ic_mr_button_connecting_21_light=2131231508;
public static final int ic_mr_button_connecting_22_dark=2131231509;
public static final int ic_mr_button_connecting_22_light=2131231510;
public static final int ic_mr_button_connecting_23_dark=2131231511;
public static final int ic_mr_button_connecting_23_light=2131231512;
public static final int ic_mr_button_connecting_24_dark=2131231513;
public static final int ic_mr_button_connecting_24_light=2131231514;
public static final int ic_mr_button_connecting_25_dark=2131231515;
public static final int ic_mr_button_connecting_25_light=2131231516;
public static final int ic_mr_button_connecting_26_dark=2131231517;
public static final int ic_mr_button_connecting_26_light=2131231518;
public static final int ic_mr_button_connecting_27_dark=2131231519;
public static final int ic_mr_button_connecting_27_light=2131231520;
public static final int ic_mr_button_connecting_28_dark=2131231521;
public static final int ic_mr_button_connecting_28_light=2131231522;
public static final int ic_mr_button_connecting_29_dark=2131231523;
public static final int ic_mr_button_connecting_29_light=2131231524;
public static final int ic_mr_button_connecting_30_dark=2131231525;
public static final int ic_mr_button_connecting_30_light=2131231526;
/**
 * After frame 30 at 2131231525 and 2131231526, the disabled and disconnected pairs keep the
 * dark-then-light order, filling 2131231527 to 2131231530.
 */
public static final int ic_mr_button_disabled_dark=2131231527;
public static final int ic_mr_button_disabled_light=2131231528;
public static final int ic_mr_button_disconnected_dark=2131231529;
public static final int ic_mr_button_disconnected_light=2131231530;
public static final int ic_mr_button_grey=2131231531;
/**
 * The ic_mtrl_ names fill 2131231532 to 2131231535, with no gap after ic_mr_button_grey at
 * 2131231531.
 */
public static final int ic_mtrl_checked_circle=2131231532;
public static final int ic_mtrl_chip_checked_black=2131231533;
public static final int ic_mtrl_chip_checked_circle=2131231534;
public static final int ic_mtrl_chip_close_circle=2131231535;
/**
 * Four values, 2131231536 through 2131231539, are skipped before this one.
 */
public static final int ic_unchecked_checkbox=2131231540;
public static final int ic_vol_mute=2131231541;
public static final int ic_vol_type_speaker_dark=2131231542;
public static final int ic_vol_type_speaker_group_dark=2131231543;
public static final int ic_vol_type_speaker_group_light=2131231544;
public static final int ic_vol_type_speaker_light=2131231545;
public static final int ic_vol_type_tv_dark=2131231546;
public static final int ic_vol_type_tv_light=2131231547;
public static final int ic_vol_unmute=2131231548;
/**
 * This is a blank final with no initializer, so it is not a constant expression. Unlike its
 * neighbours, it cannot be used as a switch case label or as an annotation value. Java requires
 * the static block to assign it exactly once; removing that assignment or adding a second one
 * fails compilation.
 */
public static final int location_request_notification_small_icon;
/**
 * The blank final's value, 2131231607, falls between ic_vol_unmute at 2131231548 and this value,
 * 2131231621. The ascending order by position therefore still holds, even though that value is
 * written at the bottom of the class.
 */
public static final int material_cursor_drawable=2131231621;
public static final int material_ic_calendar_black_24dp=2131231622;
public static final int material_ic_clear_black_24dp=2131231623;
public static final int material_ic_edit_black_24dp=2131231624;
public static final int material_ic_keyboard_arrow_left_black_24dp=2131231625;
public static final int material_ic_keyboard_arrow_next_black_24dp=2131231626;
public static final int material_ic_keyboard_arrow_previous_black_24dp=2131231627;
public static final int material_ic_keyboard_arrow_right_black_24dp=2131231628;
public static final int material_ic_menu_arrow_down_black_24dp=2131231629;
public static final int material_ic_menu_arrow_up_black_24dp=2131231630;
/**
 * The mr_button_ names run consecutively from 2131231640 to 2131231647. Unlike the ic_mr_ frames,
 * the static variants break the strict dark/light alternation, because dark_static at 2131231645
 * sits between dark and light.
 */
public static final int mr_button_connected_dark=2131231640;
public static final int mr_button_connected_light=2131231641;
public static final int mr_button_connecting_dark=2131231642;
public static final int mr_button_connecting_light=2131231643;
public static final int mr_button_dark=2131231644;
public static final int mr_button_dark_static=2131231645;
public static final int mr_button_light=2131231646;
public static final int mr_button_light_static=2131231647;
public static final int mr_cast_checkbox=2131231648;
public static final int mr_cast_group_seekbar_track=2131231649;
public static final int mr_cast_mute_button=2131231650;
public static final int mr_cast_route_seekbar_track=2131231651;
public static final int mr_cast_stop=2131231652;
public static final int mr_cast_thumb=2131231653;
public static final int mr_dialog_close_dark=2131231654;
public static final int mr_dialog_close_light=2131231655;
public static final int mr_dialog_material_background_dark=2131231656;
public static final int mr_dialog_material_background_light=2131231657;
/**
 * Collapse and expand here are single values, 2131231658 and 2131231659, separate from the
 * sixteen-step ic_group_ runs above.
 */
public static final int mr_group_collapse=2131231658;
public static final int mr_group_expand=2131231659;
public static final int mr_media_pause_dark=2131231660;
public static final int mr_media_pause_light=2131231661;
public static final int mr_media_play_dark=2131231662;
public static final int mr_media_play_light=2131231663;
public static final int mr_media_stop_dark=2131231664;
public static final int mr_media_stop_light=2131231665;
public static final int mr_vol_type_audiotrack_dark=2131231666;
public static final int mr_vol_type_audiotrack_light=2131231667;
/**
 * The mtrl_ values are not consecutive: 2131231684 to 2131231686 and 2131231688 have no name here.
 */
public static final int mtrl_dialog_background=2131231679;
public static final int mtrl_dropdown_arrow=2131231680;
public static final int mtrl_ic_arrow_drop_down=2131231681;
public static final int mtrl_ic_arrow_drop_up=2131231682;
public static final int mtrl_ic_cancel=2131231683;
public static final int mtrl_ic_error=2131231687;
public static final int mtrl_navigation_bar_item_background=2131231689;
public static final int mtrl_popupmenu_background=2131231690;
public static final int mtrl_tabs_default_indicator=2131231704;
public static final int navigation_empty_icon=2131231706;
/**
 * The notification_ and notify_ names form one consecutive run, 2131231709 to 2131231721, which is
 * thirteen values on thirteen lines.
 */
public static final int notification_action_background=2131231709;
public static final int notification_bg=2131231710;
public static final int notification_bg_low=2131231711;
public static final int notification_bg_low_normal=2131231712;
public static final int notification_bg_low_pressed=2131231713;
public static final int notification_bg_normal=2131231714;
public static final int notification_bg_normal_pressed=2131231715;
public static final int notification_icon_background=2131231716;
public static final int notification_oversize_large_icon_bg=2131231717;
public static final int notification_template_icon_bg=2131231718;
public static final int notification_template_icon_low_bg=2131231719;
public static final int notification_tile_bg=2131231720;
public static final int notify_panel_notification_icon_bg=2131231721;
/**
 * A gap of 83 separates this value, 2131231804, from notify_panel_notification_icon_bg at
 * 2131231721.
 */
public static final int rewind=2131231804;
public static final int tooltip_frame_dark=2131231823;
/**
 * This is the highest value in the class, 2131231824. Every value, including the one set in the
 * static block, lies between 2131230763 and this one. All of them are well under
 * Integer.MAX_VALUE, 2147483647, so every value is positive.
 */
public static final int tooltip_frame_light=2131231824;

// Assigned at class init so the value is not inlined into callers as a compile-time constant
static {
// This runs once when the class is initialized, and any read of this field from another class
// triggers that initialization first, so no caller sees the default 0. Callers read the field
// itself rather than a copied number, so a change to this value reaches them without recompiling
// them.
location_request_notification_small_icon=2131231607;
}
 }
