package com.g.gysdk;

public final class R {

    public static final class anim {
        public static int gy_anim_loading = 2130772013;
        public static int umcsdk_anim_loading = 2130772021;

        private anim() {
        }
    }

    public static final class attr {
        public static int gtGif = 2130903447;
        public static int gtGifViewStyle = 2130903448;
        public static int gtPaused = 2130903449;

        private attr() {
        }
    }

    public static final class dimen {
        public static int umcsdk_btn_height = 2131100013;
        public static int umcsdk_capaids_margin = 2131100014;
        public static int umcsdk_dimen_eight = 2131100015;
        public static int umcsdk_dimen_fifteen = 2131100016;
        public static int umcsdk_dimen_ten = 2131100017;
        public static int umcsdk_dimen_twenty = 2131100018;
        public static int umcsdk_font_eighteen = 2131100019;
        public static int umcsdk_font_eleven = 2131100020;
        public static int umcsdk_font_fourteen = 2131100021;
        public static int umcsdk_font_seventeen = 2131100022;
        public static int umcsdk_font_sixteen = 2131100023;
        public static int umcsdk_font_ten = 2131100024;
        public static int umcsdk_font_thirteen = 2131100025;
        public static int umcsdk_font_twenteen = 2131100026;
        public static int umcsdk_loginbtn_left = 2131100027;
        public static int umcsdk_loginbtn_margin = 2131100028;
        public static int umcsdk_min_width = 2131100029;
        public static int umcsdk_mobilelogo_margin = 2131100030;
        public static int umcsdk_padding_account = 2131100031;
        public static int umcsdk_padding_container = 2131100032;
        public static int umcsdk_server_checkbox_size = 2131100033;
        public static int umcsdk_server_clause_margin = 2131100034;
        public static int umcsdk_smscode_login_margin = 2131100035;
        public static int umcsdk_smscode_margin = 2131100036;
        public static int umcsdk_title_height = 2131100037;
        public static int umcsdk_version_margin = 2131100038;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int dialog_loading = 2131165385;
        public static int gy_load_dot_white = 2131165386;
        public static int gy_logo = 2131165387;
        public static int gy_one_login_bg = 2131165388;
        public static int gy_one_login_btn_normal = 2131165389;
        public static int gy_one_login_checked = 2131165390;
        public static int gy_one_login_ic_chevron_left_black = 2131165391;
        public static int gy_one_login_unchecked = 2131165392;
        public static int loading = 2131165419;
        public static int umcsdk_check_image = 2131165475;
        public static int umcsdk_exception_bg = 2131165476;
        public static int umcsdk_exception_icon = 2131165477;
        public static int umcsdk_get_smscode_btn_bg = 2131165478;
        public static int umcsdk_load_complete_w = 2131165479;
        public static int umcsdk_load_dot_white = 2131165480;
        public static int umcsdk_login_btn_bg = 2131165481;
        public static int umcsdk_login_btn_normal = 2131165482;
        public static int umcsdk_login_btn_press = 2131165483;
        public static int umcsdk_login_btn_unable = 2131165484;
        public static int umcsdk_mobile_logo = 2131165485;
        public static int umcsdk_return_bg = 2131165486;
        public static int umcsdk_shape_input = 2131165487;
        public static int umcsdk_sms_normal = 2131165488;
        public static int umcsdk_sms_press = 2131165489;
        public static int umcsdk_sms_unable = 2131165490;
        public static int umcsdk_toast_bg = 2131165491;
        public static int umcsdk_uncheck_image = 2131165492;

        private drawable() {
        }
    }

    public static final class id {
        public static int gy_e_login_animate_surface_view = 2131231007;
        public static int gy_e_login_bg_layout = 2131231008;
        public static int gy_e_login_brand = 2131231009;
        public static int gy_e_login_check = 2131231010;
        public static int gy_e_login_fr_nav = 2131231011;
        public static int gy_e_login_logo = 2131231012;
        public static int gy_e_login_main_layout = 2131231013;
        public static int gy_e_login_nav_back = 2131231014;
        public static int gy_e_login_nav_layout = 2131231015;
        public static int gy_e_login_nav_title = 2131231016;
        public static int gy_e_login_number_tv = 2131231017;
        public static int gy_e_login_param_tv = 2131231018;
        public static int gy_e_login_privacy_ll = 2131231019;
        public static int gy_e_login_submit_gif = 2131231020;
        public static int gy_e_login_submit_iv = 2131231021;
        public static int gy_e_login_submit_layout = 2131231022;
        public static int gy_e_login_submit_tv = 2131231023;
        public static int gy_e_login_switch_tv = 2131231024;
        public static int gy_e_login_web = 2131231025;
        public static int gy_e_login_web_bg_layout = 2131231026;

        private id() {
        }
    }

    public static final class layout {
        public static int gy_activity_e_login = 2131427423;
        public static int gy_activity_e_login_web = 2131427424;
        public static int gy_e_login_nav = 2131427425;
        public static int gy_progress_dialog = 2131427426;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131755040;
        public static int umcsdk_account_login = 2131755485;
        public static int umcsdk_account_name = 2131755486;
        public static int umcsdk_auto_login = 2131755487;
        public static int umcsdk_auto_login_ing = 2131755488;
        public static int umcsdk_capability = 2131755489;
        public static int umcsdk_capaids_text = 2131755490;
        public static int umcsdk_cmcc_wap = 2131755492;
        public static int umcsdk_cmcc_wifi = 2131755493;
        public static int umcsdk_get = 2131755494;
        public static int umcsdk_get_sms_code = 2131755495;
        public static int umcsdk_getphonenumber_timeout = 2131755496;
        public static int umcsdk_getsmscode_failure = 2131755497;
        public static int umcsdk_hint_passwd = 2131755498;
        public static int umcsdk_hint_username = 2131755499;
        public static int umcsdk_local_mobile = 2131755500;
        public static int umcsdk_login = 2131755501;
        public static int umcsdk_login_account_info_expire = 2131755502;
        public static int umcsdk_login_failure = 2131755503;
        public static int umcsdk_login_ing = 2131755504;
        public static int umcsdk_login_limit = 2131755505;
        public static int umcsdk_login_other_number = 2131755506;
        public static int umcsdk_login_owner_number = 2131755507;
        public static int umcsdk_login_success = 2131755508;
        public static int umcsdk_network_error = 2131755509;
        public static int umcsdk_oauth_version_name = 2131755510;
        public static int umcsdk_openapi_error = 2131755511;
        public static int umcsdk_other_wap = 2131755512;
        public static int umcsdk_other_wifi = 2131755513;
        public static int umcsdk_permission = 2131755514;
        public static int umcsdk_permission_no = 2131755515;
        public static int umcsdk_permission_ok = 2131755516;
        public static int umcsdk_permission_tips = 2131755517;
        public static int umcsdk_phonenumber_failure = 2131755518;
        public static int umcsdk_pref_about = 2131755519;
        public static int umcsdk_pref_item1 = 2131755520;
        public static int umcsdk_pref_item2 = 2131755521;
        public static int umcsdk_pref_value1 = 2131755522;
        public static int umcsdk_pref_value2 = 2131755523;
        public static int umcsdk_sms_login = 2131755524;
        public static int umcsdk_smscode_error = 2131755525;
        public static int umcsdk_smscode_wait_time = 2131755526;
        public static int umcsdk_smslogin_failure = 2131755527;
        public static int umcsdk_sure = 2131755528;
        public static int umcsdk_switch_account = 2131755529;
        public static int umcsdk_verify_identity = 2131755530;
        public static int umcsdk_version_name = 2131755531;

        private string() {
        }
    }

    public static final class style {
        public static int gtWidget_GifView = 2131821302;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] gtCustomTheme = {2130903448};
        public static int gtCustomTheme_gtGifViewStyle = 0;
        public static int[] gtGifView = {2130903447, 2130903449};
        public static int gtGifView_gtGif = 0;
        public static int gtGifView_gtPaused = 1;

        private styleable() {
        }
    }

    private R() {
    }
}
