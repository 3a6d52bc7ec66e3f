/*
 * Holds a flat table of named int identifiers: one public static final field per name and nothing
 * else to run. Callers read the fields by name. There are no methods, no instance state and no
 * initialization order to respect, since every value is a constant expression. Names appear in the
 * case-sensitive order of String.compareTo, with uppercase-initial names first, and the values
 * rise strictly from top to bottom, so no two fields share a value.
 */
package com.player.ui;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry nothing because every member is static.
 * There are 513 fields, all compile-time int constants. That lets them serve as switch case labels
 * and be compared with ==. It also means javac copies each value into the class files of the code
 * that reads it, so changing a number here reaches that code only after it is compiled again.
 */
public final class R$id {
    /**
     * The four BaseQuickAdapter_ names take the consecutive values 2131296259 through 2131296262,
     * and 2131296259 is the smallest value in the table. They sit at the top because 'B' sorts
     * before every lowercase letter. All names that start with an uppercase letter therefore come
     * ahead of the lowercase run that begins at abRepeatView.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;
    public static final int BaseQuickAdapter_dragging_support = 2131296260;
    public static final int BaseQuickAdapter_swiping_support = 2131296261;
    public static final int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * CW270 sorts ahead of CW90 because the comparison goes character by character and '2'
     * precedes '9'; the numeric size of the digits plays no part. The values follow that text
     * order, 2131296264 then 2131296265, so nothing about the number in a name can be read from
     * its value.
     */
    public static final int CW270 = 2131296264;
    public static final int CW90 = 2131296265;
    public static final int IndicatorSeekBar = 2131296267;
    public static final int IndicatorStayLayout = 2131296268;
    /**
     * Every name from here on starts with a lowercase letter. The jump from 2131296268 to
     * 2131296278 shows that values are not contiguous. Do not assume the next field holds the
     * previous value plus one unless the two are shown side by side with consecutive numbers.
     */
    public static final int abRepeatView = 2131296278;
    public static final int accessibility_action_clickable_span = 2131296282;
    /**
     * The thirty-two accessibility_custom_action_ entries, suffixes 0 to 31, take the consecutive
     * values 2131296283 through 2131296314. They are assigned in text order, not numeric order, so
     * adding a suffix to the value of _0 does not reach the matching field: 2131296283 + 2 gives
     * 2131296285, which is _10, while _2 is 2131296295. Looking up one of these by its suffix
     * needs an explicit array or switch, not arithmetic.
     */
    public static final int accessibility_custom_action_0 = 2131296283;
    public static final int accessibility_custom_action_1 = 2131296284;
    public static final int accessibility_custom_action_10 = 2131296285;
    public static final int accessibility_custom_action_11 = 2131296286;
    public static final int accessibility_custom_action_12 = 2131296287;
    public static final int accessibility_custom_action_13 = 2131296288;
    public static final int accessibility_custom_action_14 = 2131296289;
    public static final int accessibility_custom_action_15 = 2131296290;
    public static final int accessibility_custom_action_16 = 2131296291;
    public static final int accessibility_custom_action_17 = 2131296292;
    public static final int accessibility_custom_action_18 = 2131296293;
    public static final int accessibility_custom_action_19 = 2131296294;
    /**
     * Suffix _2 comes after _19 because, at the first differing character, '2' sorts after '1'.
     * Its value, 2131296295, is 12 past _0, which matches its index in the listed order, not the 2
     * in its name.
     */
    public static final int accessibility_custom_action_2 = 2131296295;
    public static final int accessibility_custom_action_20 = 2131296296;
    public static final int accessibility_custom_action_21 = 2131296297;
    public static final int accessibility_custom_action_22 = 2131296298;
    public static final int accessibility_custom_action_23 = 2131296299;
    public static final int accessibility_custom_action_24 = 2131296300;
    public static final int accessibility_custom_action_25 = 2131296301;
    public static final int accessibility_custom_action_26 = 2131296302;
    public static final int accessibility_custom_action_27 = 2131296303;
    public static final int accessibility_custom_action_28 = 2131296304;
    public static final int accessibility_custom_action_29 = 2131296305;
    public static final int accessibility_custom_action_3 = 2131296306;
    public static final int accessibility_custom_action_30 = 2131296307;
    public static final int accessibility_custom_action_31 = 2131296308;
    public static final int accessibility_custom_action_4 = 2131296309;
    public static final int accessibility_custom_action_5 = 2131296310;
    public static final int accessibility_custom_action_6 = 2131296311;
    public static final int accessibility_custom_action_7 = 2131296312;
    public static final int accessibility_custom_action_8 = 2131296313;
    public static final int accessibility_custom_action_9 = 2131296314;
    /**
     * action0, at 2131296315, precedes every action_ name because '0' (48) sorts before '_' (95).
     * The next value, on action_bar, is 2131296318, so 2131296316 and 2131296317 are unused.
     */
    public static final int action0 = 2131296315;
    public static final int action_bar = 2131296318;
    public static final int action_bar_activity_content = 2131296319;
    public static final int action_bar_container = 2131296320;
    public static final int action_bar_root = 2131296321;
    public static final int action_bar_spinner = 2131296322;
    public static final int action_bar_subtitle = 2131296323;
    public static final int action_bar_title = 2131296324;
    public static final int action_container = 2131296325;
    public static final int action_context_bar = 2131296326;
    public static final int action_divider = 2131296327;
    public static final int action_image = 2131296330;
    public static final int action_menu_divider = 2131296331;
    public static final int action_menu_presenter = 2131296332;
    public static final int action_mode_bar = 2131296333;
    public static final int action_mode_bar_stub = 2131296334;
    public static final int action_mode_close_button = 2131296335;
    public static final int action_text = 2131296344;
    public static final int actions = 2131296346;
    public static final int activityPlayerView = 2131296347;
    public static final int activity_chooser_view_content = 2131296348;
    /**
     * The seven ad_ names span 2131296350 to 2131296360 but leave 2131296355, 2131296356,
     * 2131296358 and 2131296359 unused. Walking the numbers across that range would hit values
     * that no field here holds, so members of the group can only be reached by name.
     */
    public static final int ad_app_icon = 2131296350;
    public static final int ad_body = 2131296351;
    public static final int ad_call_to_action = 2131296352;
    public static final int ad_choices_container = 2131296353;
    public static final int ad_close = 2131296354;
    public static final int ad_headline = 2131296357;
    public static final int ad_native = 2131296360;
    public static final int add = 2131296365;
    public static final int alertTitle = 2131296368;
    public static final int all = 2131296370;
    public static final int async = 2131296378;
    /**
     * The seven audio_notify_ names run from 2131296388 to 2131296395 with one unused value,
     * 2131296391, between _close and _img. The group therefore spans eight numbers but holds seven
     * fields.
     */
    public static final int audio_notify_audio_name = 2131296388;
    public static final int audio_notify_bg = 2131296389;
    public static final int audio_notify_close = 2131296390;
    public static final int audio_notify_img = 2131296392;
    public static final int audio_notify_next = 2131296393;
    public static final int audio_notify_prev = 2131296394;
    public static final int audio_notify_state = 2131296395;
    public static final int auto = 2131296396;
    public static final int back_btn = 2131296400;
    public static final int barrier = 2131296402;
    public static final int battery_and_time = 2131296404;
    public static final int bg = 2131296407;
    public static final int blocking = 2131296412;
    public static final int bottom = 2131296413;
    public static final int bottom_controller = 2131296414;
    public static final int bottom_view = 2131296415;
    public static final int btnGotIt = 2131296417;
    public static final int btnNext = 2131296418;
    public static final int btnUpgrade = 2131296421;
    public static final int buttonPanel = 2131296425;
    public static final int cancel_action = 2131296429;
    public static final int cc = 2131296431;
    public static final int center = 2131296432;
    public static final int chains = 2131296437;
    /**
     * checkBox and checkbox differ only in the case of one letter. Java identifiers are
     * case-sensitive, so these are two fields with different values, 2131296438 and 2131296440.
     * Using the wrong spelling still compiles and quietly yields the other number.
     */
    public static final int checkBox = 2131296438;
    public static final int checkbox = 2131296440;
    public static final int checked = 2131296441;
    public static final int chronometer = 2131296447;
    public static final int circle_view_end = 2131296449;
    public static final int circle_view_start = 2131296450;
    public static final int circular_bubble = 2131296451;
    public static final int clContent = 2131296453;
    public static final int clPanel = 2131296460;
    public static final int clPureAudio = 2131296461;
    public static final int clRoot = 2131296464;
    public static final int clText = 2131296467;
    public static final int clVolumeBrightness = 2131296472;
    public static final int container = 2131296480;
    public static final int content = 2131296481;
    public static final int contentPanel = 2131296482;
    public static final int control_layout = 2131296484;
    public static final int controller_tis = 2131296485;
    public static final int controller_tis_layout = 2131296486;
    public static final int coordinator = 2131296487;
    public static final int custom = 2131296490;
    public static final int customPanel = 2131296491;
    public static final int cut = 2131296492;
    public static final int cutMask = 2131296493;
    /**
     * Names with the damaku_ prefix and names with danmaku_ fall into two neighbouring runs,
     * because 'm' sorts before 'n' at the third character. A text search for one prefix will not
     * find the other, and the two runs together cover the unbroken values 2131296494 to
     * 2131296505.
     */
    public static final int damaku_botton_guide_layout = 2131296494;
    public static final int damaku_et = 2131296495;
    public static final int damaku_et_view = 2131296496;
    public static final int damaku_input_guide_layout = 2131296497;
    public static final int damaku_send = 2131296498;
    public static final int danmaku_botton_guide_img = 2131296499;
    public static final int danmaku_btn = 2131296500;
    public static final int danmaku_input = 2131296501;
    public static final int danmaku_input_guide_img = 2131296502;
    public static final int danmaku_tips_cancle = 2131296503;
    public static final int danmaku_tips_close = 2131296504;
    public static final int danmaku_view = 2131296505;
    public static final int decor_content_parent = 2131296510;
    public static final int defaultStrategy = 2131296511;
    public static final int default_activity_button = 2131296512;
    public static final int design_bottom_sheet = 2131296516;
    public static final int design_menu_item_action_area = 2131296517;
    public static final int design_menu_item_action_area_stub = 2131296518;
    public static final int design_menu_item_text = 2131296519;
    public static final int design_navigation_view = 2131296520;
    public static final int detachProcess = 2131296521;
    public static final int detachProcessTxt = 2131296522;
    public static final int dialogParent = 2131296523;
    public static final int dialog_button = 2131296524;
    public static final int dimensions = 2131296525;
    public static final int direct = 2131296526;
    public static final int disableView = 2131296530;
    public static final int divider = 2131296532;
    public static final int doube_click_guide_view = 2131296533;
    public static final int double_click_hand = 2131296534;
    public static final int duration = 2131296543;
    public static final int edit_query = 2131296547;
    public static final int end = 2131296554;
    public static final int end_padder = 2131296556;
    public static final int equalizer = 2131296559;
    public static final int expand_activities_button = 2131296587;
    public static final int expanded_menu = 2131296588;
    public static final int fill = 2131296593;
    public static final int filled = 2131296596;
    public static final int fixed = 2131296600;
    public static final int flAdContainer = 2131296603;
    public static final int flCoverBg = 2131296608;
    public static final int flPart1 = 2131296617;
    public static final int flPart2 = 2131296618;
    /**
     * From flPart2 at 2131296618 to forever at 2131296692 is a jump of 74, the widest step in this
     * file. Gaps like this are not filled by anything in the class. A new entry keeps the table's
     * pattern only if it sits at its sorted place and takes an unused value between its
     * neighbours.
     */
    public static final int forever = 2131296692;
    public static final int ghost_view = 2131296698;
    public static final int glide_custom_view_target_tag = 2131296700;
    public static final int glide_tag_id = 2131296701;
    public static final int gone = 2131296703;
    public static final int group_divider = 2131296706;
    public static final int guideLine = 2131296709;
    public static final int has_played = 2131296711;
    public static final int hierarchy = 2131296715;
    public static final int home = 2131296718;
    public static final int icon = 2131296726;
    public static final int icon_group = 2131296727;
    public static final int image = 2131296732;
    public static final int imageView = 2131296733;
    public static final int indicator_arrow = 2131296738;
    public static final int indicator_container = 2131296739;
    public static final int info = 2131296740;
    public static final int inputExtractAccessories = 2131296741;
    public static final int inputExtractAction = 2131296742;
    public static final int invisible = 2131296743;
    public static final int isb_progress = 2131296745;
    public static final int isexpand = 2131296746;
    public static final int italic = 2131296747;
    public static final int item_touch_helper_previous_elevation = 2131296748;
    /**
     * iv and, further down, tv are standalone fields with values 2131296753 and 2131297272. Each
     * comes just before the longer names that begin with the same letters, because a string sorts
     * before any longer string of which it is a prefix.
     */
    public static final int iv = 2131296753;
    public static final int ivAbRepeatClose = 2131296754;
    public static final int ivBack = 2131296761;
    public static final int ivBlur = 2131296762;
    public static final int ivBrightness = 2131296763;
    public static final int ivClose = 2131296765;
    public static final int ivCover = 2131296768;
    public static final int ivEqualizer = 2131296772;
    public static final int ivFolderUp = 2131296773;
    public static final int ivFullScreen = 2131296774;
    public static final int ivIcon = 2131296777;
    public static final int ivMute = 2131296783;
    public static final int ivPlayOrPause = 2131296789;
    public static final int ivPlus = 2131296792;
    public static final int ivSpinner = 2131296801;
    public static final int ivSub = 2131296804;
    public static final int ivTop = 2131296805;
    public static final int ivVolumeBrightness = 2131296807;
    public static final int ivYoutubeWatemark = 2131296809;
    public static final int ivZoom = 2131296810;
    public static final int labeled = 2131296817;
    public static final int largeLabel = 2131296818;
    public static final int left = 2131296826;
    public static final int line1 = 2131296831;
    public static final int line2 = 2131296832;
    public static final int line3 = 2131296833;
    public static final int lineLeft = 2131296834;
    public static final int lineLeft2 = 2131296835;
    public static final int lineRight = 2131296836;
    public static final int lineRight2 = 2131296837;
    /**
     * linearLayout and linearLayout2 through linearLayout6 are the six consecutive values
     * 2131296839 to 2131296844. The unsuffixed name comes first because it is a prefix of the
     * others. Within this run only, linearLayout + 1 equals linearLayout2.
     */
    public static final int linearLayout = 2131296839;
    public static final int linearLayout2 = 2131296840;
    public static final int linearLayout3 = 2131296841;
    public static final int linearLayout4 = 2131296842;
    public static final int linearLayout5 = 2131296843;
    public static final int linearLayout6 = 2131296844;
    public static final int listMode = 2131296845;
    public static final int list_item = 2131296846;
    public static final int llCenten = 2131296851;
    public static final int llDecoder = 2131296856;
    public static final int llNightMode = 2131296861;
    public static final int llSleepText = 2131296869;
    public static final int llSpinner = 2131296870;
    public static final int llTimer = 2131296872;
    /**
     * The three load_more_ names hold the consecutive values 2131296876 to 2131296878. The four
     * loading names that follow skip 2131296880 and 2131296883.
     */
    public static final int load_more_load_end_view = 2131296876;
    public static final int load_more_load_fail_view = 2131296877;
    public static final int load_more_loading_view = 2131296878;
    public static final int loading = 2131296879;
    public static final int loading_layout = 2131296881;
    public static final int loading_progress = 2131296882;
    public static final int loading_text = 2131296884;
    public static final int lock = 2131296885;
    public static final int lvVideo = 2131296887;
    public static final int masked = 2131296890;
    public static final int media_actions = 2131296910;
    public static final int meme_img = 2131296911;
    public static final int meme_tis = 2131296912;
    public static final int meme_tis_layout = 2131296913;
    public static final int message = 2131296922;
    public static final int mini = 2131296924;
    public static final int monospace = 2131296925;
    public static final int movie_collection = 2131296933;
    public static final int mtrl_child_content_container = 2131296944;
    public static final int mtrl_internal_children_alpha_tag = 2131296945;
    public static final int multiply = 2131296957;
    public static final int music = 2131296958;
    public static final int nativeAdView = 2131296959;
    public static final int navigation_header_container = 2131296963;
    public static final int next_btn = 2131296965;
    public static final int no_network_view = 2131296967;
    public static final int nonExistent = 2131296968;
    public static final int none = 2131296969;
    public static final int normal = 2131296970;
    public static final int notification_background = 2131296971;
    public static final int notification_main_column = 2131296972;
    public static final int notification_main_column_container = 2131296973;
    public static final int off = 2131296974;
    public static final int on = 2131296975;
    public static final int orientation = 2131296977;
    public static final int outline = 2131296978;
    public static final int oval = 2131296980;
    public static final int packed = 2131296981;
    public static final int parallax = 2131296982;
    public static final int parent = 2131296983;
    public static final int parentPanel = 2131296984;
    public static final int parent_matrix = 2131296986;
    public static final int pbBrightness = 2131296990;
    public static final int pbVolumeBrightness = 2131296992;
    public static final int percent = 2131296994;
    public static final int pin = 2131296995;
    public static final int play_btn = 2131296997;
    /**
     * player_ab_repeat, at 2131297000, starts the player_ run. Its distance from play_btn,
     * 2131296997, is 3, so the two values in between belong to no field here.
     */
    public static final int player_ab_repeat = 2131297000;
    public static final int player_enter_float_screen = 2131297001;
    /**
     * The player_fast_backward_ and player_fast_forward_ groups have the same shape: three
     * click_img entries, a click_layout, a ripple, three title_img entries, a title_layout and a
     * tx. That makes ten names each, on the consecutive values 2131297002 to 2131297011 and
     * 2131297012 to 2131297021. For each of the ten pairs, the forward value is the backward value
     * plus 10; for example, click_img1 goes from 2131297002 to 2131297012.
     */
    public static final int player_fast_backward_click_img1 = 2131297002;
    public static final int player_fast_backward_click_img2 = 2131297003;
    public static final int player_fast_backward_click_img3 = 2131297004;
    public static final int player_fast_backward_click_layout = 2131297005;
    public static final int player_fast_backward_ripple = 2131297006;
    public static final int player_fast_backward_title_img1 = 2131297007;
    public static final int player_fast_backward_title_img2 = 2131297008;
    public static final int player_fast_backward_title_img3 = 2131297009;
    public static final int player_fast_backward_title_layout = 2131297010;
    public static final int player_fast_backward_tx = 2131297011;
    public static final int player_fast_forward_click_img1 = 2131297012;
    public static final int player_fast_forward_click_img2 = 2131297013;
    public static final int player_fast_forward_click_img3 = 2131297014;
    public static final int player_fast_forward_click_layout = 2131297015;
    public static final int player_fast_forward_ripple = 2131297016;
    public static final int player_fast_forward_title_img1 = 2131297017;
    public static final int player_fast_forward_title_img2 = 2131297018;
    public static final int player_fast_forward_title_img3 = 2131297019;
    public static final int player_fast_forward_title_layout = 2131297020;
    public static final int player_fast_forward_tx = 2131297021;
    /**
     * player_fast_ward_ sorts after player_fast_forward_ because 'w' follows 'f'. Its four names
     * sit on the consecutive values 2131297022 to 2131297025, directly after the forward group's
     * tx entry.
     */
    public static final int player_fast_ward_click_layout = 2131297022;
    public static final int player_fast_ward_layout = 2131297023;
    public static final int player_fast_ward_title_layout = 2131297024;
    public static final int player_fast_ward_title_tx = 2131297025;
    public static final int player_gesture_guide_view = 2131297026;
    public static final int player_iv_video_thumbnail = 2131297027;
    public static final int player_loop = 2131297028;
    public static final int player_mute = 2131297029;
    public static final int player_screenshot = 2131297030;
    public static final int player_share = 2131297031;
    public static final int player_title = 2131297032;
    public static final int player_ui_subtitle = 2131297033;
    public static final int previous_btn = 2131297038;
    public static final int progressBar = 2131297042;
    public static final int progressBar1 = 2131297043;
    public static final int progress_circular = 2131297044;
    public static final int progress_horizontal = 2131297045;
    public static final int radio = 2131297049;
    public static final int radioGroup = 2131297052;
    public static final int rateRecycle = 2131297054;
    public static final int rate_video = 2131297055;
    public static final int rbCustom = 2131297058;
    public static final int rbHW = 2131297060;
    /**
     * rbMin15 through rbMin60 take the consecutive values 2131297062 to 2131297065, and tvMin15
     * through tvMin60 further down take 2131297329 to 2131297332. Equal suffixes sit at the same
     * offset in each run, so rbMin45 minus rbMin15 is 2, as is tvMin45 minus tvMin15. The minute
     * figures in the names do not appear in the numbers.
     */
    public static final int rbMin15 = 2131297062;
    public static final int rbMin30 = 2131297063;
    public static final int rbMin45 = 2131297064;
    public static final int rbMin60 = 2131297065;
    public static final int rbNightOff = 2131297067;
    public static final int rbNightOn = 2131297068;
    public static final int rbSW = 2131297071;
    public static final int rbTurnOff = 2131297073;
    public static final int re_audio_detach_process_txt = 2131297074;
    public static final int rectangle = 2131297083;
    public static final int recyclerView = 2131297085;
    public static final int rgDecoder = 2131297091;
    public static final int rgNightMode = 2131297092;
    public static final int right = 2131297095;
    public static final int right_icon = 2131297097;
    public static final int right_side = 2131297098;
    public static final int rounded_rectangle = 2131297104;
    public static final int rvEqualizer = 2131297108;
    public static final int rvStyle = 2131297110;
    public static final int sans = 2131297111;
    public static final int save_non_transition_alpha = 2131297112;
    public static final int scale_button = 2131297116;
    public static final int screen = 2131297117;
    public static final int scrollIndicatorDown = 2131297119;
    public static final int scrollIndicatorUp = 2131297120;
    public static final int scrollView = 2131297121;
    public static final int scrollable = 2131297122;
    public static final int search_badge = 2131297126;
    public static final int search_bar = 2131297127;
    public static final int search_button = 2131297128;
    public static final int search_close_btn = 2131297129;
    public static final int search_edit_frame = 2131297130;
    public static final int search_go_btn = 2131297131;
    public static final int search_mag_icon = 2131297133;
    public static final int search_plate = 2131297134;
    public static final int search_src_text = 2131297135;
    public static final int search_voice_btn = 2131297136;
    /**
     * seekBar and seekbar are again two fields that differ only in letter case, 2131297137 and
     * 2131297141. seekBarBassBooster, seekBarContainer and seekVirtualizer fall between them
     * because 'B' (66) sorts before 'V' (86), and both sort before 'b' (98).
     */
    public static final int seekBar = 2131297137;
    public static final int seekBarBassBooster = 2131297138;
    public static final int seekBarContainer = 2131297139;
    public static final int seekVirtualizer = 2131297140;
    public static final int seekbar = 2131297141;
    public static final int select_dialog_listview = 2131297145;
    public static final int select_img = 2131297146;
    public static final int selected = 2131297147;
    public static final int serif = 2131297150;
    public static final int share = 2131297153;
    public static final int shortcut = 2131297155;
    public static final int smallLabel = 2131297162;
    public static final int snackbar_action = 2131297164;
    public static final int snackbar_text = 2131297165;
    public static final int spacer = 2131297168;
    public static final int speed_bar = 2131297169;
    public static final int split_action_bar = 2131297172;
    public static final int spread = 2131297173;
    public static final int spread_inside = 2131297174;
    public static final int square = 2131297175;
    public static final int src_atop = 2131297176;
    public static final int src_in = 2131297177;
    public static final int src_over = 2131297178;
    public static final int standard = 2131297179;
    public static final int start = 2131297181;
    public static final int status_bar_latest_event_content = 2131297187;
    public static final int statusbar_view = 2131297188;
    public static final int stretch = 2131297190;
    public static final int submenuarrow = 2131297191;
    public static final int submit_area = 2131297192;
    public static final int subtitle = 2131297193;
    public static final int subtitle_customization_update = 2131297194;
    public static final int subtitle_layout = 2131297195;
    public static final int subtitle_list = 2131297196;
    public static final int subtitle_offset_update = 2131297197;
    public static final int swipeLayout = 2131297210;
    public static final int switchEqualizer = 2131297213;
    public static final int tabMode = 2131297214;
    /**
     * The eight tag_ names run without a gap from 2131297216 to 2131297223, so within this group
     * each value is its predecessor plus one.
     */
    public static final int tag_accessibility_actions = 2131297216;
    public static final int tag_accessibility_clickable_spans = 2131297217;
    public static final int tag_accessibility_heading = 2131297218;
    public static final int tag_accessibility_pane_title = 2131297219;
    public static final int tag_screen_reader_focusable = 2131297220;
    public static final int tag_transition_group = 2131297221;
    public static final int tag_unhandled_key_event_manager = 2131297222;
    public static final int tag_unhandled_key_listeners = 2131297223;
    public static final int text = 2131297228;
    public static final int text2 = 2131297229;
    public static final int textSpacerNoButtons = 2131297231;
    public static final int textSpacerNoTitle = 2131297232;
    public static final int textView = 2131297235;
    public static final int textinput_counter = 2131297240;
    public static final int textinput_error = 2131297241;
    public static final int textinput_helper_text = 2131297242;
    public static final int time = 2131297249;
    public static final int timer = 2131297250;
    public static final int title = 2131297252;
    public static final int titleDividerNoCustom = 2131297253;
    public static final int title_part = 2131297254;
    public static final int title_template = 2131297255;
    public static final int top = 2131297258;
    public static final int topPanel = 2131297259;
    public static final int touch_outside = 2131297261;
    /**
     * The five transition_ names hold the consecutive values 2131297264 to 2131297268.
     * transition_current_scene comes first because 'c' is the lowest letter at the point where the
     * names diverge.
     */
    public static final int transition_current_scene = 2131297264;
    public static final int transition_layout_save = 2131297265;
    public static final int transition_position = 2131297266;
    public static final int transition_scene_layoutid_cache = 2131297267;
    public static final int transition_transform = 2131297268;
    public static final int translucent_view = 2131297269;
    public static final int tutorials = 2131297271;
    public static final int tv = 2131297272;
    public static final int tvBackToVideo = 2131297283;
    public static final int tvBassBooster = 2131297284;
    public static final int tvBrightness = 2131297285;
    public static final int tvCancle = 2131297287;
    public static final int tvConfim = 2131297291;
    public static final int tvContent = 2131297292;
    public static final int tvCurPath = 2131297295;
    public static final int tvCurSubtitleName = 2131297296;
    public static final int tvCurSubtitleTitle = 2131297297;
    public static final int tvCustom = 2131297299;
    public static final int tvCustomization = 2131297300;
    public static final int tvDownload = 2131297306;
    public static final int tvDuration = 2131297307;
    public static final int tvFloderUp = 2131297313;
    public static final int tvHz = 2131297320;
    public static final int tvInfo = 2131297321;
    public static final int tvLoop = 2131297324;
    public static final int tvMax = 2131297325;
    public static final int tvMin = 2131297328;
    public static final int tvMin15 = 2131297329;
    public static final int tvMin30 = 2131297330;
    public static final int tvMin45 = 2131297331;
    public static final int tvMin60 = 2131297332;
    public static final int tvMsg = 2131297333;
    public static final int tvName = 2131297334;
    public static final int tvNegative = 2131297335;
    public static final int tvNo = 2131297336;
    public static final int tvOpenFile = 2131297338;
    public static final int tvPositive = 2131297344;
    public static final int tvSelectDuration = 2131297351;
    public static final int tvSleepTime = 2131297355;
    public static final int tvSpinner = 2131297358;
    public static final int tvStyleName = 2131297360;
    public static final int tvSwitch = 2131297361;
    public static final int tvSyncAdjuse = 2131297362;
    public static final int tvSyncTime = 2131297363;
    public static final int tvTag = 2131297364;
    public static final int tvTip = 2131297367;
    public static final int tvTitle = 2131297368;
    public static final int tvToEnd = 2131297370;
    public static final int tvTurnOff = 2131297371;
    public static final int tvVirtualizer = 2131297374;
    public static final int tvVolume = 2131297375;
    /**
     * tv_prompt follows tvVolume because '_' (95) sorts after every uppercase letter. It still
     * comes before txt_video_rate because '_' sorts before 'x', which places it between the
     * camel-case tv names and the txt_ names.
     */
    public static final int tv_prompt = 2131297381;
    public static final int txt_video_rate = 2131297387;
    public static final int txt_video_track = 2131297388;
    public static final int unchecked = 2131297389;
    public static final int uniform = 2131297390;
    public static final int unlabeled = 2131297391;
    public static final int up = 2131297392;
    public static final int update_show_float = 2131297394;
    public static final int videoClipView = 2131297398;
    public static final int videoRateSeekbar = 2131297401;
    /**
     * video_More sorts after videoRateSeekbar because '_' follows 'R', and before video_list
     * because uppercase 'M' (77) precedes lowercase 'l' (108). Its value, 2131297402, is one more
     * than videoRateSeekbar's.
     */
    public static final int video_More = 2131297402;
    public static final int video_list = 2131297411;
    public static final int video_rate_layout = 2131297412;
    public static final int video_seekbar_surface = 2131297413;
    public static final int video_seekbar_txt = 2131297414;
    public static final int video_seekbar_txt2 = 2131297415;
    public static final int video_track_layout = 2131297416;
    public static final int video_track_list = 2131297417;
    public static final int view1 = 2131297419;
    public static final int view2 = 2131297420;
    public static final int viewColor = 2131297421;
    public static final int viewNightMode = 2131297422;
    public static final int viewSelect = 2131297423;
    public static final int view_offset_helper = 2131297425;
    /**
     * The seven view_stub_ names take the consecutive values 2131297426 to 2131297432, in the
     * alphabetical order of their suffixes.
     */
    public static final int view_stub_ab_repeat = 2131297426;
    public static final int view_stub_double_click_guide = 2131297427;
    public static final int view_stub_gesture_guide = 2131297428;
    public static final int view_stub_pure_audio_land = 2131297429;
    public static final int view_stub_pure_audio_portrait = 2131297430;
    public static final int view_stub_seekbar_imgbg = 2131297431;
    public static final int view_stub_video_track = 2131297432;
    public static final int visible = 2131297434;
    public static final int wrap = 2131297440;
    public static final int wrap_content = 2131297441;
    public static final int wvHour = 2131297442;
    /**
     * wvMin, at 2131297443, is the largest value in the table. It sits 16186204 below
     * Integer.MAX_VALUE (2147483647), so every value here is a positive int. The full span from
     * 2131296259 covers 1185 numbers, of which 513 are used and 672 are unused.
     */
    public static final int wvMin = 2131297443;
}
