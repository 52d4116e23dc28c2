package com.talrator.mysdk.core;

public final class R {
    public static final class attr {
        public static final int my_multibilling_row_background = 0x7f01024b;
        public static final int my_multibilling_row_logo = 0x7f01024c;
        public static final int my_multibilling_row_name = 0x7f01024d;
        public static final int my_multilogin_row_logo = 0x7f01024e;
        public static final int textAspectRatio = 0x7f010256;
    }

    public static final class color {
        public static final int my_black = 0x7f02005d;
        public static final int my_btn_text = 0x7f020074;
        public static final int my_dialog_msg = 0x7f02005e;
        public static final int my_dialog_title = 0x7f020075;
        public static final int my_gray = 0x7f02005f;
        public static final int my_talrator_blue = 0x7f020060;
        public static final int my_white = 0x7f020061;
    }

    public static final class dimen {
        public static final int my_dialog_btn_text_max_size = 0x7f030081;
        public static final int my_dialog_btn_text_min_size = 0x7f030082;
        public static final int my_dialog_msg_text_max_size = 0x7f030083;
        public static final int my_dialog_msg_text_min_size = 0x7f030084;
        public static final int my_dialog_title_text_max_size = 0x7f030085;
        public static final int my_dialog_title_text_min_size = 0x7f030086;
    }

    public static final class drawable {
        public static final int my_border = 0x7f040070;
        public static final int my_btn_close = 0x7f040071;
        public static final int my_dialog_aurora_login_btn_background = 0x7f040072;
        public static final int my_dialog_background = 0x7f040073;
        public static final int my_dialog_btn_background = 0x7f040074;
        public static final int my_dialog_mysdktest_login_btn_background = 0x7f040075;
        public static final int my_dialog_tall_background = 0x7f040076;
        public static final int my_dialog_wechat_login_btn_background = 0x7f040077;
        public static final int my_dialog_wide_background = 0x7f040078;
        public static final int my_forceupdate_background = 0x7f04012d;
        public static final int my_input_dialog_background = 0x7f040079;
        public static final int my_launch_icon = 0x7f04007a;
        public static final int my_logo = 0x7f04007b;
        public static final int my_pp_background = 0x7f04007c;
        public static final int my_pp_btn_accept_background = 0x7f04007d;
        public static final int my_pp_btn_reject_background = 0x7f04007e;
        public static final int my_recyclerview_divider = 0x7f04007f;
        public static final int my_rid_background = 0x7f040080;
        public static final int my_rid_button_disabled_background = 0x7f040081;
        public static final int my_rid_button_enabled_background = 0x7f040082;
        public static final int my_rid_textview_background = 0x7f040083;
        public static final int my_splash = 0x7f040084;
        public static final int my_splash_background = 0x7f040085;
    }

    public static final class font {
        public static final int alibabasansheavy = 0x7f110000;
    }

    public static final class id {
        public static final int btn_validate = 0x7f05008c;
        public static final int content = 0x7f050057;
        public static final int editTextID = 0x7f050090;
        public static final int editTextName = 0x7f050091;
        public static final int message = 0x7f050064;
        public static final int msg_msg_dialog_guideline_content_bottom = 0x7f050097;
        public static final int my_btn_cancel = 0x7f050098;
        public static final int my_btn_close = 0x7f050099;
        public static final int my_btn_left = 0x7f05009a;
        public static final int my_btn_right = 0x7f05009b;
        public static final int my_buttons = 0x7f05009c;
        public static final int my_checkbox = 0x7f05009d;
        public static final int my_dialog_background = 0x7f05009e;
        public static final int my_guideline = 0x7f05009f;
        public static final int my_guideline1 = 0x7f0500a0;
        public static final int my_guideline2 = 0x7f0500a1;
        public static final int my_guideline3 = 0x7f0500a2;
        public static final int my_guideline4 = 0x7f0500a3;
        public static final int my_guideline_buttons_end = 0x7f0500a4;
        public static final int my_guideline_buttons_start = 0x7f0500a5;
        public static final int my_guideline_content_bottom = 0x7f0500a6;
        public static final int my_guideline_content_top = 0x7f0500a7;
        public static final int my_guideline_dialog_bottom = 0x7f0500a8;
        public static final int my_guideline_dialog_end = 0x7f0500a9;
        public static final int my_guideline_dialog_start = 0x7f0500aa;
        public static final int my_guideline_dialog_top = 0x7f0500ab;
        public static final int my_guideline_title_bottom = 0x7f0500ac;
        public static final int my_guideline_title_end = 0x7f0500ad;
        public static final int my_guideline_title_start = 0x7f0500ae;
        public static final int my_guideline_title_top = 0x7f0500af;
        public static final int my_image = 0x7f0500b0;
        public static final int my_imageview = 0x7f0500b1;
        public static final int my_imageview2 = 0x7f0500b2;
        public static final int my_input_dialog_edit = 0x7f0500b3;
        public static final int my_input_dialog_guideline = 0x7f0500b4;
        public static final int my_input_dialog_guideline2 = 0x7f0500b5;
        public static final int my_input_dialog_guideline3 = 0x7f0500b6;
        public static final int my_input_dialog_negative_button = 0x7f0500b7;
        public static final int my_input_dialog_positive_button = 0x7f0500b8;
        public static final int my_input_dialog_title = 0x7f0500b9;
        public static final int my_linearlayout = 0x7f050291;
        public static final int my_linearlayoutcompat = 0x7f0500ba;
        public static final int my_logoview = 0x7f0500bb;
        public static final int my_msg_dialog_button = 0x7f0500bc;
        public static final int my_msg_dialog_guideline_title_bottom = 0x7f0500bd;
        public static final int my_msg_dialog_msg = 0x7f0500be;
        public static final int my_msg_dialog_title = 0x7f0500bf;
        public static final int my_multibilling_btn = 0x7f0500c0;
        public static final int my_multibilling_dialog_guideline = 0x7f0500c1;
        public static final int my_multibilling_dialog_guideline2 = 0x7f0500c2;
        public static final int my_multibilling_iap_info = 0x7f0500c3;
        public static final int my_multibilling_iap_name = 0x7f0500c4;
        public static final int my_multibilling_iap_price = 0x7f0500c5;
        public static final int my_multibilling_scrollview = 0x7f0500c6;
        public static final int my_multibilling_title = 0x7f0500c7;
        public static final int my_multilogin_btn = 0x7f0500c8;
        public static final int my_multilogin_dialog_guideline_title_bottom = 0x7f0500cb;
        public static final int my_multilogin_scrollview = 0x7f0500cc;
        public static final int my_multilogin_title = 0x7f0500cd;
        public static final int my_nameview = 0x7f0500ce;
        public static final int my_option_dialog_guideline_content_bottom = 0x7f0500cf;
        public static final int my_option_dialog_guideline_title_bottom = 0x7f0500d0;
        public static final int my_option_dialog_msg = 0x7f0500d1;
        public static final int my_option_dialog_negative_button = 0x7f0500d2;
        public static final int my_option_dialog_positive_button = 0x7f0500d3;
        public static final int my_option_dialog_title = 0x7f0500d4;
        public static final int my_pp_background = 0x7f0500d5;
        public static final int my_pp_content_dialog_button = 0x7f0500d6;
        public static final int my_pp_content_dialog_title = 0x7f0500d7;
        public static final int my_pp_content_dialog_webview = 0x7f0500d8;
        public static final int my_pp_dialog_button_exit = 0x7f0500d9;
        public static final int my_pp_dialog_button_ok = 0x7f0500da;
        public static final int my_pp_dialog_msg = 0x7f0500db;
        public static final int my_pp_dialog_title = 0x7f0500dc;
        public static final int my_progressbar = 0x7f0500dd;
        public static final int my_radiobutton = 0x7f0500de;
        public static final int my_rid_background_imageview = 0x7f0500df;
        public static final int my_rid_horizontal_guideline = 0x7f0500e0;
        public static final int my_rid_horizontal_guideline2 = 0x7f0500e1;
        public static final int my_rid_vertical_guideline = 0x7f0500e2;
        public static final int my_scrollable_option_dialog_guideline = 0x7f0500e3;
        public static final int my_scrollable_option_dialog_guideline2 = 0x7f0500e4;
        public static final int my_scrollable_option_dialog_guideline3 = 0x7f0500e5;
        public static final int my_scrollable_option_dialog_msg = 0x7f0500e6;
        public static final int my_scrollable_option_dialog_negative_button = 0x7f0500e7;
        public static final int my_scrollable_option_dialog_positive_button = 0x7f0500e8;
        public static final int my_scrollable_option_dialog_title = 0x7f0500e9;
        public static final int my_textview = 0x7f0500ea;
        public static final int my_textview_downloading = 0x7f050293;
        public static final int my_textview_progressbar = 0x7f050290;
        public static final int mysdk_age_rate_prompt = 0x7f050292;
        public static final int mysdk_splash_root = 0x7f0500eb;
        public static final int mysdk_tv_testserver = 0x7f0500ec;
        public static final int progressBarHolder = 0x7f0500ed;
        public static final int title = 0x7f050044;
    }

    public static final class layout {
        public static final int my_activity_downloader = 0x7f07002a;
        public static final int my_activity_nomainactivityset = 0x7f07002b;
        public static final int my_activity_splashscreen = 0x7f07002c;
        public static final int my_crosspromo_dialog_type_1 = 0x7f07002d;
        public static final int my_crosspromo_dialog_type_2 = 0x7f07002e;
        public static final int my_input_dialog = 0x7f07002f;
        public static final int my_loading_dialog = 0x7f070030;
        public static final int my_msg_dialog = 0x7f070031;
        public static final int my_multibilling_dialog = 0x7f070032;
        public static final int my_multibilling_row = 0x7f070033;
        public static final int my_multilogin_dialog = 0x7f070034;
        public static final int my_multilogin_row = 0x7f070035;
        public static final int my_option_dialog = 0x7f070036;
        public static final int my_pp_content_dialog = 0x7f070037;
        public static final int my_pp_dialog = 0x7f070038;
        public static final int my_rid_dialog = 0x7f070039;
        public static final int my_scrollable_option_dialog = 0x7f07003a;
    }

    public static final class mipmap {
        public static final int my_logo = 0x7f0d0002;
    }

    public static final class string {
        public static final int my_aa_btn_confirm = 0x7f08002f;
        public static final int my_aa_dialog_msg_bad_connection = 0x7f080030;
        public static final int my_aa_dialog_msg_max_playtime_reached = 0x7f080031;
        public static final int my_aa_dialog_msg_max_playtime_reached_default = 0x7f080032;
        public static final int my_aa_dialog_msg_no_connection = 0x7f080033;
        public static final int my_aa_dialog_msg_underage_not_allowed_body = 0x7f080034;
        public static final int my_aa_dialog_msg_underage_not_allowed_title = 0x7f080035;
        public static final int my_aa_dialog_title = 0x7f080036;
        public static final int my_aa_dislog_msg_underage_not_allowed_button = 0x7f080037;
        public static final int my_apk_install_downloading_text = 0x7f0800d9;
        public static final int my_apk_install_error_dialog_text = 0x7f080038;
        public static final int my_apk_install_error_dialog_title = 0x7f080039;
        public static final int my_apk_install_launch_text = 0x7f08003a;
        public static final int my_apk_install_launch_title = 0x7f08003b;
        public static final int my_common_btn_close_game = 0x7f08003d;
        public static final int my_common_btn_retry = 0x7f08003e;
        public static final int my_crash_dialog_text = 0x7f0800de;
        public static final int my_crash_dialog_title = 0x7f0800df;
        public static final int my_customer_support_dialog_title = 0x7f08003f;
        public static final int my_customer_support_info = 0x7f080040;
        public static final int my_download_error_dialog_text = 0x7f080041;
        public static final int my_download_error_dialog_title = 0x7f080042;
        public static final int my_force_update_dialog_no = 0x7f080043;
        public static final int my_force_update_dialog_text = 0x7f080044;
        public static final int my_force_update_dialog_title = 0x7f080045;
        public static final int my_force_update_dialog_yes = 0x7f080046;
        public static final int my_label_dialog_cancel = 0x7f080047;
        public static final int my_label_dialog_init_network_error_text = 0x7f080048;
        public static final int my_label_dialog_init_network_error_title = 0x7f080049;
        public static final int my_label_dialog_no = 0x7f08004a;
        public static final int my_label_dialog_ok = 0x7f08004b;
        public static final int my_label_dialog_yes = 0x7f08004c;
        public static final int my_label_exit_dialog_text = 0x7f08004d;
        public static final int my_label_exit_dialog_title = 0x7f08004e;
        public static final int my_label_nomainactivityset_message = 0x7f08004f;
        public static final int my_label_nomainactivityset_title = 0x7f080050;
        public static final int my_label_promocode_dialog_activating_title = 0x7f080051;
        public static final int my_label_promocode_dialog_cancel_text = 0x7f080052;
        public static final int my_label_promocode_dialog_error_check_failed_text = 0x7f080053;
        public static final int my_label_promocode_dialog_error_code_used_text = 0x7f080054;
        public static final int my_label_promocode_dialog_error_empty_code_text = 0x7f080055;
        public static final int my_label_promocode_dialog_error_invalid_code_text = 0x7f080056;
        public static final int my_label_promocode_dialog_error_max_uses_reached = 0x7f080057;
        public static final int my_label_promocode_dialog_error_promo_over_text = 0x7f080058;
        public static final int my_label_promocode_dialog_error_title = 0x7f080059;
        public static final int my_label_promocode_dialog_success_text = 0x7f08005a;
        public static final int my_label_promocode_dialog_success_title = 0x7f08005b;
        public static final int my_label_promocode_dialog_title = 0x7f08005c;
        public static final int my_label_splash_advice_addiction = 0x7f08005d;
        public static final int my_label_splash_advice_fraud = 0x7f08005e;
        public static final int my_label_splash_advice_piratism = 0x7f08005f;
        public static final int my_label_splash_advice_time = 0x7f080060;
        public static final int my_label_splash_advice_title = 0x7f080061;
        public static final int my_label_splash_pripol_link = 0x7f080062;
        public static final int my_login_dialog_btn_no_text = 0x7f080063;
        public static final int my_login_dialog_btn_yes_text = 0x7f080064;
        public static final int my_login_dialog_text = 0x7f080065;
        public static final int my_login_dialog_title = 0x7f080066;
        public static final int my_logout_dialog_btn = 0x7f08006a;
        public static final int my_logout_dialog_text = 0x7f08006b;
        public static final int my_logout_dialog_title = 0x7f08006c;
        public static final int my_multibilling_dialog_title = 0x7f08006d;
        public static final int my_multilogin_dialog_login_pp_checkbox = 0x7f08006e;
        public static final int my_multilogin_dialog_login_skip_button_text = 0x7f08006f;
        public static final int my_multilogin_dialog_logout_button_text = 0x7f080070;
        public static final int my_multilogin_dialog_logout_cancel_button_text = 0x7f080071;
        public static final int my_multilogin_dialog_logout_msg = 0x7f080072;
        public static final int my_multilogin_dialog_logout_title = 0x7f080073;
        public static final int my_multilogin_dialog_title = 0x7f080074;
        public static final int my_pp_dialog_agree_checkbox_text = 0x7f080075;
        public static final int my_pp_dialog_button_confirm = 0x7f080076;
        public static final int my_pp_dialog_button_exit = 0x7f080077;
        public static final int my_pp_dialog_button_ok = 0x7f080078;
        public static final int my_pp_dialog_msg = 0x7f080079;
        public static final int my_pp_dialog_privacy_policy_button = 0x7f08007a;
        public static final int my_pp_dialog_privacy_policy_text = 0x7f08007b;
        public static final int my_pp_dialog_privacy_policy_title = 0x7f08007c;
        public static final int my_pp_dialog_terms_of_use_button = 0x7f08007d;
        public static final int my_pp_dialog_terms_of_use_text = 0x7f08007e;
        public static final int my_pp_dialog_terms_of_use_title = 0x7f08007f;
        public static final int my_pp_dialog_text_check_box_flag = 0x7f080080;
        public static final int my_pp_dialog_title = 0x7f080081;
        public static final int my_pripol_dialog_btn_agree_text = 0x7f080082;
        public static final int my_pripol_dialog_btn_reject_text = 0x7f080083;
        public static final int my_pripol_dialog_title = 0x7f080084;
        public static final int my_pripol_rejection_dialog_btn_cancel_text = 0x7f080085;
        public static final int my_pripol_rejection_dialog_btn_quit_text = 0x7f080086;
        public static final int my_pripol_rejection_dialog_text = 0x7f080087;
        public static final int my_pripol_rejection_dialog_title = 0x7f080088;
        public static final int my_rid_dialog_id = 0x7f080089;
        public static final int my_rid_dialog_name = 0x7f08008a;
        public static final int my_rid_failure_dialog_id_invalid_msg = 0x7f0800db;
        public static final int my_rid_failure_dialog_msg = 0x7f08008b;
        public static final int my_rid_failure_dialog_name_invalid_msg = 0x7f0800dd;
        public static final int my_rid_failure_dialog_title = 0x7f08008c;
        public static final int my_rid_failure_reason_id_wrong = 0x7f08008d;
        public static final int my_rid_failure_reason_rid_check_failed = 0x7f08008e;
        public static final int my_rid_failure_reason_session_expired = 0x7f08008f;
        public static final int my_splash_age_rating_prompt_text = 0x7f0800da;
        public static final int my_splash_age_rating_prompt_title = 0x7f0800dc;
        public static final int my_update_dialog_text = 0x7f080097;
        public static final int my_update_dialog_title = 0x7f080098;
        public static final int my_update_error_dialog_text = 0x7f080099;
        public static final int my_update_error_dialog_title = 0x7f08009a;
    }

    public static final class style {
        public static final int MyAppStartingTheme = 0x7f0e0004;
        public static final int MyMessageText = 0x7f0e0005;
        public static final int MyMultiBillingDialogTheme = 0x7f0e0006;
        public static final int MyMultiBillingRecyclerViewTheme = 0x7f0e0007;
        public static final int MyMultiBillingRowTheme = 0x7f0e0008;
        public static final int MyMultiLoginDialogTheme = 0x7f0e0009;
        public static final int MyMultiLoginRowTheme = 0x7f0e000a;
        public static final int MyNoMainActivitySetStyle = 0x7f0e000b;
        public static final int MySplashTheme = 0x7f0e000c;
        public static final int MyTitleText = 0x7f0e000f;
        public static final int my_pp_dialog_checkbox_theme = 0x7f0e0010;
    }

    public static final class styleable {
        public static final int[] MyMultiBillingRowView = { 0x7f01024b, 0x7f01024c, 0x7f01024d };
        public static final int MyMultiBillingRowView_my_multibilling_row_background = 0;
        public static final int MyMultiBillingRowView_my_multibilling_row_logo = 1;
        public static final int MyMultiBillingRowView_my_multibilling_row_name = 2;
        public static final int[] MyMultiLoginRowView = { 0x7f01024e };
        public static final int MyMultiLoginRowView_my_multilogin_row_logo = 0;
        public static final int[] ScalableTextView = { 0x7f010256 };
        public static final int ScalableTextView_textAspectRatio = 0;
    }

    public static final class xml {
        public static final int my_network_security_config = 0x7f0f0009;
        public static final int my_provider_paths = 0x7f0f0003;
    }
}
