/*
 * Maps color resource names to fixed int ids, one public static final int per name, in one flat
 * table with no methods and no mutable state. Every id has the form 0x7f06NNNN. The top byte 0x7f
 * is the package id that Android's resource tooling gives an app's own resources, and 0x06 is
 * shared by every entry here. The low 16 bits are the entry's position counted from zero. The
 * names run in character-code order and each value is one more than the one above, so the 431
 * entries fill 0x0000 through 0x01ae with no gaps or repeats.
 */
package com.galrifen.player;

/**
 * Declared final with no declared constructor, so the compiler supplies a public no-argument one.
 * An instance would hold nothing, since every member is static. The '$' is an ordinary Java
 * identifier character, so code refers to this class by the literal name R$color.
 */
public final class R$color {
    /**
     * Entry index 0. A name beginning with '_' sorts ahead of every lowercase-led name because '_'
     * is 0x5F and 'a' is 0x61. Renaming it to a letter-led name while keeping the positional
     * scheme would move it down the table and renumber every entry between its old and new places.
     */
    public static final int _19a5a5a5=0x7f060000;
    /**
     * Each field is a constant variable, meaning a static final primitive with a constant
     * initializer. javac therefore copies the number into every class that reads it, instead of
     * loading it from here at run time. A changed value reaches callers only after they are
     * recompiled. The same rule lets these names serve as case labels in a switch.
     */
    public static final int abc_background_cache_hint_selector_material_dark=0x7f060001;
    public static final int abc_background_cache_hint_selector_material_light=0x7f060002;
    public static final int abc_btn_colored_borderless_text_material=0x7f060003;
    public static final int abc_btn_colored_text_material=0x7f060004;
    public static final int abc_color_highlight_material=0x7f060005;
    public static final int abc_decor_view_status_guard=0x7f060006;
    public static final int abc_decor_view_status_guard_light=0x7f060007;
    public static final int abc_hint_foreground_material_dark=0x7f060008;
    public static final int abc_hint_foreground_material_light=0x7f060009;
    public static final int abc_primary_text_disable_only_material_dark=0x7f06000a;
    public static final int abc_primary_text_disable_only_material_light=0x7f06000b;
    public static final int abc_primary_text_material_dark=0x7f06000c;
    public static final int abc_primary_text_material_light=0x7f06000d;
    /**
     * The four abc_search_url_text entries show the prefix rule. The bare name comes first because
     * a string sorts before any longer string that starts with it. Its suffixed forms then follow
     * in the order normal, pressed, selected.
     */
    public static final int abc_search_url_text=0x7f06000e;
    public static final int abc_search_url_text_normal=0x7f06000f;
    public static final int abc_search_url_text_pressed=0x7f060010;
    public static final int abc_search_url_text_selected=0x7f060011;
    public static final int abc_secondary_text_material_dark=0x7f060012;
    public static final int abc_secondary_text_material_light=0x7f060013;
    public static final int abc_tint_btn_checkable=0x7f060014;
    public static final int abc_tint_default=0x7f060015;
    public static final int abc_tint_edittext=0x7f060016;
    public static final int abc_tint_seek_thumb=0x7f060017;
    public static final int abc_tint_spinner=0x7f060018;
    /**
     * Worked index: 0x7f060019 minus the shared base 0x7f060000 leaves 0x19, which is 25. That
     * makes this the 26th entry, counting _19a5a5a5 as entry 0.
     */
    public static final int abc_tint_switch_track=0x7f060019;
    public static final int accent_material_dark=0x7f06001a;
    public static final int accent_material_light=0x7f06001b;
    public static final int androidx_core_ripple_material_light=0x7f06001c;
    public static final int androidx_core_secondary_text_default_material_light=0x7f06001d;
    /**
     * The audio_ group starts here at index 0x1e (30). Uppercase 'A' (0x41) sorts below 'n' and
     * 'p', so audio_colorAccentDark and audio_colorAccentLight come before audio_notity_bg.
     */
    public static final int audio_colorAccentDark=0x7f06001e;
    public static final int audio_colorAccentLight=0x7f06001f;
    public static final int audio_notity_bg=0x7f060020;
    public static final int audio_notity_color1=0x7f060021;
    public static final int audio_notity_color2=0x7f060022;
    public static final int audio_pageBackgroundColor=0x7f060023;
    public static final int audio_pageBackgroundColor_light=0x7f060024;
    public static final int audio_secondPageBackgroundColor=0x7f060025;
    public static final int audio_secondPageBackgroundColor_light=0x7f060026;
    public static final int audio_textColorPrimary=0x7f060027;
    public static final int audio_textColorPrimaryDark=0x7f060028;
    /**
     * audio_textColorPrimaryDark_light comes before audio_textColorPrimary_light. At the first
     * differing character, 'D' (0x44) is lower than '_' (0x5F). So a _light variant does not
     * always sit directly after its base name.
     */
    public static final int audio_textColorPrimaryDark_light=0x7f060029;
    public static final int audio_textColorPrimary_light=0x7f06002a;
    public static final int background_floating_material_dark=0x7f06002b;
    public static final int background_floating_material_light=0x7f06002c;
    public static final int background_material_dark=0x7f06002d;
    public static final int background_material_light=0x7f06002e;
    /**
     * The base_ block takes indices 0x2f through 0x4d, which is 47 through 77. Any name inserted
     * into it while keeping the positional numbering would push every later id up by one.
     */
    public static final int base_bg_accent=0x7f06002f;
    public static final int base_bg_cmm_click=0x7f060030;
    public static final int base_bg_emoji=0x7f060031;
    public static final int base_bg_emoji_tab=0x7f060032;
    public static final int base_bg_menu=0x7f060033;
    public static final int base_bg_primary=0x7f060034;
    public static final int base_bg_swipe_progress=0x7f060035;
    public static final int base_color_accent=0x7f060036;
    public static final int base_divider_color=0x7f060037;
    public static final int base_gradient_end_color=0x7f060038;
    public static final int base_gradient_loading_end=0x7f060039;
    public static final int base_gradient_loading_start=0x7f06003a;
    public static final int base_gradient_start_color=0x7f06003b;
    public static final int base_high_light=0x7f06003c;
    public static final int base_qmui_link_normal=0x7f06003d;
    public static final int base_qmui_link_press=0x7f06003e;
    public static final int base_radio_accent=0x7f06003f;
    public static final int base_selector_qmui_s_link=0x7f060040;
    public static final int base_shine_fill=0x7f060041;
    public static final int base_shine_small=0x7f060042;
    public static final int base_txt_img=0x7f060043;
    public static final int base_txt_loading=0x7f060044;
    public static final int base_txt_primary=0x7f060045;
    public static final int base_txt_primary_dark=0x7f060046;
    public static final int base_txt_primary_translucent=0x7f060047;
    public static final int base_txt_reply=0x7f060048;
    public static final int base_txt_time=0x7f060049;
    /**
     * base_txt_time1 follows base_txt_time because the shorter name is a prefix of the longer. It
     * precedes base_txt_tips because 'm' (0x6D) is lower than 'p' (0x70) at the first difference.
     */
    public static final int base_txt_time1=0x7f06004a;
    public static final int base_txt_tips=0x7f06004b;
    public static final int base_txt_title=0x7f06004c;
    public static final int base_txt_username=0x7f06004d;
    public static final int bg_progress=0x7f06004e;
    /**
     * Worked index: 0x4f is 79. Each black_ variant below follows in character order. black_80_p
     * comes before black_depth because the digit '8' (0x38) is lower than 'd' (0x64).
     */
    public static final int black=0x7f06004f;
    public static final int black_50_p=0x7f060050;
    public static final int black_80_p=0x7f060051;
    public static final int black_depth=0x7f060052;
    public static final int black_half=0x7f060053;
    public static final int black_transparent=0x7f060054;
    public static final int blank_gray=0x7f060055;
    public static final int blue=0x7f060056;
    public static final int blue_button=0x7f060057;
    public static final int blue_light=0x7f060058;
    public static final int bright_foreground_disabled_material_dark=0x7f060059;
    public static final int bright_foreground_disabled_material_light=0x7f06005a;
    public static final int bright_foreground_inverse_material_dark=0x7f06005b;
    public static final int bright_foreground_inverse_material_light=0x7f06005c;
    public static final int bright_foreground_material_dark=0x7f06005d;
    public static final int bright_foreground_material_light=0x7f06005e;
    public static final int button_material_dark=0x7f06005f;
    public static final int button_material_light=0x7f060060;
    public static final int cardview_dark_background=0x7f060061;
    public static final int cardview_light_background=0x7f060062;
    public static final int cardview_shadow_end_color=0x7f060063;
    public static final int cardview_shadow_start_color=0x7f060064;
    public static final int checkbox_themeable_attribute_color=0x7f060065;
    /**
     * colorAccent (0x66, index 102) through colorPrimaryDark sort ahead of color_dialog_night.
     * Uppercase 'A' and 'P' (0x41, 0x50) are both below '_' (0x5F), so camel-case names precede
     * underscore names that share the stem.
     */
    public static final int colorAccent=0x7f060066;
    public static final int colorAccentDark=0x7f060067;
    public static final int colorAccentLight=0x7f060068;
    public static final int colorPrimary=0x7f060069;
    public static final int colorPrimaryDark=0x7f06006a;
    public static final int color_dialog_night=0x7f06006b;
    /**
     * common_google_signin_btn_text_dark comes after color_dialog_night because "comm" sorts after
     * "colo" ('m' over 'l'). Its _default, _disabled, _focused and _pressed forms follow in
     * character order, before the _light set.
     */
    public static final int common_google_signin_btn_text_dark=0x7f06006c;
    public static final int common_google_signin_btn_text_dark_default=0x7f06006d;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f06006e;
    public static final int common_google_signin_btn_text_dark_focused=0x7f06006f;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f060070;
    public static final int common_google_signin_btn_text_light=0x7f060071;
    public static final int common_google_signin_btn_text_light_default=0x7f060072;
    public static final int common_google_signin_btn_text_light_disabled=0x7f060073;
    public static final int common_google_signin_btn_text_light_focused=0x7f060074;
    public static final int common_google_signin_btn_text_light_pressed=0x7f060075;
    public static final int common_google_signin_btn_tint=0x7f060076;
    public static final int cover=0x7f060077;
    public static final int cred=0x7f060078;
    public static final int design_bottom_navigation_shadow_color=0x7f060079;
    /**
     * design_box_stroke_color precedes the design_dark_default_ run, and that whole run precedes
     * design_default_. The first difference is at "da" versus "de", and 'a' sorts first.
     */
    public static final int design_box_stroke_color=0x7f06007a;
    public static final int design_dark_default_color_background=0x7f06007b;
    public static final int design_dark_default_color_error=0x7f06007c;
    public static final int design_dark_default_color_on_background=0x7f06007d;
    public static final int design_dark_default_color_on_error=0x7f06007e;
    public static final int design_dark_default_color_on_primary=0x7f06007f;
    public static final int design_dark_default_color_on_secondary=0x7f060080;
    public static final int design_dark_default_color_on_surface=0x7f060081;
    public static final int design_dark_default_color_primary=0x7f060082;
    public static final int design_dark_default_color_primary_dark=0x7f060083;
    public static final int design_dark_default_color_primary_variant=0x7f060084;
    public static final int design_dark_default_color_secondary=0x7f060085;
    public static final int design_dark_default_color_secondary_variant=0x7f060086;
    public static final int design_dark_default_color_surface=0x7f060087;
    /**
     * The design_default_color_ block, at indices 0x88 through 0x94, mirrors the
     * design_dark_default_color_ names above entry for entry. Both blocks hold thirteen names, so
     * the two ranges are the same length.
     */
    public static final int design_default_color_background=0x7f060088;
    public static final int design_default_color_error=0x7f060089;
    public static final int design_default_color_on_background=0x7f06008a;
    public static final int design_default_color_on_error=0x7f06008b;
    public static final int design_default_color_on_primary=0x7f06008c;
    public static final int design_default_color_on_secondary=0x7f06008d;
    public static final int design_default_color_on_surface=0x7f06008e;
    public static final int design_default_color_primary=0x7f06008f;
    public static final int design_default_color_primary_dark=0x7f060090;
    public static final int design_default_color_primary_variant=0x7f060091;
    public static final int design_default_color_secondary=0x7f060092;
    public static final int design_default_color_secondary_variant=0x7f060093;
    public static final int design_default_color_surface=0x7f060094;
    public static final int design_error=0x7f060095;
    public static final int design_fab_shadow_end_color=0x7f060096;
    public static final int design_fab_shadow_mid_color=0x7f060097;
    public static final int design_fab_shadow_start_color=0x7f060098;
    public static final int design_fab_stroke_end_inner_color=0x7f060099;
    public static final int design_fab_stroke_end_outer_color=0x7f06009a;
    public static final int design_fab_stroke_top_inner_color=0x7f06009b;
    public static final int design_fab_stroke_top_outer_color=0x7f06009c;
    public static final int design_icon_tint=0x7f06009d;
    public static final int design_snackbar_background_color=0x7f06009e;
    /**
     * Worked index: 0x9f is 159. The dialog_ entries run from here to 0xa3.
     * dialog_network_stream_hint follows dialog_network_stream under the prefix rule.
     */
    public static final int dialog_guide_txt=0x7f06009f;
    public static final int dialog_network_stream=0x7f0600a0;
    public static final int dialog_network_stream_hint=0x7f0600a1;
    public static final int dialog_title=0x7f0600a2;
    public static final int dialog_title_light=0x7f0600a3;
    public static final int dim_foreground_disabled_material_dark=0x7f0600a4;
    public static final int dim_foreground_disabled_material_light=0x7f0600a5;
    public static final int dim_foreground_material_dark=0x7f0600a6;
    public static final int dim_foreground_material_light=0x7f0600a7;
    public static final int divider=0x7f0600a8;
    public static final int divider_light=0x7f0600a9;
    public static final int drawer_remove_ad_text=0x7f0600aa;
    public static final int empty_txt=0x7f0600ab;
    public static final int error_color_material_dark=0x7f0600ac;
    public static final int error_color_material_light=0x7f0600ad;
    public static final int exo_edit_mode_background_color=0x7f0600ae;
    public static final int exo_error_message_background_color=0x7f0600af;
    /**
     * The feedback_ block spans 0xb0 through 0xcf, which is 32 entries. Most names come in pairs
     * where the _light form follows its base. The exceptions appear where another suffix starts
     * with a character below 'l', as with _click below.
     */
    public static final int feedback_button=0x7f0600b0;
    public static final int feedback_button_click=0x7f0600b1;
    /**
     * feedback_button_click_light sits between feedback_button_click and feedback_button_light. At
     * the first difference after feedback_button_, "c" sorts below "l", so both click names come
     * first.
     */
    public static final int feedback_button_click_light=0x7f0600b2;
    public static final int feedback_button_light=0x7f0600b3;
    public static final int feedback_button_text=0x7f0600b4;
    public static final int feedback_button_text_light=0x7f0600b5;
    public static final int feedback_cur_num=0x7f0600b6;
    public static final int feedback_cur_num_light=0x7f0600b7;
    public static final int feedback_edit_bg=0x7f0600b8;
    public static final int feedback_edit_bg_light=0x7f0600b9;
    public static final int feedback_edit_content=0x7f0600ba;
    public static final int feedback_edit_content_light=0x7f0600bb;
    public static final int feedback_edit_hint=0x7f0600bc;
    public static final int feedback_edit_hint_light=0x7f0600bd;
    public static final int feedback_num=0x7f0600be;
    public static final int feedback_num_light=0x7f0600bf;
    public static final int feedback_pagebackgroundcolor=0x7f0600c0;
    public static final int feedback_pagebackgroundcolor_light=0x7f0600c1;
    public static final int feedback_please=0x7f0600c2;
    public static final int feedback_please_light=0x7f0600c3;
    public static final int feedback_selectable_item_night_normal=0x7f0600c4;
    public static final int feedback_selectable_item_night_normal_light=0x7f0600c5;
    public static final int feedback_selectable_item_night_press=0x7f0600c6;
    public static final int feedback_selectable_item_night_press_light=0x7f0600c7;
    public static final int feedback_selectable_item_normal=0x7f0600c8;
    public static final int feedback_selectable_item_normal_light=0x7f0600c9;
    public static final int feedback_selectable_item_press=0x7f0600ca;
    public static final int feedback_selectable_item_press_light=0x7f0600cb;
    public static final int feedback_title_text=0x7f0600cc;
    /**
     * feedback_title_text_first and feedback_title_text_first_light come between
     * feedback_title_text and feedback_title_text_light. At the first difference, 'f' (0x66) sorts
     * below 'l' (0x6C).
     */
    public static final int feedback_title_text_first=0x7f0600cd;
    public static final int feedback_title_text_first_light=0x7f0600ce;
    public static final int feedback_title_text_light=0x7f0600cf;
    public static final int foreground_material_dark=0x7f0600d0;
    public static final int foreground_material_light=0x7f0600d1;
    public static final int gradient_history_bg=0x7f0600d2;
    public static final int gradient_history_bg_light=0x7f0600d3;
    public static final int gray=0x7f0600d4;
    public static final int gray_bg=0x7f0600d5;
    public static final int gray_button=0x7f0600d6;
    public static final int gray_light=0x7f0600d7;
    public static final int gray_line=0x7f0600d8;
    /**
     * Worked index: 0x7f0600d9 minus 0x7f060000 is 0xd9, which is 217. green sorts after the gray_
     * names because "gre" is above "gra".
     */
    public static final int green=0x7f0600d9;
    public static final int highlighted_text_material_dark=0x7f0600da;
    public static final int highlighted_text_material_light=0x7f0600db;
    public static final int isb_selector_tick_marks_color=0x7f0600dc;
    public static final int isb_selector_tick_texts_color=0x7f0600dd;
    public static final int item_title_text=0x7f0600de;
    public static final int light_gray=0x7f0600df;
    public static final int light_white=0x7f0600e0;
    /**
     * line follows light_gray and light_white because "lin" sorts above "lig" ('n' over 'g'). This
     * is character order, not any grouping by meaning.
     */
    public static final int line=0x7f0600e1;
    public static final int material_blue_grey_800=0x7f0600e2;
    public static final int material_blue_grey_900=0x7f0600e3;
    public static final int material_blue_grey_950=0x7f0600e4;
    public static final int material_cursor_color=0x7f0600e5;
    public static final int material_deep_teal_200=0x7f0600e6;
    public static final int material_deep_teal_500=0x7f0600e7;
    /**
     * The material_grey_ suffixes are ordered as text, not as numbers. Comparing characters gives
     * 100, 300, 50, 600, 800, 850, 900, so material_grey_50 lands at 0xea, after
     * material_grey_300.
     */
    public static final int material_grey_100=0x7f0600e8;
    public static final int material_grey_300=0x7f0600e9;
    public static final int material_grey_50=0x7f0600ea;
    public static final int material_grey_600=0x7f0600eb;
    public static final int material_grey_800=0x7f0600ec;
    public static final int material_grey_850=0x7f0600ed;
    public static final int material_grey_900=0x7f0600ee;
    public static final int material_on_background_disabled=0x7f0600ef;
    public static final int material_on_background_emphasis_high_type=0x7f0600f0;
    public static final int material_on_background_emphasis_medium=0x7f0600f1;
    public static final int material_on_primary_disabled=0x7f0600f2;
    public static final int material_on_primary_emphasis_high_type=0x7f0600f3;
    public static final int material_on_primary_emphasis_medium=0x7f0600f4;
    public static final int material_on_surface_disabled=0x7f0600f5;
    public static final int material_on_surface_emphasis_high_type=0x7f0600f6;
    public static final int material_on_surface_emphasis_medium=0x7f0600f7;
    public static final int material_on_surface_stroke=0x7f0600f8;
    /**
     * The material_slider_ entries run from 0xf9 to 0xfe, and material_timepicker_ follows from
     * 0xff. The ids cross from two to three hex digits inside that group with no gap, because
     * numbering is purely positional.
     */
    public static final int material_slider_active_tick_marks_color=0x7f0600f9;
    public static final int material_slider_active_track_color=0x7f0600fa;
    public static final int material_slider_halo_color=0x7f0600fb;
    public static final int material_slider_inactive_tick_marks_color=0x7f0600fc;
    public static final int material_slider_inactive_track_color=0x7f0600fd;
    public static final int material_slider_thumb_color=0x7f0600fe;
    public static final int material_timepicker_button_background=0x7f0600ff;
    public static final int material_timepicker_button_stroke=0x7f060100;
    public static final int material_timepicker_clock_text_color=0x7f060101;
    public static final int material_timepicker_clockface=0x7f060102;
    public static final int material_timepicker_modebutton_tint=0x7f060103;
    /**
     * The mtrl_ block starts here at 0x104 (260) and ends at 0x136 (310), for 51 entries.
     */
    public static final int mtrl_bottom_nav_colored_item_tint=0x7f060104;
    public static final int mtrl_bottom_nav_colored_ripple_color=0x7f060105;
    public static final int mtrl_bottom_nav_item_tint=0x7f060106;
    public static final int mtrl_bottom_nav_ripple_color=0x7f060107;
    public static final int mtrl_btn_bg_color_selector=0x7f060108;
    public static final int mtrl_btn_ripple_color=0x7f060109;
    public static final int mtrl_btn_stroke_color_selector=0x7f06010a;
    public static final int mtrl_btn_text_btn_bg_color_selector=0x7f06010b;
    public static final int mtrl_btn_text_btn_ripple_color=0x7f06010c;
    public static final int mtrl_btn_text_color_disabled=0x7f06010d;
    public static final int mtrl_btn_text_color_selector=0x7f06010e;
    public static final int mtrl_btn_transparent_bg_color=0x7f06010f;
    public static final int mtrl_calendar_item_stroke_color=0x7f060110;
    public static final int mtrl_calendar_selected_range=0x7f060111;
    public static final int mtrl_card_view_foreground=0x7f060112;
    public static final int mtrl_card_view_ripple=0x7f060113;
    public static final int mtrl_chip_background_color=0x7f060114;
    public static final int mtrl_chip_close_icon_tint=0x7f060115;
    public static final int mtrl_chip_surface_color=0x7f060116;
    public static final int mtrl_chip_text_color=0x7f060117;
    /**
     * mtrl_choice_chip_ names follow all the mtrl_chip_ names because "cho" sorts above "chi".
     * mtrl_error then follows because 'e' is above 'c'.
     */
    public static final int mtrl_choice_chip_background_color=0x7f060118;
    public static final int mtrl_choice_chip_ripple_color=0x7f060119;
    public static final int mtrl_choice_chip_text_color=0x7f06011a;
    public static final int mtrl_error=0x7f06011b;
    public static final int mtrl_fab_bg_color_selector=0x7f06011c;
    public static final int mtrl_fab_icon_text_color_selector=0x7f06011d;
    public static final int mtrl_fab_ripple_color=0x7f06011e;
    public static final int mtrl_filled_background_color=0x7f06011f;
    public static final int mtrl_filled_icon_tint=0x7f060120;
    public static final int mtrl_filled_stroke_color=0x7f060121;
    public static final int mtrl_indicator_text_color=0x7f060122;
    public static final int mtrl_navigation_item_background_color=0x7f060123;
    public static final int mtrl_navigation_item_icon_tint=0x7f060124;
    public static final int mtrl_navigation_item_text_color=0x7f060125;
    public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f060126;
    public static final int mtrl_on_surface_ripple_color=0x7f060127;
    public static final int mtrl_outlined_icon_tint=0x7f060128;
    public static final int mtrl_outlined_stroke_color=0x7f060129;
    public static final int mtrl_popupmenu_overlay_color=0x7f06012a;
    public static final int mtrl_scrim_color=0x7f06012b;
    public static final int mtrl_tabs_colored_ripple_color=0x7f06012c;
    public static final int mtrl_tabs_icon_color_selector=0x7f06012d;
    public static final int mtrl_tabs_icon_color_selector_colored=0x7f06012e;
    public static final int mtrl_tabs_legacy_text_color_selector=0x7f06012f;
    public static final int mtrl_tabs_ripple_color=0x7f060130;
    /**
     * mtrl_text_btn_text_color_selector precedes the mtrl_textinput_ names. At the first
     * difference, '_' (0x5F) sorts below 'i' (0x69).
     */
    public static final int mtrl_text_btn_text_color_selector=0x7f060131;
    public static final int mtrl_textinput_default_box_stroke_color=0x7f060132;
    public static final int mtrl_textinput_disabled_color=0x7f060133;
    public static final int mtrl_textinput_filled_box_default_background_color=0x7f060134;
    public static final int mtrl_textinput_focused_box_stroke_color=0x7f060135;
    public static final int mtrl_textinput_hovered_box_stroke_color=0x7f060136;
    /**
     * no_more_text and no_more_text_light come before notification_action_color_filter. At the
     * first difference '_' (0x5F) sorts below 't' (0x74).
     */
    public static final int no_more_text=0x7f060137;
    public static final int no_more_text_light=0x7f060138;
    public static final int notification_action_color_filter=0x7f060139;
    public static final int notification_icon_bg_color=0x7f06013a;
    public static final int notification_material_background_media_default_color=0x7f06013b;
    public static final int orange=0x7f06013c;
    /**
     * pageBackgroundColor (0x13d) and its _light form sort ahead of the player_ names. After the
     * shared 'p', 'a' sorts below 'l'.
     */
    public static final int pageBackgroundColor=0x7f06013d;
    public static final int pageBackgroundColor_light=0x7f06013e;
    public static final int player_base_pageBackgroundColor=0x7f06013f;
    public static final int player_base_pageBackgroundColor_light=0x7f060140;
    public static final int player_base_secondPageBackgroundColor=0x7f060141;
    public static final int player_base_secondPageBackgroundColor_light=0x7f060142;
    public static final int player_base_textColorPrimary=0x7f060143;
    public static final int player_base_textColorPrimaryDark=0x7f060144;
    /**
     * As in the audio_ group, player_base_textColorPrimaryDark_light precedes
     * player_base_textColorPrimary_light. 'D' (0x44) sorts below '_' (0x5F).
     */
    public static final int player_base_textColorPrimaryDark_light=0x7f060145;
    public static final int player_base_textColorPrimary_light=0x7f060146;
    /**
     * player_bg follows the player_base_ names because "bg" sorts above "ba". player_bg_60 and
     * player_bg_65 then follow under the prefix rule.
     */
    public static final int player_bg=0x7f060147;
    public static final int player_bg_60=0x7f060148;
    public static final int player_bg_65=0x7f060149;
    public static final int player_controller_show_bg=0x7f06014a;
    public static final int player_core_bg=0x7f06014b;
    public static final int primary_dark_material_dark=0x7f06014c;
    public static final int primary_dark_material_light=0x7f06014d;
    public static final int primary_material_dark=0x7f06014e;
    public static final int primary_material_light=0x7f06014f;
    public static final int primary_text_default_material_dark=0x7f060150;
    public static final int primary_text_default_material_light=0x7f060151;
    public static final int primary_text_disabled_material_dark=0x7f060152;
    public static final int primary_text_disabled_material_light=0x7f060153;
    /**
     * private_policy (0x154, index 340) comes after the primary_ names because "priv" sorts above
     * "prim".
     */
    public static final int private_policy=0x7f060154;
    public static final int radiobutton_themeable_attribute_color=0x7f060155;
    public static final int red=0x7f060156;
    public static final int red_point=0x7f060157;
    public static final int red_text=0x7f060158;
    public static final int ripple_material_dark=0x7f060159;
    public static final int ripple_material_light=0x7f06015a;
    /**
     * secondPageBackgroundColor precedes the secondary_ names. At the first difference, uppercase
     * 'P' (0x50) sorts below lowercase 'a' (0x61).
     */
    public static final int secondPageBackgroundColor=0x7f06015b;
    public static final int secondPageBackgroundColor_light=0x7f06015c;
    public static final int secondary_text_default_material_dark=0x7f06015d;
    public static final int secondary_text_default_material_light=0x7f06015e;
    public static final int secondary_text_disabled_material_dark=0x7f06015f;
    public static final int secondary_text_disabled_material_light=0x7f060160;
    /**
     * seekbar_1 and seekbar_2 take 0x161 and 0x162. "see" sorts between "sec" above and "sel"
     * below.
     */
    public static final int seekbar_1=0x7f060161;
    public static final int seekbar_2=0x7f060162;
    public static final int selectable_item_night_normal=0x7f060163;
    public static final int selectable_item_night_press=0x7f060164;
    public static final int selectable_item_normal=0x7f060165;
    public static final int selectable_item_press=0x7f060166;
    public static final int selector_setting_text_color=0x7f060167;
    public static final int selector_tick_marks_color=0x7f060168;
    public static final int setting_diversion_line=0x7f060169;
    public static final int shadow=0x7f06016a;
    public static final int show_procee_bg=0x7f06016b;
    public static final int switch_thumb_disabled_material_dark=0x7f06016c;
    public static final int switch_thumb_disabled_material_light=0x7f06016d;
    public static final int switch_thumb_material_dark=0x7f06016e;
    public static final int switch_thumb_material_light=0x7f06016f;
    public static final int switch_thumb_normal_material_dark=0x7f060170;
    public static final int switch_thumb_normal_material_light=0x7f060171;
    public static final int test_mtrl_calendar_day=0x7f060172;
    public static final int test_mtrl_calendar_day_selected=0x7f060173;
    /**
     * The textColorPrimary names come before text_color and its variants. 'C' (0x43) sorts below
     * '_' (0x5F), and inside the group the Dark_light name again precedes the _light name.
     */
    public static final int textColorPrimary=0x7f060174;
    public static final int textColorPrimaryDark=0x7f060175;
    public static final int textColorPrimaryDark_light=0x7f060176;
    public static final int textColorPrimary_light=0x7f060177;
    public static final int text_color=0x7f060178;
    public static final int text_color_black=0x7f060179;
    /**
     * The four text_color_gray_ entries take consecutive ids 0x17a to 0x17d in digit order.
     * text_color_white follows because 'w' is above 'g'.
     */
    public static final int text_color_gray_0=0x7f06017a;
    public static final int text_color_gray_1=0x7f06017b;
    public static final int text_color_gray_2=0x7f06017c;
    public static final int text_color_gray_3=0x7f06017d;
    public static final int text_color_white=0x7f06017e;
    public static final int text_des_color=0x7f06017f;
    public static final int tip_bg=0x7f060180;
    public static final int tooltip_background_dark=0x7f060181;
    public static final int tooltip_background_light=0x7f060182;
    public static final int tp_green=0x7f060183;
    public static final int transparent=0x7f060184;
    public static final int tv_color1=0x7f060185;
    /**
     * tv_color1_night sits between tv_color1 and tv_color2. The prefix rule puts it after
     * tv_color1, and '1' sorts below '2' at the first difference with tv_color2.
     */
    public static final int tv_color1_night=0x7f060186;
    public static final int tv_color2=0x7f060187;
    public static final int tv_color_empty=0x7f060188;
    public static final int updater_bg=0x7f060189;
    public static final int updater_button=0x7f06018a;
    public static final int updater_content=0x7f06018b;
    public static final int updater_title=0x7f06018c;
    /**
     * The version_ entries span 0x18d to 0x194. version_title_small_text and its _light form
     * precede version_title_text because 's' sorts below 't'.
     */
    public static final int version_content_cancel=0x7f06018d;
    public static final int version_content_download=0x7f06018e;
    public static final int version_content_text=0x7f06018f;
    public static final int version_content_text_light=0x7f060190;
    public static final int version_title=0x7f060191;
    public static final int version_title_small_text=0x7f060192;
    public static final int version_title_small_text_light=0x7f060193;
    public static final int version_title_text=0x7f060194;
    /**
     * The video_ block runs from 0x195 to 0x1a8, which is 20 entries. It repeats the
     * camel-case-before-underscore ordering seen in the audio_ and player_base_ groups.
     */
    public static final int video_colorAccent=0x7f060195;
    public static final int video_colorAccentDark=0x7f060196;
    public static final int video_colorAccentLight=0x7f060197;
    public static final int video_colorPrimary=0x7f060198;
    public static final int video_colorPrimaryDark=0x7f060199;
    public static final int video_duration_bg=0x7f06019a;
    public static final int video_pageBackgroundColor=0x7f06019b;
    public static final int video_pageBackgroundColor_light=0x7f06019c;
    public static final int video_rate_seekbar_bg=0x7f06019d;
    public static final int video_rate_seekbar_bg2=0x7f06019e;
    public static final int video_rate_txt=0x7f06019f;
    public static final int video_secondPageBackgroundColor=0x7f0601a0;
    public static final int video_secondPageBackgroundColor_light=0x7f0601a1;
    /**
     * video_seekbar_text follows the video_secondPageBackgroundColor pair because "see" sorts
     * above "sec". This matches the seekbar_ placement earlier in the table.
     */
    public static final int video_seekbar_text=0x7f0601a2;
    public static final int video_textColorPrimary=0x7f0601a3;
    public static final int video_textColorPrimaryDark=0x7f0601a4;
    public static final int video_textColorPrimaryDark_light=0x7f0601a5;
    public static final int video_textColorPrimary_light=0x7f0601a6;
    public static final int video_ui_down=0x7f0601a7;
    public static final int video_ui_up=0x7f0601a8;
    public static final int vip_highlight=0x7f0601a9;
    public static final int white=0x7f0601aa;
    public static final int white_10_p=0x7f0601ab;
    public static final int white_30_p=0x7f0601ac;
    public static final int white_50_p=0x7f0601ad;
    /**
     * Last entry, index 0x1ae (430), so the table holds 431 ids. A new name sorted after this one
     * would take 0x7f0601af. A name sorted anywhere earlier would shift every later id by one
     * under the positional scheme.
     */
    public static final int white_90_p=0x7f0601ae;
}
