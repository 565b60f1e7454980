/*
 * Defines a flat table of named int values with no methods and no mutable state: every member is
 * public, static and final, and callers only read them. Nearly all are initialized from integer
 * literals in their declarations, which makes them constant variables that the Java compiler
 * copies into any class that reads them. The two members assigned in the static block are instead
 * read through the field at run time. Apart from those two, values rise strictly in the same
 * alphabetical order as the names. No two members in the table share a value.
 */
package app.resources;

/**
 * Contains constants for some drawables.
 */
public final class DrawableIds {
    /**
     * Because this initializer is a literal, any reference from other code is replaced by the
     * number itself at compile time, so changing a value here has no effect on already compiled
     * callers until they are recompiled too. The abc_ names run from 2131230763 to 2131230841,
     * seventy-nine consecutive values that follow alphabetical name order one step at a time.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230763;
    public static final int abc_action_bar_item_background_material = 2131230764;
    public static final int abc_btn_borderless_material = 2131230765;
    public static final int abc_btn_check_material = 2131230766;
    public static final int abc_btn_check_material_anim = 2131230767;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230768;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230769;
    public static final int abc_btn_colored_material = 2131230770;
    public static final int abc_btn_default_mtrl_shape = 2131230771;
    public static final int abc_btn_radio_material = 2131230772;
    public static final int abc_btn_radio_material_anim = 2131230773;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230774;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230775;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230776;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230777;
    public static final int abc_cab_background_internal_bg = 2131230778;
    public static final int abc_cab_background_top_material = 2131230779;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230780;
    public static final int abc_control_background_material = 2131230781;
    public static final int abc_dialog_material_background = 2131230782;
    public static final int abc_edit_text_material = 2131230783;
    public static final int abc_ic_ab_back_material = 2131230784;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230785;
    public static final int abc_ic_clear_material = 2131230786;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230787;
    public static final int abc_ic_go_search_api_material = 2131230788;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230789;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230790;
    public static final int abc_ic_menu_overflow_material = 2131230791;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230792;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230793;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230794;
    public static final int abc_ic_search_api_material = 2131230795;
    public static final int abc_ic_voice_search_api_material = 2131230796;
    public static final int abc_item_background_holo_dark = 2131230797;
    public static final int abc_item_background_holo_light = 2131230798;
    public static final int abc_list_divider_material = 2131230799;
    public static final int abc_list_divider_mtrl_alpha = 2131230800;
    public static final int abc_list_focused_holo = 2131230801;
    public static final int abc_list_longpressed_holo = 2131230802;
    public static final int abc_list_pressed_holo_dark = 2131230803;
    public static final int abc_list_pressed_holo_light = 2131230804;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230805;
    public static final int abc_list_selector_background_transition_holo_light = 2131230806;
    public static final int abc_list_selector_disabled_holo_dark = 2131230807;
    public static final int abc_list_selector_disabled_holo_light = 2131230808;
    public static final int abc_list_selector_holo_dark = 2131230809;
    public static final int abc_list_selector_holo_light = 2131230810;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230811;
    public static final int abc_popup_background_mtrl_mult = 2131230812;
    public static final int abc_ratingbar_indicator_material = 2131230813;
    public static final int abc_ratingbar_material = 2131230814;
    public static final int abc_ratingbar_small_material = 2131230815;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230816;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230817;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230818;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230819;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230820;
    public static final int abc_seekbar_thumb_material = 2131230821;
    public static final int abc_seekbar_tick_mark_material = 2131230822;
    public static final int abc_seekbar_track_material = 2131230823;
    public static final int abc_spinner_mtrl_am_alpha = 2131230824;
    public static final int abc_spinner_textfield_background_material = 2131230825;
    public static final int abc_star_black_48dp = 2131230826;
    public static final int abc_star_half_black_48dp = 2131230827;
    public static final int abc_switch_thumb_material = 2131230828;
    public static final int abc_switch_track_mtrl_alpha = 2131230829;
    public static final int abc_tab_indicator_material = 2131230830;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230831;
    public static final int abc_text_cursor_material = 2131230832;
    public static final int abc_text_select_handle_left_mtrl = 2131230833;
    public static final int abc_text_select_handle_middle_mtrl = 2131230834;
    public static final int abc_text_select_handle_right_mtrl = 2131230835;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230836;
    public static final int abc_textfield_default_mtrl_alpha = 2131230837;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230838;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230839;
    public static final int abc_textfield_search_material = 2131230840;
    /**
     * Last member of the first consecutive run. The next member jumps from 2131230841 to
     * 2131231085, a gap of 244, so neighbouring groups are not numbered continuously and an offset
     * from one group cannot be carried into the next.
     */
    public static final int abc_vector_test = 2131230841;
    /**
     * The btn_ members take eight consecutive values, 2131231085 through 2131231092. They are
     * ordered by name, so each _animation member sits directly after the state it is named from.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231085;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231086;
    public static final int btn_checkbox_unchecked_mtrl = 2131231087;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231088;
    public static final int btn_radio_off_mtrl = 2131231089;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231090;
    public static final int btn_radio_on_mtrl = 2131231091;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231092;
    /**
     * The ic_ members start at 2131231337, a gap of 245 after btn_radio_on_to_off_mtrl_animation.
     * fast_forward, assigned in the static block, uses 2131231319, which lies inside this gap, so
     * it does not collide with any member here.
     */
    public static final int ic_audiotrack_dark = 2131231337;
    public static final int ic_audiotrack_light = 2131231338;
    public static final int ic_call_answer = 2131231339;
    public static final int ic_call_answer_low = 2131231340;
    public static final int ic_call_answer_video = 2131231341;
    public static final int ic_call_answer_video_low = 2131231342;
    public static final int ic_call_decline = 2131231343;
    public static final int ic_call_decline_low = 2131231344;
    /**
     * Values inside a group are not always consecutive either. 2131231345 is skipped before
     * ic_checked_checkbox, and 2131231347 through 2131231349 are skipped before
     * ic_dialog_close_dark, so an ID cannot be predicted from its neighbour in general.
     */
    public static final int ic_checked_checkbox = 2131231346;
    public static final int ic_dialog_close_dark = 2131231350;
    public static final int ic_dialog_close_light = 2131231351;
    /**
     * The ic_group_collapse_ members with suffixes 00 to 15 hold sixteen consecutive values, so
     * suffix n holds 2131231357 + n; for example, suffix 09 gives 2131231366. Nothing in this
     * class enforces that pattern, so anything computing these values by offset would break if a
     * member were inserted or renumbered.
     */
    public static final int ic_group_collapse_00 = 2131231357;
    public static final int ic_group_collapse_01 = 2131231358;
    public static final int ic_group_collapse_02 = 2131231359;
    public static final int ic_group_collapse_03 = 2131231360;
    public static final int ic_group_collapse_04 = 2131231361;
    public static final int ic_group_collapse_05 = 2131231362;
    public static final int ic_group_collapse_06 = 2131231363;
    public static final int ic_group_collapse_07 = 2131231364;
    public static final int ic_group_collapse_08 = 2131231365;
    public static final int ic_group_collapse_09 = 2131231366;
    public static final int ic_group_collapse_10 = 2131231367;
    public static final int ic_group_collapse_11 = 2131231368;
    public static final int ic_group_collapse_12 = 2131231369;
    public static final int ic_group_collapse_13 = 2131231370;
    public static final int ic_group_collapse_14 = 2131231371;
    public static final int ic_group_collapse_15 = 2131231372;
    /**
     * The ic_group_expand_ run continues directly after collapse_15 (2131231372), so expand suffix
     * n holds 2131231373 + n, which is also the collapse value for the same suffix plus 16. For
     * suffix 00, that is 2131231357 + 16 = 2131231373.
     */
    public static final int ic_group_expand_00 = 2131231373;
    public static final int ic_group_expand_01 = 2131231374;
    public static final int ic_group_expand_02 = 2131231375;
    public static final int ic_group_expand_03 = 2131231376;
    public static final int ic_group_expand_04 = 2131231377;
    public static final int ic_group_expand_05 = 2131231378;
    public static final int ic_group_expand_06 = 2131231379;
    public static final int ic_group_expand_07 = 2131231380;
    public static final int ic_group_expand_08 = 2131231381;
    public static final int ic_group_expand_09 = 2131231382;
    public static final int ic_group_expand_10 = 2131231383;
    public static final int ic_group_expand_11 = 2131231384;
    public static final int ic_group_expand_12 = 2131231385;
    public static final int ic_group_expand_13 = 2131231386;
    public static final int ic_group_expand_14 = 2131231387;
    public static final int ic_group_expand_15 = 2131231388;
    /**
     * The pause, play and stop members each come as a dark and light pair on adjacent values. Dark
     * sorts before light alphabetically, so dark always holds the lower value of each pair, for
     * example 2131231397 and 2131231398 for pause.
     */
    public static final int ic_media_pause_dark = 2131231397;
    public static final int ic_media_pause_light = 2131231398;
    public static final int ic_media_play_dark = 2131231399;
    public static final int ic_media_play_light = 2131231400;
    public static final int ic_media_stop_dark = 2131231401;
    public static final int ic_media_stop_light = 2131231402;
    /**
     * The connected members pair a dark and a light value for each suffix 00 to 30, sixty-two
     * values in all. Dark for suffix n is 2131231403 + 2n and light is one more. For suffix 10,
     * that gives 2131231403 + 20 = 2131231423 and 2131231424, matching the two declarations for
     * that suffix.
     */
    public static final int ic_mr_button_connected_00_dark = 2131231403;
    public static final int ic_mr_button_connected_00_light = 2131231404;
    public static final int ic_mr_button_connected_01_dark = 2131231405;
    public static final int ic_mr_button_connected_01_light = 2131231406;
    public static final int ic_mr_button_connected_02_dark = 2131231407;
    public static final int ic_mr_button_connected_02_light = 2131231408;
    public static final int ic_mr_button_connected_03_dark = 2131231409;
    public static final int ic_mr_button_connected_03_light = 2131231410;
    public static final int ic_mr_button_connected_04_dark = 2131231411;
    public static final int ic_mr_button_connected_04_light = 2131231412;
    public static final int ic_mr_button_connected_05_dark = 2131231413;
    public static final int ic_mr_button_connected_05_light = 2131231414;
    public static final int ic_mr_button_connected_06_dark = 2131231415;
    public static final int ic_mr_button_connected_06_light = 2131231416;
    public static final int ic_mr_button_connected_07_dark = 2131231417;
    public static final int ic_mr_button_connected_07_light = 2131231418;
    public static final int ic_mr_button_connected_08_dark = 2131231419;
    public static final int ic_mr_button_connected_08_light = 2131231420;
    public static final int ic_mr_button_connected_09_dark = 2131231421;
    public static final int ic_mr_button_connected_09_light = 2131231422;
    public static final int ic_mr_button_connected_10_dark = 2131231423;
    public static final int ic_mr_button_connected_10_light = 2131231424;
    public static final int ic_mr_button_connected_11_dark = 2131231425;
    public static final int ic_mr_button_connected_11_light = 2131231426;
    public static final int ic_mr_button_connected_12_dark = 2131231427;
    public static final int ic_mr_button_connected_12_light = 2131231428;
    public static final int ic_mr_button_connected_13_dark = 2131231429;
    public static final int ic_mr_button_connected_13_light = 2131231430;
    public static final int ic_mr_button_connected_14_dark = 2131231431;
    public static final int ic_mr_button_connected_14_light = 2131231432;
    public static final int ic_mr_button_connected_15_dark = 2131231433;
    public static final int ic_mr_button_connected_15_light = 2131231434;
    public static final int ic_mr_button_connected_16_dark = 2131231435;
    public static final int ic_mr_button_connected_16_light = 2131231436;
    public static final int ic_mr_button_connected_17_dark = 2131231437;
    public static final int ic_mr_button_connected_17_light = 2131231438;
    public static final int ic_mr_button_connected_18_dark = 2131231439;
    public static final int ic_mr_button_connected_18_light = 2131231440;
    public static final int ic_mr_button_connected_19_dark = 2131231441;
    public static final int ic_mr_button_connected_19_light = 2131231442;
    public static final int ic_mr_button_connected_20_dark = 2131231443;
    public static final int ic_mr_button_connected_20_light = 2131231444;
    public static final int ic_mr_button_connected_21_dark = 2131231445;
    public static final int ic_mr_button_connected_21_light = 2131231446;
    public static final int ic_mr_button_connected_22_dark = 2131231447;
    public static final int ic_mr_button_connected_22_light = 2131231448;
    public static final int ic_mr_button_connected_23_dark = 2131231449;
    public static final int ic_mr_button_connected_23_light = 2131231450;
    public static final int ic_mr_button_connected_24_dark = 2131231451;
    public static final int ic_mr_button_connected_24_light = 2131231452;
    public static final int ic_mr_button_connected_25_dark = 2131231453;
    public static final int ic_mr_button_connected_25_light = 2131231454;
    public static final int ic_mr_button_connected_26_dark = 2131231455;
    public static final int ic_mr_button_connected_26_light = 2131231456;
    public static final int ic_mr_button_connected_27_dark = 2131231457;
    public static final int ic_mr_button_connected_27_light = 2131231458;
    public static final int ic_mr_button_connected_28_dark = 2131231459;
    public static final int ic_mr_button_connected_28_light = 2131231460;
    public static final int ic_mr_button_connected_29_dark = 2131231461;
    public static final int ic_mr_button_connected_29_light = 2131231462;
    public static final int ic_mr_button_connected_30_dark = 2131231463;
    public static final int ic_mr_button_connected_30_light = 2131231464;
    /**
     * The connecting members repeat the same layout directly after connected_30_light
     * (2131231464): dark for suffix n is 2131231465 + 2n and light is one more. For suffix 30,
     * that gives 2131231465 + 60 = 2131231525 for dark and 2131231526 for light, the last pair of
     * the run.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231465;
    public static final int ic_mr_button_connecting_00_light = 2131231466;
    public static final int ic_mr_button_connecting_01_dark = 2131231467;
    public static final int ic_mr_button_connecting_01_light = 2131231468;
    public static final int ic_mr_button_connecting_02_dark = 2131231469;
    public static final int ic_mr_button_connecting_02_light = 2131231470;
    public static final int ic_mr_button_connecting_03_dark = 2131231471;
    public static final int ic_mr_button_connecting_03_light = 2131231472;
    public static final int ic_mr_button_connecting_04_dark = 2131231473;
    public static final int ic_mr_button_connecting_04_light = 2131231474;
    public static final int ic_mr_button_connecting_05_dark = 2131231475;
    public static final int ic_mr_button_connecting_05_light = 2131231476;
    public static final int ic_mr_button_connecting_06_dark = 2131231477;
    public static final int ic_mr_button_connecting_06_light = 2131231478;
    public static final int ic_mr_button_connecting_07_dark = 2131231479;
    public static final int ic_mr_button_connecting_07_light = 2131231480;
    public static final int ic_mr_button_connecting_08_dark = 2131231481;
    public static final int ic_mr_button_connecting_08_light = 2131231482;
    public static final int ic_mr_button_connecting_09_dark = 2131231483;
    public static final int ic_mr_button_connecting_09_light = 2131231484;
    public static final int ic_mr_button_connecting_10_dark = 2131231485;
    public static final int ic_mr_button_connecting_10_light = 2131231486;
    public static final int ic_mr_button_connecting_11_dark = 2131231487;
    public static final int ic_mr_button_connecting_11_light = 2131231488;
    public static final int ic_mr_button_connecting_12_dark = 2131231489;
    public static final int ic_mr_button_connecting_12_light = 2131231490;
    public static final int ic_mr_button_connecting_13_dark = 2131231491;
    public static final int ic_mr_button_connecting_13_light = 2131231492;
    public static final int ic_mr_button_connecting_14_dark = 2131231493;
    public static final int ic_mr_button_connecting_14_light = 2131231494;
    public static final int ic_mr_button_connecting_15_dark = 2131231495;
    public static final int ic_mr_button_connecting_15_light = 2131231496;
    public static final int ic_mr_button_connecting_16_dark = 2131231497;
    public static final int ic_mr_button_connecting_16_light = 2131231498;
    public static final int ic_mr_button_connecting_17_dark = 2131231499;
    public static final int ic_mr_button_connecting_17_light = 2131231500;
    public static final int ic_mr_button_connecting_18_dark = 2131231501;
    public static final int ic_mr_button_connecting_18_light = 2131231502;
    public static final int ic_mr_button_connecting_19_dark = 2131231503;
    public static final int ic_mr_button_connecting_19_light = 2131231504;
    public static final int ic_mr_button_connecting_20_dark = 2131231505;
    public static final int ic_mr_button_connecting_20_light = 2131231506;
    public static final int ic_mr_button_connecting_21_dark = 2131231507;
    public static final int ic_mr_button_connecting_21_light = 2131231508;
    public static final int ic_mr_button_connecting_22_dark = 2131231509;
    public static final int ic_mr_button_connecting_22_light = 2131231510;
    public static final int ic_mr_button_connecting_23_dark = 2131231511;
    public static final int ic_mr_button_connecting_23_light = 2131231512;
    public static final int ic_mr_button_connecting_24_dark = 2131231513;
    public static final int ic_mr_button_connecting_24_light = 2131231514;
    public static final int ic_mr_button_connecting_25_dark = 2131231515;
    public static final int ic_mr_button_connecting_25_light = 2131231516;
    public static final int ic_mr_button_connecting_26_dark = 2131231517;
    public static final int ic_mr_button_connecting_26_light = 2131231518;
    public static final int ic_mr_button_connecting_27_dark = 2131231519;
    public static final int ic_mr_button_connecting_27_light = 2131231520;
    public static final int ic_mr_button_connecting_28_dark = 2131231521;
    public static final int ic_mr_button_connecting_28_light = 2131231522;
    public static final int ic_mr_button_connecting_29_dark = 2131231523;
    public static final int ic_mr_button_connecting_29_light = 2131231524;
    public static final int ic_mr_button_connecting_30_dark = 2131231525;
    public static final int ic_mr_button_connecting_30_light = 2131231526;
    /**
     * The disabled, disconnected and grey members continue the run without a gap, up to
     * 2131231531. Like the numbered pairs above, dark precedes light in both name and value.
     */
    public static final int ic_mr_button_disabled_dark = 2131231527;
    public static final int ic_mr_button_disabled_light = 2131231528;
    public static final int ic_mr_button_disconnected_dark = 2131231529;
    public static final int ic_mr_button_disconnected_light = 2131231530;
    public static final int ic_mr_button_grey = 2131231531;
    /**
     * A gap of eight follows ic_mr_button_grey (2131231531), and the run resumes at 2131231540.
     * The vol members then take consecutive values in alphabetical order, which is why the group
     * and plain speaker variants interleave rather than pairing dark and light.
     */
    public static final int ic_unchecked_checkbox = 2131231540;
    public static final int ic_vol_mute = 2131231541;
    public static final int ic_vol_type_speaker_dark = 2131231542;
    public static final int ic_vol_type_speaker_group_dark = 2131231543;
    public static final int ic_vol_type_speaker_group_light = 2131231544;
    public static final int ic_vol_type_speaker_light = 2131231545;
    public static final int ic_vol_type_tv_dark = 2131231546;
    public static final int ic_vol_type_tv_light = 2131231547;
    public static final int ic_vol_unmute = 2131231548;
    /**
     * The mr_ members take twenty-eight consecutive values, 2131231640 through 2131231667. Their
     * order is purely alphabetical, so dark, light and static variants sit wherever their names
     * sort, not in fixed pairs.
     */
    public static final int mr_button_connected_dark = 2131231640;
    public static final int mr_button_connected_light = 2131231641;
    public static final int mr_button_connecting_dark = 2131231642;
    public static final int mr_button_connecting_light = 2131231643;
    public static final int mr_button_dark = 2131231644;
    public static final int mr_button_dark_static = 2131231645;
    public static final int mr_button_light = 2131231646;
    public static final int mr_button_light_static = 2131231647;
    /**
     * The cast members continue the mr_ run without a break. Inserting a new member here while
     * keeping values in name order would require shifting every later value in the run, which only
     * stays compatible if every class that reads these constants is recompiled.
     */
    public static final int mr_cast_checkbox = 2131231648;
    public static final int mr_cast_group_seekbar_track = 2131231649;
    public static final int mr_cast_mute_button = 2131231650;
    public static final int mr_cast_route_seekbar_track = 2131231651;
    public static final int mr_cast_stop = 2131231652;
    public static final int mr_cast_thumb = 2131231653;
    /**
     * The dialog, group and media members complete the mr_ run. mr_group_collapse and
     * mr_group_expand are single members here, while the ic_group_ members above are numbered sets
     * of sixteen each.
     */
    public static final int mr_dialog_close_dark = 2131231654;
    public static final int mr_dialog_close_light = 2131231655;
    public static final int mr_dialog_material_background_dark = 2131231656;
    public static final int mr_dialog_material_background_light = 2131231657;
    public static final int mr_group_collapse = 2131231658;
    public static final int mr_group_expand = 2131231659;
    public static final int mr_media_pause_dark = 2131231660;
    public static final int mr_media_pause_light = 2131231661;
    public static final int mr_media_play_dark = 2131231662;
    public static final int mr_media_play_light = 2131231663;
    public static final int mr_media_stop_dark = 2131231664;
    public static final int mr_media_stop_light = 2131231665;
    public static final int mr_vol_type_audiotrack_dark = 2131231666;
    public static final int mr_vol_type_audiotrack_light = 2131231667;
    /**
     * The notification_ and notify_ members take thirteen consecutive values, 2131231709 through
     * 2131231721, following a gap of forty-one after mr_vol_type_audiotrack_light.
     * notify_panel_notification_icon_bg sorts after every notification_ name, so it holds the
     * highest value.
     */
    public static final int notification_action_background = 2131231709;
    public static final int notification_bg = 2131231710;
    public static final int notification_bg_low = 2131231711;
    public static final int notification_bg_low_normal = 2131231712;
    public static final int notification_bg_low_pressed = 2131231713;
    public static final int notification_bg_normal = 2131231714;
    public static final int notification_bg_normal_pressed = 2131231715;
    public static final int notification_icon_background = 2131231716;
    public static final int notification_oversize_large_icon_bg = 2131231717;
    public static final int notification_template_icon_bg = 2131231718;
    public static final int notification_template_icon_low_bg = 2131231719;
    public static final int notification_tile_bg = 2131231720;
    public static final int notify_panel_notification_icon_bg = 2131231721;
    /**
     * The two tooltip members are the highest literal values in the table, 2131231823 and
     * 2131231824. rewind's value, 2131231804, falls in the gap just before them, so it too stays
     * distinct from every literal member.
     */
    public static final int tooltip_frame_dark = 2131231823;
    public static final int tooltip_frame_light = 2131231824;

    // Assigned in the static initializer, so these are not compile-time constants
    public static final int fast_forward;
    /**
     * As a blank final static field, rewind, like fast_forward, must be assigned exactly once in a
     * static initializer, or the class does not compile. Because it is not a constant variable, it
     * cannot be used as a switch case label or an annotation element value, unlike the
     * literal-initialized members above.
     */
    public static final int rewind;

    static {
        // A read of fast_forward from another class goes through the field, so it triggers
        // initialization of this class and yields whatever this block stores, even when the caller
        // was compiled against an older value. Reading a constant variable such as
        // tooltip_frame_light does not trigger that initialization.
        fast_forward = 2131231319;
        // The order of these two assignments does not matter, since neither reads the other. The
        // value 2131231804 lies between notify_panel_notification_icon_bg (2131231721) and
        // tooltip_frame_dark (2131231823), so it takes no value already used above.
        rewind = 2131231804;
    }
}
