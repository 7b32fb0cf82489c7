/*
 * Maps each string resource name the app uses to the fixed integer ID that Android lookups such as
 * Context.getString and Resources.getString take instead of a name. Every member is a public
 * static final int, so the class has no state and no methods: callers read a constant and pass it
 * to the resource system, which returns the text for the current locale and configuration. The
 * values follow the Android 0xPPTTEEEE layout. All of them share package byte 0x7f and type byte
 * 0x0e, and the low 16 bits rise by one for each entry in the order listed. The names mix the
 * app's own screens with entries that come from support, Material, Google Play services and
 * Firebase libraries.
 */
package com.calnobex.babylight;

/**
 * The class holds only constants and is final, so there is nothing to extend. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it. If a value
 * changes here and those classes are not rebuilt, they keep the old number. Every ID must also
 * match the resource table packaged with the app. Otherwise a lookup throws
 * Resources.NotFoundException, or it quietly returns the text of whatever entry now holds that
 * number.
 */
public final class R$string {
    /**
     * This is the first entry. 0x7f0e0000 splits into package 0x7f, type 0x0e and entry index
     * 0x0000. Every later constant adds one to the index, so a field's value is 0x7f0e0000 plus
     * its position in the list. For example, the field on the next line is at position 1 and so
     * holds 0x7f0e0001.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    /**
     * abc_capital_off and abc_capital_on are separate entries with adjacent IDs, 0x06 and 0x07.
     * Swapping them still compiles and only shows up as the wrong text at runtime. The constants
     * are plain ints, so the compiler cannot tell one string ID from another, or a string ID from
     * a layout or drawable ID.
     */
    public static final int abc_capital_off = 0x7f0e0006;
    public static final int abc_capital_on = 0x7f0e0007;
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0009;
    public static final int abc_menu_delete_shortcut_label = 0x7f0e000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f0e000b;
    public static final int abc_menu_function_shortcut_label = 0x7f0e000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f0e000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f0e000e;
    public static final int abc_menu_space_shortcut_label = 0x7f0e000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f0e0010;
    /**
     * The abc_ block runs from index 0x00 to 0x1a, which is 27 entries. That is why the next block
     * starts at 0x1b. Adding or removing a name anywhere in the list shifts every later index by
     * one, so this table and the packaged resources must always be regenerated together.
     */
    public static final int abc_prepend_shortcut_label = 0x7f0e0011;
    public static final int abc_search_hint = 0x7f0e0012;
    public static final int abc_searchview_description_clear = 0x7f0e0013;
    public static final int abc_searchview_description_query = 0x7f0e0014;
    public static final int abc_searchview_description_search = 0x7f0e0015;
    public static final int abc_searchview_description_submit = 0x7f0e0016;
    public static final int abc_searchview_description_voice = 0x7f0e0017;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0019;
    public static final int abc_toolbar_collapse_description = 0x7f0e001a;
    /**
     * The account_ block starts at index 0x1b, which is 27, right after the 27 abc_ entries at
     * indices 0 to 26. It runs to account_welcome_hi at 0x3f, which is 63, so it holds 63 − 27 + 1
     * = 37 constants.
     */
    public static final int account_authcode = 0x7f0e001b;
    public static final int account_authcode_check_email = 0x7f0e001c;
    public static final int account_authcode_error = 0x7f0e001d;
    public static final int account_authcode_exceeded = 0x7f0e001e;
    public static final int account_authcode_send_fail = 0x7f0e001f;
    public static final int account_email = 0x7f0e0020;
    public static final int account_email_fmt_tips = 0x7f0e0021;
    public static final int account_forget_pwd = 0x7f0e0022;
    public static final int account_login = 0x7f0e0023;
    public static final int account_login_incorrect_tips = 0x7f0e0024;
    /**
     * A lookup by any of these IDs returns the string for the device's current configuration. The
     * same constant can therefore give different text in different languages, while the integer
     * itself stays the same.
     */
    public static final int account_login_kicked = 0x7f0e0025;
    public static final int account_login_out = 0x7f0e0026;
    public static final int account_login_success = 0x7f0e0027;
    public static final int account_logout_confirm = 0x7f0e0028;
    public static final int account_nickname = 0x7f0e0029;
    public static final int account_no_email_received = 0x7f0e002a;
    public static final int account_privacy = 0x7f0e002b;
    public static final int account_privacy_policy = 0x7f0e002c;
    public static final int account_privacy_user = 0x7f0e002d;
    public static final int account_pwd_confirm = 0x7f0e002e;
    public static final int account_pwd_error_format = 0x7f0e002f;
    public static final int account_pwd_fmt_err = 0x7f0e0030;
    public static final int account_pwd_fmt_tips = 0x7f0e0031;
    public static final int account_pwd_fmt_tips_fuck = 0x7f0e0032;
    public static final int account_pwd_placeholder = 0x7f0e0033;
    public static final int account_register_title = 0x7f0e0034;
    public static final int account_registered = 0x7f0e0035;
    public static final int account_resend = 0x7f0e0036;
    public static final int account_reset_pwd = 0x7f0e0037;
    public static final int account_reset_pwd_fail = 0x7f0e0038;
    public static final int account_reset_pwd_success = 0x7f0e0039;
    public static final int account_send = 0x7f0e003a;
    public static final int account_setting = 0x7f0e003b;
    public static final int account_sign_up = 0x7f0e003c;
    public static final int account_sign_up_tip = 0x7f0e003d;
    public static final int account_welcome = 0x7f0e003e;
    public static final int account_welcome_hi = 0x7f0e003f;
    /**
     * Entries ending in _ask and _tips come in pairs for several features: album, apns, ble, mic.
     * Each name in a pair has its own ID, for example album_auth_ask at 0x40 and album_auth_tips
     * at 0x41. Code that shows both must read both constants; one cannot be derived from the
     * other.
     */
    public static final int album_auth_ask = 0x7f0e0040;
    public static final int album_auth_tips = 0x7f0e0041;
    /**
     * The ap_ block covers indices 0x42 through 0x58, which is 0x58 − 0x42 + 1 = 23 entries.
     * Numbered names such as ap_connect_desc1 to ap_connect_desc3 do have consecutive IDs here
     * (0x46, 0x47, 0x48), but only because they sort next to each other. Code that adds an offset
     * to the first ID would break as soon as a name sorting between them was added.
     */
    public static final int ap_add_device_tips = 0x7f0e0042;
    public static final int ap_ble_on = 0x7f0e0043;
    public static final int ap_choose_wifi = 0x7f0e0044;
    public static final int ap_config_explain = 0x7f0e0045;
    public static final int ap_connect_desc1 = 0x7f0e0046;
    public static final int ap_connect_desc2 = 0x7f0e0047;
    public static final int ap_connect_desc3 = 0x7f0e0048;
    public static final int ap_connect_exit_tips = 0x7f0e0049;
    public static final int ap_connect_fail = 0x7f0e004a;
    public static final int ap_connect_success = 0x7f0e004b;
    public static final int ap_connect_wait = 0x7f0e004c;
    public static final int ap_connecting = 0x7f0e004d;
    public static final int ap_connecting_time_out = 0x7f0e004e;
    public static final int ap_device_connet = 0x7f0e004f;
    public static final int ap_device_name = 0x7f0e0050;
    public static final int ap_device_search = 0x7f0e0051;
    public static final int ap_explain = 0x7f0e0052;
    public static final int ap_led = 0x7f0e0053;
    public static final int ap_search_retry = 0x7f0e0054;
    public static final int ap_search_timeout = 0x7f0e0055;
    public static final int ap_set_wifi = 0x7f0e0056;
    public static final int ap_state_tips = 0x7f0e0057;
    public static final int ap_wifi_2_4G = 0x7f0e0058;
    public static final int apns_auth_ask = 0x7f0e0059;
    public static final int apns_auth_tips = 0x7f0e005a;
    public static final int apns_open_desc = 0x7f0e005b;
    /**
     * app_name is an ordinary entry at index 0x5c, which is 92. Nothing in this class treats it
     * differently from the other constants. Any special role it has comes from where it is
     * referenced, not from its value.
     */
    public static final int app_name = 0x7f0e005c;
    public static final int app_update = 0x7f0e005d;
    public static final int app_update_down_complete = 0x7f0e005e;
    public static final int app_update_down_fail = 0x7f0e005f;
    public static final int app_update_downed_btn = 0x7f0e0060;
    public static final int app_update_downing = 0x7f0e0061;
    /**
     * Some entries may hold values other than display text. The resource system treats every entry
     * of type 0x0e the same way and returns its stored string, so the lookup works identically
     * whatever the string is used for.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f0e0062;
    public static final int ble_auth_ask = 0x7f0e0063;
    public static final int ble_auth_tips = 0x7f0e0064;
    public static final int bottom_sheet_behavior = 0x7f0e0065;
    public static final int character_counter_content_description = 0x7f0e0066;
    public static final int character_counter_overflowed_content_description = 0x7f0e0067;
    public static final int character_counter_pattern = 0x7f0e0068;
    /**
     * Names are sorted one character at a time, so child_lock_exit_confirm at 0x69 falls between
     * the character_counter_ entries and chip_text. Grouping follows spelling, not feature:
     * entries for one screen can be scattered wherever their prefixes sort.
     */
    public static final int child_lock_exit_confirm = 0x7f0e0069;
    public static final int chip_text = 0x7f0e006a;
    public static final int clear_text_end_icon_content_description = 0x7f0e006b;
    public static final int color_off = 0x7f0e006c;
    public static final int color_on = 0x7f0e006d;
    public static final int color_select = 0x7f0e006e;
    public static final int common_about = 0x7f0e006f;
    public static final int common_all = 0x7f0e0070;
    public static final int common_cancel = 0x7f0e0071;
    public static final int common_complete = 0x7f0e0072;
    public static final int common_confirm = 0x7f0e0073;
    public static final int common_connected = 0x7f0e0074;
    public static final int common_delete = 0x7f0e0075;
    public static final int common_done = 0x7f0e0076;
    public static final int common_enable = 0x7f0e0077;
    public static final int common_exit = 0x7f0e0078;
    public static final int common_failed = 0x7f0e0079;
    public static final int common_force_tip = 0x7f0e007a;
    public static final int common_game = 0x7f0e007b;
    /**
     * The common_google_play_services_ entries run from 0x7c to 0x8a, which is 0x8a − 0x7c + 1 =
     * 15 constants. They sit inside the common_ block only because of their prefix. The app's own
     * common_ strings before and after them are not numbered next to each other.
     */
    public static final int common_google_play_services_enable_button = 0x7f0e007c;
    public static final int common_google_play_services_enable_text = 0x7f0e007d;
    public static final int common_google_play_services_enable_title = 0x7f0e007e;
    public static final int common_google_play_services_install_button = 0x7f0e007f;
    public static final int common_google_play_services_install_text = 0x7f0e0080;
    public static final int common_google_play_services_install_title = 0x7f0e0081;
    public static final int common_google_play_services_notification_channel_name = 0x7f0e0082;
    public static final int common_google_play_services_notification_ticker = 0x7f0e0083;
    public static final int common_google_play_services_unknown_issue = 0x7f0e0084;
    public static final int common_google_play_services_unsupported_text = 0x7f0e0085;
    public static final int common_google_play_services_update_button = 0x7f0e0086;
    public static final int common_google_play_services_update_text = 0x7f0e0087;
    public static final int common_google_play_services_update_title = 0x7f0e0088;
    public static final int common_google_play_services_updating_text = 0x7f0e0089;
    public static final int common_google_play_services_wear_update_text = 0x7f0e008a;
    public static final int common_min = 0x7f0e008b;
    public static final int common_name = 0x7f0e008c;
    public static final int common_next = 0x7f0e008d;
    public static final int common_no_network = 0x7f0e008e;
    public static final int common_no_network_tip = 0x7f0e008f;
    public static final int common_not_connected = 0x7f0e0090;
    public static final int common_ok = 0x7f0e0091;
    public static final int common_open = 0x7f0e0092;
    public static final int common_open_on_phone = 0x7f0e0093;
    public static final int common_preset_tip = 0x7f0e0094;
    public static final int common_refresh = 0x7f0e0095;
    public static final int common_remove = 0x7f0e0096;
    public static final int common_retry = 0x7f0e0097;
    public static final int common_save = 0x7f0e0098;
    public static final int common_sec = 0x7f0e0099;
    public static final int common_signin_button_text = 0x7f0e009a;
    public static final int common_signin_button_text_long = 0x7f0e009b;
    public static final int common_submit = 0x7f0e009c;
    public static final int common_succeeded = 0x7f0e009d;
    public static final int content_recommend = 0x7f0e009e;
    public static final int control_game = 0x7f0e009f;
    public static final int control_light = 0x7f0e00a0;
    public static final int control_plan = 0x7f0e00a1;
    public static final int control_sound = 0x7f0e00a2;
    public static final int control_timer = 0x7f0e00a3;
    public static final int control_toddler_lock = 0x7f0e00a4;
    public static final int countdown_set = 0x7f0e00a5;
    /**
     * These constants only give the resource's number. Whatever the stored text is used for, such
     * as an identifier or a label, callers must first fetch it with getString. Passing the int
     * itself where a string is expected is a different value entirely.
     */
    public static final int default_notification_channel_id = 0x7f0e00a6;
    public static final int default_web_client_id = 0x7f0e00a7;
    public static final int dev_oat_fail_1 = 0x7f0e00a8;
    public static final int dev_oat_fail_2 = 0x7f0e00a9;
    public static final int dev_ota_downloading = 0x7f0e00aa;
    public static final int dev_ota_quiet = 0x7f0e00ab;
    public static final int dev_ota_success = 0x7f0e00ac;
    public static final int dev_ota_tips = 0x7f0e00ad;
    public static final int dev_ota_update = 0x7f0e00ae;
    public static final int dev_ota_updating = 0x7f0e00af;
    public static final int device = 0x7f0e00b0;
    public static final int device_bind_occupied_tips = 0x7f0e00b1;
    /**
     * device_off_line at 0xb2 and device_offline at 0xb3 are two distinct resources with
     * neighbouring IDs. Each can hold different text, and picking the wrong one still compiles.
     * The numbered device_offline_note1 to device_offline_note4 follow at 0xb4 to 0xb7, before
     * device_offline_notes at 0xb8, because the digit sorts before the letter s.
     */
    public static final int device_off_line = 0x7f0e00b2;
    public static final int device_offline = 0x7f0e00b3;
    public static final int device_offline_note1 = 0x7f0e00b4;
    public static final int device_offline_note2 = 0x7f0e00b5;
    public static final int device_offline_note3 = 0x7f0e00b6;
    public static final int device_offline_note4 = 0x7f0e00b7;
    public static final int device_offline_notes = 0x7f0e00b8;
    public static final int device_remove_share = 0x7f0e00b9;
    public static final int device_screen_high = 0x7f0e00ba;
    public static final int device_screen_low = 0x7f0e00bb;
    public static final int device_screen_middle = 0x7f0e00bc;
    public static final int device_sharing_search_empty = 0x7f0e00bd;
    /**
     * devset_ entries run from 0xbe to 0xce, which is 17 constants in alphabetical order. The
     * order of settings shown on screen is decided wherever these are used, not by their
     * numbering.
     */
    public static final int devset_fw_version = 0x7f0e00be;
    public static final int devset_fw_version_tip = 0x7f0e00bf;
    public static final int devset_info = 0x7f0e00c0;
    public static final int devset_ip = 0x7f0e00c1;
    public static final int devset_light = 0x7f0e00c2;
    public static final int devset_manual = 0x7f0e00c3;
    public static final int devset_mode = 0x7f0e00c4;
    public static final int devset_name = 0x7f0e00c5;
    public static final int devset_network = 0x7f0e00c6;
    public static final int devset_remove = 0x7f0e00c7;
    public static final int devset_remove_confirm = 0x7f0e00c8;
    public static final int devset_screen = 0x7f0e00c9;
    public static final int devset_screen_tips = 0x7f0e00ca;
    public static final int devset_share = 0x7f0e00cb;
    public static final int devset_sn = 0x7f0e00cc;
    public static final int devset_wifi_name = 0x7f0e00cd;
    public static final int devset_wifi_signal = 0x7f0e00ce;
    public static final int dialog_can_edit_name = 0x7f0e00cf;
    public static final int dialog_save_warning_message = 0x7f0e00d0;
    public static final int error_icon_content_description = 0x7f0e00d1;
    public static final int exposed_dropdown_menu_content_description = 0x7f0e00d2;
    public static final int fab_transformation_scrim_behavior = 0x7f0e00d3;
    public static final int fab_transformation_sheet_behavior = 0x7f0e00d4;
    public static final int fcm_fallback_notification_channel_label = 0x7f0e00d5;
    public static final int fcm_message = 0x7f0e00d6;
    /**
     * Firebase reads firebase_database_url, gcm_defaultSenderId, google_api_key, google_app_id,
     * google_storage_bucket and project_id by resource name rather than by these constants, when
     * it builds its options from resources. These names therefore have to stay exactly as spelled
     * for that initialization to find them.
     */
    public static final int firebase_database_url = 0x7f0e00d7;
    public static final int fm_finger_cancel = 0x7f0e00d8;
    public static final int fm_finger_verification = 0x7f0e00d9;
    public static final int fm_finger_verify_error_no_hardware = 0x7f0e00da;
    public static final int fm_finger_verify_failed = 0x7f0e00db;
    public static final int fm_finger_verify_fingerprint = 0x7f0e00dc;
    public static final int fm_finger_verify_success = 0x7f0e00dd;
    public static final int fm_finger_verify_usepwd = 0x7f0e00de;
    public static final int fm_ok = 0x7f0e00df;
    public static final int fm_permission_rationale = 0x7f0e00e0;
    public static final int fm_permission_title = 0x7f0e00e1;
    public static final int game_continue = 0x7f0e00e2;
    public static final int game_exit = 0x7f0e00e3;
    public static final int game_exit_confirm = 0x7f0e00e4;
    public static final int game_explain = 0x7f0e00e5;
    public static final int game_notes = 0x7f0e00e6;
    public static final int game_notes_1 = 0x7f0e00e7;
    public static final int game_notes_2 = 0x7f0e00e8;
    public static final int game_notes_3 = 0x7f0e00e9;
    public static final int game_rule = 0x7f0e00ea;
    public static final int game_time = 0x7f0e00eb;
    public static final int game_tips = 0x7f0e00ec;
    /**
     * gcm_defaultSenderId keeps its mixed-case spelling. Resource names are matched exactly, so
     * the spelling is part of how the entry is found by name.
     */
    public static final int gcm_defaultSenderId = 0x7f0e00ed;
    public static final int google_api_key = 0x7f0e00ee;
    public static final int google_app_id = 0x7f0e00ef;
    public static final int google_crash_reporting_api_key = 0x7f0e00f0;
    public static final int google_storage_bucket = 0x7f0e00f1;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e00f2;
    public static final int home_add_device = 0x7f0e00f3;
    public static final int home_add_first_device = 0x7f0e00f4;
    public static final int home_fm_updating = 0x7f0e00f5;
    public static final int home_login = 0x7f0e00f6;
    public static final int home_more_fun = 0x7f0e00f7;
    public static final int home_no_devices = 0x7f0e00f8;
    public static final int home_not_login = 0x7f0e00f9;
    public static final int home_offline = 0x7f0e00fa;
    public static final int home_online = 0x7f0e00fb;
    public static final int icon_content_description = 0x7f0e00fc;
    public static final int lib_name = 0x7f0e00fd;
    public static final int manage = 0x7f0e00fe;
    public static final int mic_auth_ask = 0x7f0e00ff;
    public static final int mic_disabled = 0x7f0e0100;
    public static final int mic_to_allow_settings = 0x7f0e0101;
    public static final int mic_voice_rec = 0x7f0e0102;
    public static final int mode_management_title = 0x7f0e0103;
    public static final int mode_manager = 0x7f0e0104;
    public static final int mode_remove_confirm = 0x7f0e0105;
    public static final int mode_sort = 0x7f0e0106;
    public static final int more_sound_title = 0x7f0e0107;
    /**
     * If a string holds format specifiers, it has to be read with getString(id, formatArgs), which
     * fills them the way String.format does. Reading it with plain getString returns the
     * specifiers unfilled.
     */
    public static final int msg_token_fmt = 0x7f0e0108;
    /**
     * The mtrl_ block spans 0x109 to 0x12a, which is 0x12a − 0x109 + 1 = 34 entries. It sits
     * between msg_token_fmt and ota_error only because of alphabetical order.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f0e0109;
    public static final int mtrl_chip_close_icon_content_description = 0x7f0e010a;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0e010b;
    public static final int mtrl_picker_a11y_next_month = 0x7f0e010c;
    public static final int mtrl_picker_a11y_prev_month = 0x7f0e010d;
    public static final int mtrl_picker_announce_current_selection = 0x7f0e010e;
    public static final int mtrl_picker_cancel = 0x7f0e010f;
    public static final int mtrl_picker_confirm = 0x7f0e0110;
    public static final int mtrl_picker_date_header_selected = 0x7f0e0111;
    public static final int mtrl_picker_date_header_title = 0x7f0e0112;
    public static final int mtrl_picker_date_header_unselected = 0x7f0e0113;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f0e0114;
    public static final int mtrl_picker_invalid_format = 0x7f0e0115;
    public static final int mtrl_picker_invalid_format_example = 0x7f0e0116;
    public static final int mtrl_picker_invalid_format_use = 0x7f0e0117;
    public static final int mtrl_picker_invalid_range = 0x7f0e0118;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f0e0119;
    public static final int mtrl_picker_out_of_range = 0x7f0e011a;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f0e011b;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f0e011c;
    public static final int mtrl_picker_range_header_selected = 0x7f0e011d;
    public static final int mtrl_picker_range_header_title = 0x7f0e011e;
    public static final int mtrl_picker_range_header_unselected = 0x7f0e011f;
    public static final int mtrl_picker_save = 0x7f0e0120;
    public static final int mtrl_picker_text_input_date_hint = 0x7f0e0121;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0e0122;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0e0123;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f0e0124;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f0e0125;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f0e0126;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0e0127;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f0e0128;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0e0129;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f0e012a;
    /**
     * The ota_ and dev_ota_ names are spelled differently, so they land far apart in the table:
     * ota_error is at 0x12b, while the dev_ota_ entries are near 0xaa. Searching by one prefix
     * will not find the others.
     */
    public static final int ota_error = 0x7f0e012b;
    public static final int password_toggle_content_description = 0x7f0e012c;
    public static final int path_password_eye = 0x7f0e012d;
    public static final int path_password_eye_mask_strike_through = 0x7f0e012e;
    public static final int path_password_eye_mask_visible = 0x7f0e012f;
    public static final int path_password_strike_through = 0x7f0e0130;
    /**
     * The pc_ block runs from 0x131 to 0x167, which is 55 entries. Pairs such as pc_share_accepted
     * and pc_share_accepted_count have their own IDs, 0x15f and 0x160. Text that takes a count is
     * a separate resource from the plain label.
     */
    public static final int pc_avatar = 0x7f0e0131;
    public static final int pc_cannot_null = 0x7f0e0132;
    public static final int pc_change_pwd = 0x7f0e0133;
    public static final int pc_confirm_pwd = 0x7f0e0134;
    public static final int pc_content_download_empty = 0x7f0e0135;
    public static final int pc_content_empty = 0x7f0e0136;
    public static final int pc_content_record_empty = 0x7f0e0137;
    public static final int pc_content_record_empty2 = 0x7f0e0138;
    public static final int pc_current_version = 0x7f0e0139;
    public static final int pc_err_retry = 0x7f0e013a;
    public static final int pc_fmt_err = 0x7f0e013b;
    public static final int pc_help_contact = 0x7f0e013c;
    public static final int pc_help_device1 = 0x7f0e013d;
    public static final int pc_help_feedback = 0x7f0e013e;
    public static final int pc_help_feedback_back_ask = 0x7f0e013f;
    public static final int pc_help_issue_detail = 0x7f0e0140;
    public static final int pc_help_photo = 0x7f0e0141;
    public static final int pc_msg_clean = 0x7f0e0142;
    public static final int pc_msg_mark_read = 0x7f0e0143;
    public static final int pc_msg_none = 0x7f0e0144;
    public static final int pc_new_pwd = 0x7f0e0145;
    public static final int pc_nonetwork_retry = 0x7f0e0146;
    public static final int pc_old_pwd = 0x7f0e0147;
    public static final int pc_old_pwd_err = 0x7f0e0148;
    public static final int pc_password = 0x7f0e0149;
    public static final int pc_pwd_canont_same = 0x7f0e014a;
    public static final int pc_pwd_different = 0x7f0e014b;
    public static final int pc_set_about = 0x7f0e014c;
    public static final int pc_set_app_ota = 0x7f0e014d;
    public static final int pc_set_avatar = 0x7f0e014e;
    public static final int pc_set_device_ota = 0x7f0e014f;
    public static final int pc_set_english = 0x7f0e0150;
    public static final int pc_set_help = 0x7f0e0151;
    public static final int pc_set_language = 0x7f0e0152;
    public static final int pc_set_login = 0x7f0e0153;
    public static final int pc_set_monitor_status = 0x7f0e0154;
    public static final int pc_set_more = 0x7f0e0155;
    public static final int pc_set_msg = 0x7f0e0156;
    public static final int pc_set_privacy = 0x7f0e0157;
    public static final int pc_set_profile = 0x7f0e0158;
    public static final int pc_set_settings = 0x7f0e0159;
    public static final int pc_set_share_notif = 0x7f0e015a;
    public static final int pc_set_shared = 0x7f0e015b;
    public static final int pc_set_support_email = 0x7f0e015c;
    public static final int pc_set_user_agreement = 0x7f0e015d;
    public static final int pc_set_website = 0x7f0e015e;
    public static final int pc_share_accepted = 0x7f0e015f;
    public static final int pc_share_accepted_count = 0x7f0e0160;
    public static final int pc_share_device = 0x7f0e0161;
    public static final int pc_share_management_title = 0x7f0e0162;
    public static final int pc_share_myshared = 0x7f0e0163;
    public static final int pc_share_myshared_count = 0x7f0e0164;
    public static final int pc_share_none = 0x7f0e0165;
    public static final int pc_share_remove = 0x7f0e0166;
    public static final int pc_share_remove_confirm = 0x7f0e0167;
    public static final int permission_message = 0x7f0e0168;
    /**
     * The plan_ block spans 0x169 to 0x184, which is 28 constants. Related begin and end labels
     * such as plan_sleep_began and plan_sleep_end are adjacent, at 0x17d and 0x17e. The matching
     * plan_wakeup_ pair is at 0x183 and 0x184, again only because of how the names sort.
     */
    public static final int plan_add = 0x7f0e0169;
    public static final int plan_began = 0x7f0e016a;
    public static final int plan_count_limit = 0x7f0e016b;
    public static final int plan_custom = 0x7f0e016c;
    public static final int plan_delete_warning = 0x7f0e016d;
    public static final int plan_empty = 0x7f0e016e;
    public static final int plan_empty_toast = 0x7f0e016f;
    public static final int plan_end = 0x7f0e0170;
    public static final int plan_exists = 0x7f0e0171;
    public static final int plan_light = 0x7f0e0172;
    public static final int plan_lock = 0x7f0e0173;
    public static final int plan_lock_tips = 0x7f0e0174;
    public static final int plan_moon = 0x7f0e0175;
    public static final int plan_note = 0x7f0e0176;
    public static final int plan_off = 0x7f0e0177;
    public static final int plan_preview = 0x7f0e0178;
    public static final int plan_repeat = 0x7f0e0179;
    public static final int plan_repeat_once = 0x7f0e017a;
    public static final int plan_screen = 0x7f0e017b;
    public static final int plan_sleep = 0x7f0e017c;
    public static final int plan_sleep_began = 0x7f0e017d;
    public static final int plan_sleep_end = 0x7f0e017e;
    public static final int plan_sound = 0x7f0e017f;
    public static final int plan_sun = 0x7f0e0180;
    public static final int plan_time = 0x7f0e0181;
    public static final int plan_wakeup = 0x7f0e0182;
    public static final int plan_wakeup_began = 0x7f0e0183;
    public static final int plan_wakeup_end = 0x7f0e0184;
    public static final int program_custom = 0x7f0e0185;
    /**
     * The weekday names are in alphabetical order, not calendar order. For example, program_monday
     * is 0x187 and program_tuesday is 0x18b. Code that maps a day number to one of these IDs must
     * use an explicit table. Adding the day number to program_monday would land on the wrong day,
     * or outside the group.
     */
    public static final int program_friday = 0x7f0e0186;
    public static final int program_monday = 0x7f0e0187;
    public static final int program_saturday = 0x7f0e0188;
    public static final int program_sunday = 0x7f0e0189;
    public static final int program_thursday = 0x7f0e018a;
    public static final int program_tuesday = 0x7f0e018b;
    public static final int program_wednesday = 0x7f0e018c;
    public static final int project_id = 0x7f0e018d;
    public static final int rationale_ask = 0x7f0e018e;
    public static final int rationale_ask_again = 0x7f0e018f;
    /**
     * The record_ block runs from 0x190 to 0x1a2, which is 19 entries. record_exit_confirm and
     * record_exit_confirm2 are separate resources at 0x194 and 0x195. Each must be chosen
     * explicitly where it is shown.
     */
    public static final int record_auto_stop = 0x7f0e0190;
    public static final int record_click_start = 0x7f0e0191;
    public static final int record_done = 0x7f0e0192;
    public static final int record_empty = 0x7f0e0193;
    public static final int record_exit_confirm = 0x7f0e0194;
    public static final int record_exit_confirm2 = 0x7f0e0195;
    public static final int record_for_me = 0x7f0e0196;
    public static final int record_manager = 0x7f0e0197;
    public static final int record_notes = 0x7f0e0198;
    public static final int record_play = 0x7f0e0199;
    public static final int record_recording = 0x7f0e019a;
    public static final int record_remove_confirm = 0x7f0e019b;
    public static final int record_replay = 0x7f0e019c;
    public static final int record_save_device = 0x7f0e019d;
    public static final int record_save_fail = 0x7f0e019e;
    public static final int record_save_limit = 0x7f0e019f;
    public static final int record_save_success = 0x7f0e01a0;
    public static final int record_start = 0x7f0e01a1;
    public static final int record_title = 0x7f0e01a2;
    public static final int rule_add_device_tips = 0x7f0e01a3;
    public static final int rule_share_device_tips = 0x7f0e01a4;
    public static final int search_menu_title = 0x7f0e01a5;
    /**
     * share_ entries sit at 0x1a6 to 0x1af, apart from the pc_share_ and device_remove_share
     * entries. That spread comes from the prefix, not from any link between the features.
     */
    public static final int share_already_shared = 0x7f0e01a6;
    public static final int share_auth = 0x7f0e01a7;
    public static final int share_cant_rename = 0x7f0e01a8;
    public static final int share_cant_yourself = 0x7f0e01a9;
    public static final int share_email = 0x7f0e01aa;
    public static final int share_fail = 0x7f0e01ab;
    public static final int share_five_limit = 0x7f0e01ac;
    public static final int share_relieve_confirm = 0x7f0e01ad;
    public static final int share_success = 0x7f0e01ae;
    public static final int share_user = 0x7f0e01af;
    /**
     * The sound_ block covers 0x1b0 to 0x1be, which is 15 constants. Its category names
     * (sound_animal, sound_nature, sound_sleep) are not adjacent, because other sound_ names sort
     * between them.
     */
    public static final int sound_animal = 0x7f0e01b0;
    public static final int sound_down_done = 0x7f0e01b1;
    public static final int sound_down_fail = 0x7f0e01b2;
    public static final int sound_down_manager = 0x7f0e01b3;
    public static final int sound_nature = 0x7f0e01b4;
    public static final int sound_remove_count_tips = 0x7f0e01b5;
    public static final int sound_remove_fail = 0x7f0e01b6;
    public static final int sound_remove_tips = 0x7f0e01b7;
    public static final int sound_removed = 0x7f0e01b8;
    public static final int sound_sdcard_exception = 0x7f0e01b9;
    public static final int sound_sdcard_full = 0x7f0e01ba;
    public static final int sound_select_more = 0x7f0e01bb;
    public static final int sound_select_one = 0x7f0e01bc;
    public static final int sound_sleep = 0x7f0e01bd;
    public static final int sound_type = 0x7f0e01be;
    /**
     * The srl_ entries run from 0x1bf to 0x1cf, which is 17 constants: srl_component_falsify,
     * srl_content_empty, eight footer entries and seven header entries. They are looked up like
     * any other string resource.
     */
    public static final int srl_component_falsify = 0x7f0e01bf;
    public static final int srl_content_empty = 0x7f0e01c0;
    public static final int srl_footer_failed = 0x7f0e01c1;
    public static final int srl_footer_finish = 0x7f0e01c2;
    public static final int srl_footer_loading = 0x7f0e01c3;
    public static final int srl_footer_nothing = 0x7f0e01c4;
    public static final int srl_footer_pulling = 0x7f0e01c5;
    public static final int srl_footer_refreshing = 0x7f0e01c6;
    public static final int srl_footer_release = 0x7f0e01c7;
    public static final int srl_header_failed = 0x7f0e01c8;
    public static final int srl_header_finish = 0x7f0e01c9;
    public static final int srl_header_loading = 0x7f0e01ca;
    public static final int srl_header_pulling = 0x7f0e01cb;
    public static final int srl_header_refreshing = 0x7f0e01cc;
    public static final int srl_header_release = 0x7f0e01cd;
    public static final int srl_header_secondary = 0x7f0e01ce;
    public static final int srl_header_update = 0x7f0e01cf;
    public static final int status_bar_notification_info_overflow = 0x7f0e01d0;
    /**
     * The tab_ entries take three consecutive indices, 0x1d1 to 0x1d3. Code that builds tabs has
     * to list these constants itself; nothing in this class records which tabs exist or in what
     * order.
     */
    public static final int tab_content = 0x7f0e01d1;
    public static final int tab_home = 0x7f0e01d2;
    public static final int tab_me = 0x7f0e01d3;
    public static final int tip_exit_preview = 0x7f0e01d4;
    public static final int tip_max_model = 0x7f0e01d5;
    public static final int title_settings_dialog = 0x7f0e01d6;
    public static final int type_play = 0x7f0e01d7;
    public static final int type_sleep = 0x7f0e01d8;
    public static final int type_wake = 0x7f0e01d9;
    public static final int update_cancel = 0x7f0e01da;
    public static final int update_retry = 0x7f0e01db;
    public static final int updating = 0x7f0e01dc;
    public static final int version_toast = 0x7f0e01dd;
    /**
     * The x_recycler_ group ends the table. The final constant, x_recycler_more_not, is
     * 0x7f0e01e2, which is index 482. The class therefore holds 483 IDs, numbered 0 to 482 with no
     * gaps. A new name that sorts last would take 0x7f0e01e3.
     */
    public static final int x_recycler_click_load_more = 0x7f0e01de;
    public static final int x_recycler_data_empty = 0x7f0e01df;
    public static final int x_recycler_load_error = 0x7f0e01e0;
    public static final int x_recycler_load_more_message = 0x7f0e01e1;
    public static final int x_recycler_more_not = 0x7f0e01e2;
}
