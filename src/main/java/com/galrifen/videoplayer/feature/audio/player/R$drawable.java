/*
 * Holds a table of int constants, one public static final field per drawable name, for code to
 * pass wherever a drawable resource id is expected; the class has no methods and does nothing at
 * run time beyond holding these values. Each field is a static final int set to a literal, so it
 * is a compile-time constant: javac copies the number into every class that reads it, and those
 * classes keep the value they were compiled with until they are rebuilt. The values rise strictly
 * from the first field to the last, so no two names in this table share an id.
 */
package com.galrifen.videoplayer.feature.audio.player;

/**
 * Declared final and holds only constant fields, so it carries no instance state and callers read
 * every field statically; because the fields are constant variables, they can also serve as case
 * labels in a switch statement.
 */
public final class R$drawable {
    /**
     * The first and smallest value here is 2131230727; within this opening run each line adds
     * exactly 1, so abc_action_bar_item_background_material is 2131230728 and
     * abc_btn_borderless_material is 2131230729.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * The digits at the end of these two names, 00001 and 00012, have no link to the ids, which
     * are the adjacent numbers 2131230740 and 2131230741.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * The values follow the alphabetical order of the names: abc_vector_test is 2131230812 and the
     * next name, audio_controller_progress, is 2131230813.
     */
    public static final int abc_vector_test = 2131230812;
    /**
     * These two names get separate ids, 2131230813 and 2131230814; nothing in this class chooses
     * between them, so any choice between the two ids is made by the code that reads them.
     */
    public static final int audio_controller_progress = 2131230813;
    public static final int audio_controller_progress_night = 2131230814;
    public static final int audio_ic_add_songsheet = 2131230815;
    public static final int audio_ic_close = 2131230816;
    public static final int audio_ic_collection = 2131230817;
    public static final int audio_ic_controller_list = 2131230818;
    public static final int audio_ic_controller_pause = 2131230819;
    public static final int audio_ic_controller_play = 2131230820;
    public static final int audio_ic_download = 2131230821;
    public static final int audio_ic_equalizer = 2131230822;
    public static final int audio_ic_has_download = 2131230823;
    public static final int audio_ic_info = 2131230824;
    public static final int audio_ic_notify_close = 2131230825;
    public static final int audio_ic_notify_next = 2131230826;
    public static final int audio_ic_notify_pre = 2131230827;
    public static final int audio_ic_notify_start = 2131230828;
    public static final int audio_ic_notify_stop = 2131230829;
    public static final int audio_ic_permission = 2131230830;
    public static final int audio_ic_placeholder = 2131230831;
    public static final int audio_ic_play_queue_close = 2131230832;
    public static final int audio_ic_play_queue_delete = 2131230833;
    public static final int audio_ic_uncollection = 2131230834;
    public static final int audio_nav_icon_back_black = 2131230835;
    public static final int audio_notify_line_shape = 2131230836;
    public static final int audio_notify_small_icon = 2131230837;
    public static final int audio_play_detail_seebar_bg = 2131230838;
    public static final int audio_play_next = 2131230839;
    public static final int audio_play_orderplay = 2131230840;
    public static final int audio_play_playlist = 2131230841;
    public static final int audio_play_prev = 2131230842;
    public static final int audio_play_randomcycle = 2131230843;
    public static final int audio_play_record = 2131230844;
    public static final int audio_play_record_mini = 2131230845;
    public static final int audio_play_singlecycle = 2131230846;
    public static final int audio_playing_play = 2131230847;
    public static final int audio_playing_stop = 2131230848;
    public static final int audio_progress_bar_bg = 2131230849;
    public static final int audio_progress_round = 2131230850;
    public static final int audio_share = 2131230851;
    /**
     * The ids are not dense: avd_show_password is 2131230853 and base_icon_image is 2131230855,
     * skipping 2131230854. Code must therefore not derive one id from another by adding 1.
     */
    public static final int avd_hide_password = 2131230852;
    public static final int avd_show_password = 2131230853;
    public static final int base_icon_image = 2131230855;
    public static final int base_icon_like = 2131230856;
    public static final int base_icon_liked = 2131230857;
    /**
     * Another skip: base_icon_liked is 2131230857 and base_icon_vip_blue is 2131230861, so three
     * numbers between them belong to no field in this table.
     */
    public static final int base_icon_vip_blue = 2131230861;
    public static final int base_icon_vip_red = 2131230862;
    public static final int base_icon_vip_yellow = 2131230863;
    public static final int base_img_empty = 2131230864;
    public static final int bg = 2131230865;
    /**
     * bg is 2131230865 and brvah_sample_footer_loading is 2131230879, a jump of 14, so name order
     * still holds even where the numbers skip.
     */
    public static final int brvah_sample_footer_loading = 2131230879;
    public static final int brvah_sample_footer_loading_progress = 2131230880;
    public static final int btn_checkbox_checked_mtrl = 2131230881;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230882;
    public static final int btn_checkbox_unchecked_mtrl = 2131230883;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230884;
    public static final int btn_radio_off_mtrl = 2131230885;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230886;
    public static final int btn_radio_on_mtrl = 2131230887;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230888;
    /**
     * btn_radio_on_to_off_mtrl_animation is 2131230888 and
     * design_bottom_navigation_item_background is 2131230912, a jump of 24 with no field in
     * between.
     */
    public static final int design_bottom_navigation_item_background = 2131230912;
    public static final int design_fab_background = 2131230913;
    public static final int design_ic_visibility = 2131230914;
    public static final int design_ic_visibility_off = 2131230915;
    public static final int design_password_eye = 2131230916;
    public static final int design_snackbar_background = 2131230917;
    public static final int fragmentation_help = 2131230992;
    public static final int fragmentation_ic_expandable = 2131230993;
    public static final int fragmentation_ic_right = 2131230994;
    public static final int fragmentation_ic_stack = 2131230995;
    /**
     * fragmentation_ic_stack is 2131230995 and ic_mtrl_chip_checked_black is 2131231050, a jump of
     * 55.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231050;
    public static final int ic_mtrl_chip_checked_circle = 2131231051;
    public static final int ic_mtrl_chip_close_circle = 2131231052;
    /**
     * ic_mtrl_chip_close_circle is 2131231052 and img_playlist_all is 2131231129, a jump of 77,
     * the widest step in this table.
     */
    public static final int img_playlist_all = 2131231129;
    public static final int line = 2131231137;
    public static final int list_item_bg = 2131231139;
    public static final int list_item_bg_night = 2131231140;
    public static final int mtrl_tabs_default_indicator = 2131231163;
    public static final int nav_icon_back_white = 2131231164;
    public static final int navigation_empty_icon = 2131231167;
    public static final int notification_action_background = 2131231173;
    public static final int notification_bg = 2131231174;
    public static final int notification_bg_low = 2131231175;
    public static final int notification_bg_low_normal = 2131231176;
    public static final int notification_bg_low_pressed = 2131231177;
    public static final int notification_bg_normal = 2131231178;
    public static final int notification_bg_normal_pressed = 2131231179;
    public static final int notification_icon_background = 2131231180;
    public static final int notification_template_icon_bg = 2131231181;
    public static final int notification_template_icon_low_bg = 2131231182;
    public static final int notification_tile_bg = 2131231183;
    public static final int notify_panel_notification_icon_bg = 2131231184;
    public static final int player_back = 2131231189;
    public static final int player_base_ic_sleep = 2131231190;
    public static final int player_base_sleep_text_bg = 2131231191;
    /**
     * These four ids are consecutive, 2131231192 through 2131231195, so player_battery_0 plus an
     * index 0 to 3 gives the matching field only while the values stay adjacent; a single skip
     * among them would break such arithmetic, so looking up each field by name does not depend on
     * the values.
     */
    public static final int player_battery_0 = 2131231192;
    public static final int player_battery_1 = 2131231193;
    public static final int player_battery_2 = 2131231194;
    public static final int player_battery_3 = 2131231195;
    public static final int player_btn_dialog_left_selector = 2131231196;
    public static final int player_btn_dialog_right_selector = 2131231197;
    public static final int player_cc = 2131231198;
    public static final int player_cut = 2131231199;
    public static final int player_danmaku_admin_bg = 2131231200;
    public static final int player_danmaku_admin_icon = 2131231201;
    public static final int player_danmaku_botton_guide = 2131231202;
    public static final int player_danmaku_btn_close = 2131231203;
    public static final int player_danmaku_btn_open = 2131231204;
    public static final int player_danmaku_close_tips = 2131231205;
    public static final int player_danmaku_input = 2131231206;
    public static final int player_danmaku_input_guide = 2131231207;
    public static final int player_danmaku_oneself_bg = 2131231208;
    public static final int player_download = 2131231209;
    public static final int player_enter_full = 2131231210;
    public static final int player_exit_full = 2131231211;
    /**
     * The three backward ids run 2131231212 to 2131231214 and the three forward ids run 2131231215
     * to 2131231217, six consecutive values in name order.
     */
    public static final int player_fast_backward_img1 = 2131231212;
    public static final int player_fast_backward_img2 = 2131231213;
    public static final int player_fast_backward_img3 = 2131231214;
    public static final int player_fast_forward_img1 = 2131231215;
    public static final int player_fast_forward_img2 = 2131231216;
    public static final int player_fast_forward_img3 = 2131231217;
    public static final int player_feed_bottom_bg = 2131231218;
    public static final int player_feed_top_bg = 2131231219;
    public static final int player_float_bg = 2131231220;
    public static final int player_full_bottom_bg = 2131231221;
    public static final int player_full_top_bg = 2131231222;
    public static final int player_gesture_guide_light = 2131231223;
    public static final int player_gesture_guide_progress = 2131231224;
    public static final int player_gesture_guide_volume = 2131231225;
    public static final int player_home = 2131231226;
    public static final int player_ic_arrow_down = 2131231227;
    /**
     * player_ic_arrow_down is 2131231227 and player_ic_back_equalizer is 2131231229, skipping
     * 2131231228.
     */
    public static final int player_ic_back_equalizer = 2131231229;
    /**
     * player_ic_back_equalizer is 2131231229 and player_icon_cancel is 2131231251, a jump of 22.
     */
    public static final int player_icon_cancel = 2131231251;
    public static final int player_icon_update = 2131231252;
    public static final int player_icon_update_red = 2131231253;
    public static final int player_like = 2131231254;
    public static final int player_liked = 2131231255;
    public static final int player_list = 2131231256;
    public static final int player_lock = 2131231257;
    public static final int player_meme_tis_bg = 2131231258;
    public static final int player_more = 2131231259;
    public static final int player_more_close = 2131231260;
    public static final int player_music = 2131231261;
    /**
     * player_music is 2131231261 and player_next_btn is 2131231263, skipping one number;
     * player_orientation (2131231264) to player_pause (2131231267) then skips two.
     */
    public static final int player_next_btn = 2131231263;
    public static final int player_orientation = 2131231264;
    public static final int player_pause = 2131231267;
    public static final int player_pause_press = 2131231268;
    public static final int player_play = 2131231269;
    public static final int player_play_press = 2131231270;
    public static final int player_previous_btn = 2131231271;
    public static final int player_screen_adaptive = 2131231276;
    public static final int player_screen_crop = 2131231277;
    public static final int player_screen_fit = 2131231278;
    public static final int player_screen_origin = 2131231280;
    public static final int player_share = 2131231286;
    public static final int player_subtitle_check = 2131231287;
    public static final int player_subtitle_checked = 2131231288;
    /**
     * player_subtitle_checked is 2131231288 and player_unlike is 2131231320, a jump of 32.
     */
    public static final int player_unlike = 2131231320;
    public static final int player_unliked = 2131231321;
    public static final int player_unlock = 2131231322;
    public static final int progress_bar_background = 2131231323;
    public static final int seekbar_control_normal = 2131231330;
    public static final int seekbar_control_pressed = 2131231331;
    public static final int seekbar_control_selector = 2131231332;
    public static final int seekbar_progress = 2131231333;
    public static final int seekbar_speed = 2131231334;
    public static final int selectable_item_background = 2131231336;
    public static final int selectable_item_background_light = 2131231337;
    public static final int selectable_item_background_oval = 2131231338;
    public static final int selectable_item_background_oval_light = 2131231339;
    /**
     * selectable_item_background_oval_light is 2131231339 and shape_progressbar_progress is
     * 2131231350, a jump of 11.
     */
    public static final int shape_progressbar_progress = 2131231350;
    public static final int skin_btn_check = 2131231355;
    public static final int skin_btn_check_box = 2131231356;
    public static final int skin_btn_check_box_outline_blank = 2131231357;
    public static final int skin_btn_radio = 2131231358;
    public static final int skin_btn_radio_checked = 2131231359;
    public static final int skin_btn_radio_unchecked = 2131231360;
    /**
     * These two fields hold the largest values here, 2131231364 and 2131231365. Every value fits
     * in a Java int, since 2147483647 minus 2131231365 leaves 16252282, so reading them as int
     * never overflows, and each is positive.
     */
    public static final int tooltip_frame_dark = 2131231364;
    public static final int tooltip_frame_light = 2131231365;
}
