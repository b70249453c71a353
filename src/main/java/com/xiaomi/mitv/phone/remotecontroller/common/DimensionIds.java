/*
 * Gives readable names to integer identifiers for layout dimensions used in one Android UI
 * package, such as margins, paddings, text sizes and view widths and heights. Most entries are
 * numeric literals, and some copy a field of R.dimen, so those take their number from the
 * generated resource table when the class is built. There are no methods and no mutable state, and
 * calls need no order: a caller only reads a field. The numbers are identifiers, not measurements.
 * For example, margin_100 holds 2131166075 rather than 100, so the code that reads a field decides
 * how to turn it into a size.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

/**
 * Every member is a static final int set to a literal or an R.dimen alias, so each one is a compile-time constant. The
 * compiler copies the number into every class that reads it. If a value here changes, every user
 * must be recompiled, or it keeps the old number. No two constants in this class share a value, so
 * any set of them can serve together as switch case labels. All values lie between 2131165184 and
 * 2131166588, which fits comfortably in a signed int. The class is final, but no constructor is
 * declared, so the implicit public one still allows instantiation.
 */
public final class DimensionIds {
    /**
     * The twenty-five capitalised Passport_ names from here down hold one unbroken run, 2131165929
     * through 2131165953, in declaration order. Java treats Passport_ and passport_ as different
     * names, and the lower-case set further down holds other numbers. The case of the first letter
     * therefore picks which identifier a caller gets.
     */
    public static final int Passport_action_bar_default_height = 2131165929;
    public static final int Passport_alphabet_indexer_overlay_offset = 2131165930;
    public static final int Passport_alphabet_indexer_overlay_padding_top = 2131165931;
    public static final int Passport_alphabet_indexer_overlay_text_size = 2131165932;
    public static final int Passport_alphabet_indexer_text_size = 2131165933;
    /**
     * An example of the case split: Passport_button_text_size is 2131165934, while
     * passport_button_text_size is 2131166272, which is 338 higher. Both are plain ints, so using
     * one where the other was meant compiles without any error, and nothing in this class can flag
     * the mix-up.
     */
    public static final int Passport_button_text_size = 2131165934;
    public static final int Passport_dialog_custom_horizontal_padding = 2131165935;
    public static final int Passport_dialog_custom_vertical_padding = 2131165936;
    public static final int Passport_dialog_message_horizontal_padding = 2131165937;
    public static final int Passport_dialog_message_vertical_padding = 2131165938;
    public static final int Passport_dialog_min_width_major = 2131165939;
    public static final int Passport_dialog_min_width_minor = 2131165940;
    public static final int Passport_dialog_title_text_size = 2131165941;
    public static final int Passport_edit_text_size = 2131165942;
    public static final int Passport_large_text_size = 2131165943;
    public static final int Passport_list_preferred_item_height = 2131165944;
    public static final int Passport_list_preferred_item_height_small = 2131165945;
    public static final int Passport_normal_text_size = 2131165946;
    public static final int Passport_primary_text_size = 2131165947;
    public static final int Passport_progressbar_size = 2131165948;
    public static final int Passport_small_text_size = 2131165949;
    public static final int Passport_text_font_size_list_primary = 2131165950;
    public static final int Passport_text_font_size_list_secondary = 2131165951;
    public static final int Passport_text_font_size_primary = 2131165952;
    public static final int Passport_title_text_size = 2131165953;
    /**
     * These two margins come after the Passport block in the listing but hold 2131165276 and
     * 2131165277, far below it. The declaration order follows the names and says nothing about the
     * numbers. No code may assume that a field declared later has a larger value.
     */
    public static final int activity_horizontal_margin = 2131165276;
    public static final int activity_vertical_margin = 2131165277;
    /**
     * The three add_device_title_ entries hold 2131165957 to 2131165959. That is just above
     * gesturepad_height (2131165954) and miboxrc_actionbar_height (2131165956), which are declared
     * much further down.
     */
    public static final int add_device_title_back_button_margin_left = 2131165957;
    public static final int add_device_title_group_height = 2131165958;
    public static final int add_device_title_textview_margin_left = 2131165959;
    /**
     * The quasanix_ pair sits among the a- names, out of alphabetical order, and holds 2131165184
     * and 2131165185, the two lowest numbers in the class. Moving lines changes nothing at run
     * time, since only the assigned value decides what a reader gets.
     */
    public static final int quasanix_devices_selection_listview_item_textview_margin_left = 2131165184;
    public static final int quasanix_devices_selection_listview_item_textview_size = 2131165185;
    /**
     * The alphabet_indexer_ group holds 2131165186, 2131166554, 2131165187 and 2131165188 in that
     * order, so the padding_top entry jumps far out of the run its neighbours share. A group
     * cannot be rebuilt by adding an offset to its first value. Each field has to be read on its
     * own.
     */
    public static final int alphabet_indexer_overlay_offset = 2131165186;
    public static final int alphabet_indexer_overlay_padding_top = 2131166554;
    public static final int alphabet_indexer_overlay_text_size = 2131165187;
    public static final int alphabet_indexer_text_size = 2131165188;
    /**
     * Versioned names such as _v3 and _v4 are separate fields with separate numbers, here
     * 2131165718 and 2131165719. A suffix does not make one field an alias of another, and nothing
     * in this class falls back from a v4 entry to a v3 one.
     */
    public static final int app_banner_poster_height_v3 = 2131165718;
    public static final int app_banner_poster_height_v4 = 2131165719;
    public static final int app_banner_poster_width_v3 = 2131165720;
    /**
     * From app_control_button_height down to app_score_star_size, twenty-seven names hold the
     * unbroken run 2131165962 to 2131165988 in declaration order. Inserting a field inside this
     * block with a literal from the run would duplicate a number already in use.
     */
    public static final int app_control_button_height = 2131165962;
    public static final int app_control_button_height_v2 = 2131165963;
    public static final int app_control_button_width = 2131165964;
    public static final int app_control_button_width_v2 = 2131165965;
    public static final int app_control_mid_button_width_v2 = 2131165966;
    public static final int app_detail_bottom_padding = 2131165967;
    public static final int app_detail_comment_content_margin_top = 2131165968;
    public static final int app_detail_comment_username_padding_right = 2131165969;
    public static final int app_detail_control_button_height = 2131165970;
    public static final int app_detail_control_button_radius = 2131165971;
    public static final int app_detail_control_button_width = 2131165972;
    public static final int app_detail_info_margin_bottom = 2131165973;
    public static final int app_detail_info_padding_top = 2131165974;
    public static final int app_detail_left_right_padding = 2131165975;
    public static final int app_detail_padding = 2131165976;
    /**
     * The trailing 50 is only part of the name. The field holds 2131165977, one above
     * app_detail_padding on the line before, and says nothing about a size of fifty.
     */
    public static final int app_detail_padding_50 = 2131165977;
    public static final int app_detail_screenshot_height = 2131165978;
    public static final int app_detail_screenshot_width = 2131165979;
    public static final int app_detail_shot_indicator_padding = 2131165980;
    public static final int app_icon_height = 2131165981;
    public static final int app_list_item_expand_height = 2131165982;
    /**
     * This name ends in upper-case V2 while its neighbours use lower-case v2. Java names are
     * case-sensitive, so every use has to spell it exactly as declared here.
     */
    public static final int app_list_item_icon_margin_top_V2 = 2131165983;
    public static final int app_list_item_icon_radius = 2131165984;
    public static final int app_list_item_name_margin_left_v2 = 2131165985;
    public static final int app_result_list_control_button_radius = 2131165986;
    public static final int app_result_list_control_button_radius_v2 = 2131165987;
    public static final int app_score_star_size = 2131165988;
    /**
     * banner_corner holds 2131165752, well outside the run around it. border_width on the next
     * line resumes that run at 2131165989, one above app_score_star_size.
     */
    public static final int banner_corner = 2131165752;
    public static final int border_width = 2131165989;
    /**
     * This line starts a group that mixes sources: a literal 2131165993, then a copy of R.dimen,
     * then the literals 2131165995 and 2131165996. Neighbouring lines can therefore differ in
     * where their value comes from.
     */
    public static final int device_selection_v2_listview_item_height = 2131165993;
    /**
     * The value is taken from R.dimen.device_selection_v2_ripple_size instead of a literal, so it
     * follows whatever the generated resource class holds when this class is compiled. A literal
     * entry, by contrast, keeps its written number whatever the resource table later assigns.
     */
    public static final int device_selection_v2_ripple_size = R.dimen.device_selection_v2_ripple_size;
    public static final int deviceview_textview_margin_top = 2131165995;
    /**
     * The 40px is only text in the name. The field holds 2131165996, and nothing in this class
     * says how large the dimension it identifies is.
     */
    public static final int dimen_40px = 2131165996;
    public static final int divider_height = 2131165997;
    /**
     * Twenty-one friends_list_ names run without a gap from 2131165998 to 2131166018. The run
     * continues straight on from divider_height, which holds 2131165997.
     */
    public static final int friends_list_action_height = 2131165998;
    public static final int friends_list_action_margin = 2131165999;
    public static final int friends_list_action_width = 2131166000;
    public static final int friends_list_footer_height = 2131166001;
    public static final int friends_list_header_height = 2131166002;
    public static final int friends_list_listview_divider_height = 2131166003;
    public static final int friends_list_listview_item_checkbox_bottom_margin = 2131166004;
    public static final int friends_list_listview_item_checkbox_right_margin = 2131166005;
    public static final int friends_list_listview_item_height = 2131166006;
    public static final int friends_list_listview_item_icon_margin = 2131166007;
    public static final int friends_list_listview_item_icon_size = 2131166008;
    public static final int friends_list_listview_item_line_height = 2131166009;
    public static final int friends_list_listview_item_name_bottom_margin = 2131166010;
    public static final int friends_list_listview_item_name_horizontal_margin = 2131166011;
    public static final int friends_list_listview_item_name_text_size = 2131166012;
    public static final int friends_list_not_find_textview_top_margin = 2131166013;
    public static final int friends_list_popup_height = 2131166014;
    public static final int friends_list_popup_width = 2131166015;
    public static final int friends_list_search_group_height = 2131166016;
    public static final int friends_list_title_height = 2131166017;
    public static final int friends_list_title_horizontal_margin = 2131166018;
    /**
     * The gamepad_ names from here to gamepad_start_text_imageview_margin_top hold the unbroken
     * run 2131165192 to 2131165237, forty-six values in declaration order. The run is interrupted
     * only at the R.dimen copy that follows it.
     */
    public static final int gamepad_a_b_text_imageview_margin_left = 2131165192;
    public static final int gamepad_a_button_imageview_margin_top = 2131165193;
    public static final int gamepad_a_text_imageview_margin_top = 2131165194;
    public static final int gamepad_b_text_imageview_margin_top = 2131165195;
    public static final int gamepad_button_a_b_group_margin_top = 2131165196;
    public static final int gamepad_button_a_b_margin_left = 2131165197;
    public static final int gamepad_button_abxy_layout_height = 2131165198;
    public static final int gamepad_button_abxy_layout_margin_right = 2131165199;
    public static final int gamepad_button_abxy_layout_margin_top = 2131165200;
    public static final int gamepad_button_abxy_layout_width = 2131165201;
    public static final int gamepad_button_exit_margin_top = 2131165202;
    public static final int gamepad_button_l1r1_height = 2131165203;
    public static final int gamepad_button_l1r1_width = 2131165204;
    public static final int gamepad_button_middle_height = 2131165205;
    public static final int gamepad_button_middle_margin_top = 2131165206;
    public static final int gamepad_button_middle_width = 2131165207;
    public static final int gamepad_button_y_margin_top = 2131165208;
    public static final int gamepad_connect_airrc_arrow_imageview_margion_left = 2131165209;
    public static final int gamepad_connect_airrc_arrow_imageview_margion_top = 2131165210;
    public static final int gamepad_connected_device_group_margin_left = 2131165211;
    public static final int gamepad_connected_device_group_margin_top = 2131165212;
    public static final int gamepad_connected_device_name_textview_margion_top = 2131165213;
    public static final int gamepad_connected_device_name_textview_textsize = 2131165214;
    public static final int gamepad_connected_device_name_textview_width = 2131165215;
    public static final int gamepad_cross_imageview_margin_left = 2131165216;
    public static final int gamepad_cross_imageview_margin_top = 2131165217;
    public static final int gamepad_cross_view_margin_left = 2131165218;
    public static final int gamepad_cross_view_margin_top = 2131165219;
    public static final int gamepad_joystick_area_height = 2131165220;
    public static final int gamepad_joystick_area_width = 2131165221;
    public static final int gamepad_joystick_circle_center_x = 2131165222;
    public static final int gamepad_joystick_circle_center_y = 2131165223;
    public static final int gamepad_joystick_rocker2_r = 2131165224;
    public static final int gamepad_joystick_rocker_r = 2131165225;
    public static final int gamepad_joystick_small_rocker_r = 2131165226;
    public static final int gamepad_l1_button_margin_left = 2131165227;
    public static final int gamepad_lr_button_margin_top = 2131165228;
    public static final int gamepad_popup_airrc_devices_selection_location_x = 2131165229;
    public static final int gamepad_popup_airrc_devices_selection_location_y = 2131165230;
    public static final int gamepad_r1_button_margin_right = 2131165231;
    public static final int gamepad_select_start_group_margin_top = 2131165232;
    public static final int gamepad_select_start_imageview_margion_left = 2131165233;
    public static final int gamepad_start_select_imageview_margin_top = 2131165234;
    public static final int gamepad_start_select_text_imageview_margin_left = 2131165235;
    public static final int gamepad_start_select_text_imageview_margin_top = 2131165236;
    public static final int gamepad_start_text_imageview_margin_top = 2131165237;
    /**
     * This entry takes R.dimen.gamepad_switch_bar_min_max_y_delta instead of a literal. The next
     * field resumes the gamepad literals at 2131165239.
     */
    public static final int gamepad_switch_bar_min_max_y_delta = R.dimen.gamepad_switch_bar_min_max_y_delta;
    public static final int gamepad_switch_bar_text_background_imageview_margin_left = 2131165239;
    public static final int gamepad_switch_bar_text_background_imageview_margin_top = 2131165240;
    public static final int gamepad_switch_game_box_imageview_margin_left = 2131165241;
    public static final int gamepad_switch_game_box_imageview_margin_top = 2131165242;
    public static final int gamepad_switch_game_box_receive_touch_event_imageview_margin_height = 2131165243;
    public static final int gamepad_switch_game_box_receive_touch_event_imageview_margin_left = 2131165244;
    public static final int gamepad_switch_game_box_receive_touch_event_imageview_margin_top = 2131165245;
    public static final int gamepad_switch_game_box_receive_touch_event_imageview_margin_width = 2131165246;
    /**
     * The highlight height and width hold 2131165393 and 2131165394. Those are well above the
     * 2131165247 and 2131165248 held by the two highlight margins declared between them, so the
     * four highlight entries do not form one block of numbers.
     */
    public static final int gamepad_text_highlight_imageview_height = 2131165393;
    public static final int gamepad_text_highlight_imageview_margin_left = 2131165247;
    public static final int gamepad_text_highlight_imageview_margin_top = 2131165248;
    public static final int gamepad_text_highlight_imageview_width = 2131165394;
    /**
     * The gesture_ and gesturepad_ fields come from three sources. One is the literal run
     * 2131166019 to 2131166023. Another is three R.dimen copies, for the functionpad, thumb and
     * thumbpad sizes. The last is gesturepad_height at 2131165954, which lies in the lower block
     * near miboxrc_actionbar_height.
     */
    public static final int gesture_mibox_rc_title_v2_height = 2131166019;
    public static final int gesture_tip_margin_side = 2131166020;
    public static final int gesture_tip_margin_updown = 2131166021;
    public static final int gesturepad_funcitonpad_circle_size = 2131166022;
    public static final int gesturepad_funcitonpad_thumb_size = 2131166023;
    public static final int gesturepad_functionpad_size = R.dimen.gesturepad_functionpad_size;
    public static final int gesturepad_height = 2131165954;
    public static final int gesturepad_thumb_size = R.dimen.gesturepad_thumb_size;
    public static final int gesturepad_thumbpad_size = R.dimen.gesturepad_thumbpad_size;
    /**
     * gesturepad_thumbpad_v2_size holds the literal 2131166027 and is not derived from
     * gesturepad_thumbpad_size above it, which copies R.dimen. Changing one has no effect on the
     * other.
     */
    public static final int gesturepad_thumbpad_v2_size = 2131166027;
    public static final int gridview_item_favor_poster_imageview_height = 2131166028;
    public static final int gridview_item_favor_poster_imageview_width = 2131166029;
    /**
     * The height_size_ names sort as text, so 10px comes before 2px. Their values, 2131166030 to
     * 2131166032, follow that text order and not the pixel figures written in the names.
     */
    public static final int height_size_10px = 2131166030;
    public static final int height_size_2px = 2131166031;
    public static final int height_size_60px = 2131166032;
    /**
     * Thirty-six history_ names hold the unbroken run 2131166033 to 2131166068 in declaration
     * order. The run begins one above gridview_item_favor_poster_imageview_width's neighbour
     * height_size_60px, which holds 2131166032.
     */
    public static final int history_associate_left_margin = 2131166033;
    public static final int history_associate_right_margin = 2131166034;
    public static final int history_associate_top_margin = 2131166035;
    public static final int history_date_holder_height = 2131166036;
    public static final int history_date_holder_top_margin = 2131166037;
    public static final int history_date_tag_bottom_margin = 2131166038;
    public static final int history_date_tag_text_size = 2131166039;
    public static final int history_date_tag_top_margin = 2131166040;
    public static final int history_date_text_gap = 2131166041;
    public static final int history_date_text_left_margin = 2131166042;
    public static final int history_date_text_size = 2131166043;
    public static final int history_empty_height = 2131166044;
    public static final int history_line_height = 2131166045;
    public static final int history_line_top_margin = 2131166046;
    public static final int history_line_width = 2131166047;
    public static final int history_listview_divider_height = 2131166048;
    public static final int history_listview_left_margin = 2131166049;
    public static final int history_none_hint_text_size = 2131166050;
    public static final int history_none_hint_top_margin = 2131166051;
    public static final int history_none_image_top_margin = 2131166052;
    public static final int history_person_text_size = 2131166053;
    public static final int history_person_top_margin = 2131166054;
    public static final int history_poster_height = 2131166055;
    public static final int history_poster_holder_right_margin = 2131166056;
    public static final int history_poster_width = 2131166057;
    public static final int history_score_star_size = 2131166058;
    public static final int history_score_star_top_margin = 2131166059;
    public static final int history_score_text_left_margine = 2131166060;
    public static final int history_score_text_size = 2131166061;
    public static final int history_score_text_top_margin = 2131166062;
    public static final int history_toolbar_back_left_margin = 2131166063;
    public static final int history_toolbar_height = 2131166064;
    public static final int history_toolbar_name_left_margin = 2131166065;
    public static final int history_toolbar_name_text_size = 2131166066;
    public static final int history_video_text_size = 2131166067;
    public static final int history_video_top_margin = 2131166068;
    /**
     * The loading_view_ group mixes R.dimen copies, for the image view and text view top margins,
     * with the literals 2131166070 and 2131166071, for the text left margin and text size.
     */
    public static final int loading_view_imageview_margin_top = R.dimen.loading_view_imageview_margin_top;
    public static final int loading_view_text_margin_left = 2131166070;
    public static final int loading_view_text_size = 2131166071;
    public static final int loading_view_textview_margin_top = R.dimen.loading_view_textview_margin_top;
    /**
     * The margin_ names sort as text, not by the number they carry: margin_10, margin_100,
     * margin_1000, margin_103. Their literals rise by one in that same order, starting at
     * 2131166074 for margin_10. The number in a name tells neither the value held nor the position
     * in the run.
     */
    public static final int margin_10 = 2131166074;
    public static final int margin_100 = 2131166075;
    /**
     * margin_1000 holds 2131166076, only two above margin_10. A larger figure in the name does not
     * give a larger value.
     */
    public static final int margin_1000 = 2131166076;
    public static final int margin_103 = 2131166077;
    public static final int margin_1030 = 2131166078;
    public static final int margin_105 = 2131166079;
    public static final int margin_108 = 2131166080;
    public static final int margin_110 = 2131166081;
    public static final int margin_1100 = 2131166082;
    public static final int margin_112 = 2131166083;
    public static final int margin_114 = 2131166084;
    public static final int margin_115 = 2131166085;
    public static final int margin_116 = 2131166086;
    public static final int margin_12 = 2131166087;
    public static final int margin_120 = 2131166088;
    public static final int margin_122 = 2131166089;
    public static final int margin_124 = 2131166090;
    public static final int margin_125 = 2131166091;
    public static final int margin_128 = 2131166092;
    public static final int margin_130 = 2131166093;
    public static final int margin_132 = 2131166094;
    public static final int margin_135 = 2131166095;
    public static final int margin_1350 = 2131166096;
    public static final int margin_136 = 2131166097;
    public static final int margin_137 = 2131166098;
    public static final int margin_138 = 2131166099;
    public static final int margin_140 = 2131166100;
    public static final int margin_142 = 2131166101;
    public static final int margin_144 = 2131166102;
    public static final int margin_146 = 2131166103;
    public static final int margin_148 = 2131166104;
    public static final int margin_15 = 2131166105;
    public static final int margin_150 = 2131166106;
    public static final int margin_152 = 2131166107;
    public static final int margin_153 = 2131166108;
    public static final int margin_156 = 2131166109;
    public static final int margin_1570 = 2131166110;
    public static final int margin_164 = 2131166111;
    public static final int margin_165 = 2131166112;
    public static final int margin_166 = 2131166113;
    public static final int margin_168 = 2131166114;
    public static final int margin_1680 = 2131166115;
    public static final int margin_169 = 2131166116;
    public static final int margin_17 = 2131166117;
    public static final int margin_170 = 2131166118;
    public static final int margin_174 = 2131166119;
    public static final int margin_175 = 2131166120;
    public static final int margin_18 = 2131166121;
    public static final int margin_180 = 2131166122;
    public static final int margin_186 = 2131166123;
    public static final int margin_191 = 2131166124;
    public static final int margin_192 = 2131166125;
    public static final int margin_195 = 2131166126;
    public static final int margin_20 = 2131166127;
    public static final int margin_200 = 2131166128;
    public static final int margin_206 = 2131166129;
    public static final int margin_21 = 2131166130;
    public static final int margin_210 = 2131166131;
    public static final int margin_216 = 2131166132;
    public static final int margin_22 = 2131166133;
    public static final int margin_220 = 2131166134;
    public static final int margin_224 = 2131166135;
    public static final int margin_237 = 2131166136;
    public static final int margin_24 = 2131166137;
    public static final int margin_240 = 2131166138;
    public static final int margin_247 = 2131166139;
    public static final int margin_248 = 2131166140;
    /**
     * margin_25 is copied from R.dimen instead of being written out. Its literal neighbours are
     * margin_248 at 2131166140 and margin_250 at 2131166142.
     */
    public static final int margin_25 = R.dimen.margin_25;
    public static final int margin_250 = 2131166142;
    public static final int margin_256 = 2131166143;
    public static final int margin_257 = 2131166144;
    public static final int margin_26 = 2131166145;
    public static final int margin_260 = 2131166146;
    public static final int margin_261 = 2131166147;
    public static final int margin_264 = 2131166148;
    public static final int margin_27 = 2131166149;
    public static final int margin_28 = 2131166150;
    public static final int margin_280 = 2131166151;
    public static final int margin_292 = 2131166152;
    /**
     * In text order, margin_3 falls between margin_292 and margin_30. It holds 2131166153, one
     * above margin_292.
     */
    public static final int margin_3 = 2131166153;
    /**
     * Like margin_25, the entries margin_30, margin_50, margin_60, margin_70 and margin_9 take
     * their values from R.dimen. Their numbers therefore change with the resource table, while
     * every other margin_ field stays at its written literal.
     */
    public static final int margin_30 = R.dimen.margin_30;
    public static final int margin_310 = 2131166155;
    public static final int margin_314 = 2131166156;
    public static final int margin_32 = 2131166157;
    public static final int margin_321 = 2131166158;
    public static final int margin_33 = 2131166159;
    public static final int margin_34 = 2131166160;
    public static final int margin_340 = 2131166161;
    public static final int margin_345 = 2131166162;
    public static final int margin_35 = 2131166163;
    public static final int margin_36 = 2131166164;
    public static final int margin_360 = 2131166165;
    public static final int margin_373 = 2131166166;
    public static final int margin_38 = 2131166167;
    public static final int margin_39 = 2131166168;
    public static final int margin_40 = 2131166169;
    public static final int margin_400 = 2131166170;
    public static final int margin_412 = 2131166171;
    public static final int margin_42 = 2131166172;
    public static final int margin_425 = 2131166173;
    public static final int margin_426 = 2131166174;
    public static final int margin_44 = 2131166175;
    public static final int margin_45 = 2131166176;
    public static final int margin_450 = 2131166177;
    public static final int margin_453 = 2131166178;
    public static final int margin_47 = 2131166179;
    public static final int margin_48 = 2131166180;
    public static final int margin_485 = 2131166181;
    public static final int margin_486 = 2131166182;
    public static final int margin_5 = 2131166183;
    public static final int margin_50 = R.dimen.margin_50;
    public static final int margin_500 = 2131166185;
    public static final int margin_504 = 2131166186;
    public static final int margin_52 = 2131166187;
    public static final int margin_523 = 2131166188;
    public static final int margin_530 = 2131166189;
    public static final int margin_54 = 2131166190;
    public static final int margin_55 = 2131166191;
    public static final int margin_558 = 2131166192;
    public static final int margin_56 = 2131166193;
    public static final int margin_561 = 2131166194;
    public static final int margin_562 = 2131166195;
    public static final int margin_58 = 2131166196;
    public static final int margin_6 = 2131166197;
    public static final int margin_60 = R.dimen.margin_60;
    public static final int margin_600 = 2131166199;
    public static final int margin_604 = 2131166200;
    public static final int margin_612 = 2131166201;
    public static final int margin_615 = 2131166202;
    public static final int margin_619 = 2131166203;
    public static final int margin_62 = 2131166204;
    public static final int margin_620 = 2131166205;
    public static final int margin_627 = 2131166206;
    public static final int margin_63 = 2131166207;
    public static final int margin_630 = 2131166208;
    public static final int margin_64 = 2131166209;
    public static final int margin_642 = 2131166210;
    public static final int margin_65 = 2131166211;
    public static final int margin_66 = 2131166212;
    public static final int margin_660 = 2131166213;
    public static final int margin_68 = 2131166214;
    public static final int margin_680 = 2131166215;
    public static final int margin_684 = 2131166216;
    public static final int margin_69 = 2131166217;
    public static final int margin_70 = R.dimen.margin_70;
    public static final int margin_700 = 2131166219;
    public static final int margin_72 = 2131166220;
    public static final int margin_731 = 2131166221;
    public static final int margin_74 = 2131166222;
    public static final int margin_75 = 2131166223;
    public static final int margin_76 = 2131166224;
    public static final int margin_77 = 2131166225;
    public static final int margin_770 = 2131166226;
    public static final int margin_78 = 2131166227;
    public static final int margin_780 = 2131166228;
    public static final int margin_792 = 2131166229;
    public static final int margin_793 = 2131166230;
    public static final int margin_8 = 2131166231;
    public static final int margin_80 = 2131166232;
    public static final int margin_800 = 2131166233;
    public static final int margin_82 = 2131166234;
    public static final int margin_833 = 2131166235;
    public static final int margin_85 = 2131166236;
    public static final int margin_860 = 2131166237;
    public static final int margin_87 = 2131166238;
    public static final int margin_874 = 2131166239;
    public static final int margin_894 = 2131166240;
    public static final int margin_9 = R.dimen.margin_9;
    public static final int margin_90 = 2131166242;
    public static final int margin_900 = 2131166243;
    public static final int margin_901 = 2131166244;
    public static final int margin_922 = 2131166245;
    public static final int margin_936 = 2131166246;
    public static final int margin_940 = 2131166247;
    public static final int margin_941 = 2131166248;
    public static final int margin_95 = 2131166249;
    public static final int margin_96 = 2131166250;
    public static final int margin_960 = 2131166251;
    public static final int margin_970 = 2131166252;
    public static final int margin_988 = 2131166253;
    /**
     * The "neg" exists only in the name. The field holds the positive identifier 2131166254, one
     * above margin_988, so nothing in this int is negative.
     */
    public static final int margin_neg_5 = 2131166254;
    public static final int margin_size_24px = 2131166255;
    public static final int mibox_gesture_search_button_margin_bottom = 2131166256;
    public static final int mibox_rc_banner_group_height = 2131166257;
    /**
     * The viewpager indicator height and width, and the tab bottom, interval and text size, all
     * come from R.dimen. Only the search top margin (2131166260) and the top margin (2131166264)
     * are literals in this group.
     */
    public static final int mibox_viewpager_indicator_height = R.dimen.mibox_viewpager_indicator_height;
    public static final int mibox_viewpager_indicator_width = R.dimen.mibox_viewpager_indicator_width;
    public static final int mibox_viewpager_search_top_margin = 2131166260;
    public static final int mibox_viewpager_tab_bottom = R.dimen.mibox_viewpager_tab_bottom;
    public static final int mibox_viewpager_tab_interval = R.dimen.mibox_viewpager_tab_interval;
    public static final int mibox_viewpager_tab_text_size = R.dimen.mibox_viewpager_tab_text_size;
    public static final int mibox_viewpager_top_margin = 2131166264;
    /**
     * miboxrc_actionbar_height holds 2131165956, in the lower block next to gesturepad_height.
     * page_margin on the next line returns to the upper run at 2131166265.
     */
    public static final int miboxrc_actionbar_height = 2131165956;
    public static final int page_margin = 2131166265;
    public static final int pagerview_tab_default_height_90px = 2131166266;
    /**
     * The lower-case passport_ names draw on three ranges: 2131166267 to 2131166294, 2131166554 to
     * 2131166587, and 2131165926 to 2131165928. The ranges interleave in the alphabetical listing,
     * so the number for an entry cannot be worked out from the line above it.
     */
    public static final int passport_action_bar_default_height = 2131166267;
    public static final int passport_alphabet_indexer_overlay_offset = 2131166268;
    public static final int passport_alphabet_indexer_overlay_padding_top = 2131166269;
    public static final int passport_alphabet_indexer_overlay_text_size = 2131166270;
    public static final int passport_alphabet_indexer_text_size = 2131166271;
    /**
     * This entry opens the second passport_ range at 2131166555. That is one above the value held
     * by alphabet_indexer_overlay_padding_top near the top of the class.
     */
    public static final int passport_area_code_list_height = 2131166555;
    public static final int passport_area_code_section_header_height = 2131166556;
    public static final int passport_arrow_right_padding_h = 2131166557;
    public static final int passport_button_text_size = 2131166272;
    public static final int passport_buttons_margin_h = 2131166558;
    public static final int passport_buttons_margin_v = 2131166559;
    public static final int passport_buttons_margin_v_provision = 2131166560;
    /**
     * The three entries from the third passport_ range (content bottom margin, content horizontal
     * margin and welcome vertical margin) hold 2131165926 to 2131165928. That puts them just below
     * the capital Passport_ block, which starts at 2131165929.
     */
    public static final int passport_content_bottom_margin = 2131165926;
    public static final int passport_content_horizontal_margin = 2131165927;
    public static final int passport_content_vertical_margin = 2131166561;
    public static final int passport_dialog_custom_horizontal_padding = 2131166273;
    public static final int passport_dialog_custom_vertical_padding = 2131166274;
    public static final int passport_dialog_margin_h = 2131166562;
    public static final int passport_dialog_message_horizontal_padding = 2131166275;
    public static final int passport_dialog_message_vertical_padding = 2131166276;
    public static final int passport_dialog_min_width_major = 2131166277;
    public static final int passport_dialog_min_width_minor = 2131166278;
    /**
     * Some names exist in only one case, such as this one here or Passport_primary_text_size in
     * the capital block. They shift the distance between twins, so the gap is 338 for the button
     * text size but 341 for the title text size (2131166294 minus 2131165953).
     */
    public static final int passport_dialog_title_horizontal_padding = 2131166279;
    public static final int passport_dialog_title_text_size = 2131166280;
    public static final int passport_dialog_title_vertical_padding = 2131166281;
    public static final int passport_divider = 2131166563;
    public static final int passport_edit_text_size = 2131166282;
    public static final int passport_editor_height = 2131166564;
    public static final int passport_large_text_size = 2131166283;
    public static final int passport_lines_margin_v = 2131166565;
    public static final int passport_list_item_margin_right = 2131166566;
    public static final int passport_list_item_padding_left = 2131166567;
    public static final int passport_list_preferred_item_height = 2131166284;
    public static final int passport_list_preferred_item_height_small = 2131166285;
    public static final int passport_login_notice_text_margin_h = 2131166568;
    public static final int passport_login_reg_dialog_padding_h = 2131166569;
    public static final int passport_login_reg_dialog_padding_v = 2131166570;
    public static final int passport_login_reg_notice_bottom_margin = 2131166571;
    public static final int passport_normal_text_size = 2131166286;
    public static final int passport_notice_text_padding_h = 2131166572;
    public static final int passport_password_alert_icon_padding_right = 2131166573;
    public static final int passport_password_img_h = 2131166574;
    public static final int passport_password_img_w = 2131166575;
    public static final int passport_picker_section_header_text_padding_vertical = 2131166576;
    public static final int passport_progress_dialog_text_size = 2131166287;
    public static final int passport_progressbar_horizontal_top_padding = 2131166288;
    public static final int passport_progressbar_size = 2131166289;
    public static final int passport_provision_back_margin_top = 2131166577;
    public static final int passport_provision_welcome_item_margin_left = 2131166578;
    public static final int passport_provision_welcome_item_margin_right = 2131166579;
    public static final int passport_provision_welcome_panel_margin_top = 2131166580;
    public static final int passport_quick_login_dialog_width = 2131166581;
    public static final int passport_reg_account_goto_email_btn_width = 2131166582;
    public static final int passport_reg_content_bottom_margin = 2131166583;
    public static final int passport_reg_verify_code_margin_h = 2131166584;
    public static final int passport_reg_verify_code_notice_width = 2131166585;
    public static final int passport_section_header_divider_margin_h = 2131166586;
    public static final int passport_small_text_size = 2131166290;
    public static final int passport_text_font_size_list_primary = 2131166291;
    public static final int passport_text_font_size_list_secondary = 2131166292;
    public static final int passport_text_font_size_primary = 2131166293;
    public static final int passport_title_content_margin_v = 2131166587;
    public static final int passport_title_text_size = 2131166294;
    public static final int passport_welcome_vertical_margin = 2131165928;
    /**
     * This field holds 2131165251. gamepad_popup_airrc_devices_selection_location_x holds
     * 2131165229, so the two prefixes name two different identifiers, even though the rest of the
     * names match.
     */
    public static final int popup_airrc_devices_selection_location_x = 2131165251;
    public static final int popup_bg_shadow_margin_top = 2131165252;
    public static final int popup_viewpager_height = R.dimen.popup_viewpager_height;
    /**
     * From here the literals continue at 2131166295, one above passport_title_content_margin_v's
     * block-mate passport_title_text_size. They run on through the rc_ and rcime_ names, with gaps
     * where a line copies R.dimen, for example between 2131166308 and 2131166310.
     */
    public static final int poster_horizontal_listview_height = 2131166295;
    public static final int poster_horizontal_listview_item_width = 2131166296;
    public static final int poster_horizontal_listview_width = 2131166297;
    public static final int poster_window_imageview_height = 2131166298;
    public static final int poster_window_imageview_width = 2131166299;
    public static final int rc_gesture_title_width = 2131166300;
    public static final int rc_titlebar_v2_height = 2131166301;
    public static final int rcime_input_edit_group_padding = 2131166302;
    public static final int rcime_input_edit_height = 2131166303;
    public static final int rcime_input_edit_padding = 2131166304;
    /**
     * Suffixes such as _54px and _48px are only text in the names. The fields hold 2131166305 and
     * 2131166307, and neither number is a pixel count.
     */
    public static final int rcime_input_edit_text_size_54px = 2131166305;
    public static final int rcime_input_remain_height = 2131166306;
    public static final int rcime_remain_text_size_48px = 2131166307;
    public static final int rcime_view_control_group_cnter_width_v2 = 2131166308;
    public static final int rcime_view_control_group_height_150px = R.dimen.rcime_view_control_group_height_150px;
    public static final int rcime_view_control_group_height_rc = 2131166310;
    public static final int rcime_view_control_group_tab_text_size_54px = R.dimen.rcime_view_control_group_tab_text_size_54px;
    public static final int rcime_view_control_group_tab_width_156px = R.dimen.rcime_view_control_group_tab_width_156px;
    public static final int rcime_view_control_group_tab_width_v2 = 2131166313;
    public static final int remote_controller_top_title_textview_fontsize = 2131165254;
    /**
     * All three remote_input_ popup heights, including the _v2 one, come from R.dimen, so none of
     * their numbers is written in this class. The top title font size just above, by contrast, is
     * the literal 2131165254 from the lower block.
     */
    public static final int remote_input_flur_popup_height = R.dimen.remote_input_flur_popup_height;
    public static final int remote_input_popup_height = R.dimen.remote_input_popup_height;
    public static final int remote_input_popup_height_v2 = R.dimen.remote_input_popup_height_v2;
    /**
     * The search_activity_ group mixes sources. The gridview unit height and width and the
     * watching text size copy R.dimen, while the margin, hot top margin, input group height and
     * the remaining entries are literals from 2131166317 to 2131166325.
     */
    public static final int search_activity_gridview_margin = 2131166317;
    public static final int search_activity_gridview_unit_height = R.dimen.search_activity_gridview_unit_height;
    public static final int search_activity_gridview_unit_width = R.dimen.search_activity_gridview_unit_width;
    public static final int search_activity_hot_top_margin = 2131166320;
    public static final int search_activity_input_group_height = 2131166321;
    public static final int search_activity_margin_25 = 2131166322;
    public static final int search_activity_navigation_left_margin = 2131166323;
    public static final int search_activity_navigation_right_padding = 2131166324;
    public static final int search_activity_search_box_margin = 2131166325;
    public static final int search_activity_watching_textsize = R.dimen.search_activity_watching_textsize;
    /**
     * Of the seven setting_ entries, only setting_activity_items_top_margin is a literal
     * (2131166330); the other six copy R.dimen. The settings_ pair that follows, spelled with an
     * s, holds 2131165255 and 2131165256 from the lower block and is a separate group.
     */
    public static final int setting_activity_item_content_top_padding = R.dimen.setting_activity_item_content_top_padding;
    public static final int setting_activity_item_divider = R.dimen.setting_activity_item_divider;
    public static final int setting_activity_item_height = R.dimen.setting_activity_item_height;
    public static final int setting_activity_items_top_margin = 2131166330;
    public static final int setting_group_simple_bottommargin = R.dimen.setting_group_simple_bottommargin;
    public static final int setting_group_simple_topmargin = R.dimen.setting_group_simple_topmargin;
    public static final int setting_version_margin_bottom = R.dimen.setting_version_margin_bottom;
    public static final int settings_title_textview_height = 2131165255;
    public static final int settings_vibrator_switch_textview_size = 2131165256;
    /**
     * Twenty-five share_ names hold the unbroken run 2131166333 to 2131166357 in declaration
     * order, from the action button height to the TV app icon width.
     */
    public static final int share_action_button_height = 2131166333;
    public static final int share_action_button_margin = 2131166334;
    public static final int share_action_button_text_size = 2131166335;
    public static final int share_action_button_width = 2131166336;
    public static final int share_box_app_icon_height = 2131166337;
    public static final int share_box_app_icon_right_margin = 2131166338;
    public static final int share_box_app_icon_width = 2131166339;
    public static final int share_comment_top_margin = 2131166340;
    public static final int share_left_margin = 2131166341;
    public static final int share_media_group_top_margin = 2131166342;
    public static final int share_media_intro_bottom_margin = 2131166343;
    public static final int share_media_intro_text_size = 2131166344;
    public static final int share_media_name_bottom_margin = 2131166345;
    public static final int share_media_name_left_margin = 2131166346;
    public static final int share_media_name_text_size = 2131166347;
    public static final int share_media_poster_height = 2131166348;
    public static final int share_media_poster_right_margin = 2131166349;
    public static final int share_media_poster_width = 2131166350;
    public static final int share_right_margin = 2131166351;
    public static final int share_title_text_size = 2131166352;
    public static final int share_tv_app_icon_height = 2131166353;
    public static final int share_tv_app_icon_name_bottom_margin = 2131166354;
    public static final int share_tv_app_icon_name_text_size = 2131166355;
    public static final int share_tv_app_icon_right_margin = 2131166356;
    public static final int share_tv_app_icon_width = 2131166357;
    public static final int speech_search_group_margin_top = 2131166358;
    public static final int speech_search_group_poster_margin_top = 2131166359;
    /**
     * speech_volum_1 to speech_volum_4 are four separate fields holding 2131166360 to 2131166363,
     * not an array. Nothing in this class looks them up by level, so a reader that needs all four
     * must name each one.
     */
    public static final int speech_volum_1 = 2131166360;
    public static final int speech_volum_2 = 2131166361;
    public static final int speech_volum_3 = 2131166362;
    public static final int speech_volum_4 = 2131166363;
    public static final int speech_volum_border = 2131166364;
    public static final int speech_volum_height = 2131166365;
    public static final int speech_volum_radius = 2131166366;
    /**
     * The text_size_ names follow text order too, so text_size_150 and text_size_180 come before
     * text_size_24. text_size_30 and text_size_30px are two fields, 2131166378 and 2131166379, and
     * choosing between them picks a different identifier.
     */
    public static final int text_size_150 = 2131166373;
    public static final int text_size_180 = 2131166374;
    public static final int text_size_24 = 2131166375;
    public static final int text_size_240 = 2131166376;
    public static final int text_size_280 = 2131166377;
    public static final int text_size_30 = 2131166378;
    public static final int text_size_30px = 2131166379;
    public static final int text_size_32 = 2131166380;
    public static final int text_size_36 = 2131166381;
    public static final int text_size_40 = 2131166382;
    public static final int text_size_42 = 2131166383;
    public static final int text_size_48 = 2131166384;
    public static final int text_size_70 = 2131166385;
    public static final int text_size_80 = 2131166386;
    /**
     * The title_group_ entries hold 2131166387 to 2131166390. The video_ entries below start at
     * 2131166392 and run without a gap to 2131166404.
     */
    public static final int title_group_icon_name_gap = 2131166387;
    public static final int title_group_line_height = 2131166388;
    public static final int title_group_name_line_gap = 2131166389;
    public static final int title_group_name_text_size = 2131166390;
    public static final int video_detail_inner_margin = 2131166392;
    public static final int video_intro_content_text_size = 2131166393;
    public static final int video_person_pair_gap = 2131166394;
    public static final int video_person_pair_icon_size = 2131166395;
    public static final int video_person_pair_margin_vertical = 2131166396;
    public static final int video_person_pair_name_text_size = 2131166397;
    public static final int video_prev_next_gap = 2131166398;
    public static final int video_recommend_poster_height = 2131166399;
    public static final int video_recommend_poster_width = 2131166400;
    public static final int video_score_pair_label_text_size = 2131166401;
    public static final int video_score_pair_name_text_size = 2131166402;
    public static final int video_score_star_size = 2131166403;
    public static final int video_title_content_gap = 2131166404;
    /**
     * width_size_336px and the seven wx_share_ names after it close the class with the unbroken
     * run 2131166405 to 2131166412.
     */
    public static final int width_size_336px = 2131166405;
    public static final int wx_share_bar_cancel_btn_height = 2131166406;
    public static final int wx_share_bar_cancel_btn_margin = 2131166407;
    public static final int wx_share_bar_height = 2131166408;
    public static final int wx_share_bar_share_friend_img_margin = 2131166409;
    public static final int wx_share_bar_share_friend_img_margin_top = 2131166410;
    public static final int wx_share_bar_share_friend_text_margin = 2131166411;
    /**
     * This last declared field is not the highest literal in the class.
     * passport_title_content_margin_v, at 2131166587, is higher, so appending a field here does
     * not place it at the top of the number range.
     */
    public static final int wx_share_del_height = 2131166412;
}
