package com.common.android.analyticscenter;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010025;
        public static final int adSizes = 0x7f010026;
        public static final int adUnitId = 0x7f010027;
        public static final int buttonSize = 0x7f0100d1;
        public static final int circleCrop = 0x7f0100b5;
        public static final int colorScheme = 0x7f0100d2;
        public static final int imageAspectRatio = 0x7f0100b4;
        public static final int imageAspectRatioAdjust = 0x7f0100b3;
        public static final int scopeUris = 0x7f0100d3;
        public attr() {



        }
    }

    public static final class style {
        public static final int Theme_IAPTheme = 0x7f08011b;
        public style() {

        }
    }

    public static final class string {
        public static final int app_name = 0x7f060041;
        public static final int common_google_play_services_enable_button = 0x7f060013;
        public static final int common_google_play_services_enable_text = 0x7f060014;
        public static final int common_google_play_services_enable_title = 0x7f060015;
        public static final int common_google_play_services_install_button = 0x7f060016;
        public static final int common_google_play_services_install_text = 0x7f060017;
        public static final int common_google_play_services_install_title = 0x7f060018;
        public static final int common_google_play_services_notification_channel_name = 0x7f060019;
        public static final int common_google_play_services_notification_ticker = 0x7f06001a;
        public static final int common_google_play_services_unknown_issue = 0x7f06001b;
        public static final int common_google_play_services_unsupported_text = 0x7f06001c;
        public static final int common_google_play_services_update_button = 0x7f06001d;
        public static final int common_google_play_services_update_text = 0x7f06001e;
        public static final int common_google_play_services_update_title = 0x7f06001f;
        public static final int common_google_play_services_updating_text = 0x7f060020;
        public static final int common_google_play_services_wear_update_text = 0x7f060021;
        public static final int common_open_on_phone = 0x7f060022;
        public static final int common_signin_button_text = 0x7f060023;
        public static final int common_signin_button_text_long = 0x7f060024;
        public static final int s1 = 0x7f06002c;
        public static final int s2 = 0x7f06002d;
        public static final int s3 = 0x7f06002e;
        public static final int s4 = 0x7f06002f;
        public static final int s5 = 0x7f060030;
        public static final int s6 = 0x7f060031;
        public static final int s7 = 0x7f060032;
        public static final int status_bar_notification_info_overflow = 0x7f060034;
        public string() {
        }
    }

    public static final class raw {
        public raw() {

        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f040039;
        public static final int notification_action_tombstone = 0x7f04003a;
        public static final int notification_media_action = 0x7f04003b;
        public static final int notification_media_cancel_action = 0x7f04003c;
        public static final int notification_template_big_media = 0x7f04003d;
        public static final int notification_template_big_media_custom = 0x7f04003e;
        public static final int notification_template_big_media_narrow = 0x7f04003f;
        public static final int notification_template_big_media_narrow_custom = 0x7f040040;
        public static final int notification_template_custom_big = 0x7f040041;
        public static final int notification_template_icon_group = 0x7f040042;
        public static final int notification_template_lines_media = 0x7f040043;
        public static final int notification_template_media = 0x7f040044;
        public static final int notification_template_media_custom = 0x7f040045;
        public static final int notification_template_part_chronometer = 0x7f040046;
        public static final int notification_template_part_time = 0x7f040047;
        public layout() {

        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0c0002;
        public static final int google_play_services_version = 0x7f0c0003;
        public static final int status_bar_notification_info_maxnum = 0x7f0c0004;
        public integer() {


        }
    }

    public static final class id {
        public static final int action0 = 0x7f0b00a4;
        public static final int action_container = 0x7f0b00a1;
        public static final int action_divider = 0x7f0b00a8;
        public static final int action_image = 0x7f0b00a2;
        public static final int action_text = 0x7f0b00a3;
        public static final int actions = 0x7f0b00b0;
        public static final int adjust_height = 0x7f0b0021;
        public static final int adjust_width = 0x7f0b0022;
        public static final int auto = 0x7f0b002b;
        public static final int cancel_action = 0x7f0b00a5;
        public static final int chronometer = 0x7f0b00ac;
        public static final int dark = 0x7f0b002c;
        public static final int end_padder = 0x7f0b00b6;
        public static final int icon = 0x7f0b003a;
        public static final int icon_group = 0x7f0b00b1;
        public static final int icon_only = 0x7f0b0028;
        public static final int info = 0x7f0b00ad;
        public static final int light = 0x7f0b002d;
        public static final int line1 = 0x7f0b00b2;
        public static final int line3 = 0x7f0b00b4;
        public static final int media_actions = 0x7f0b00a7;
        public static final int none = 0x7f0b0012;
        public static final int normal = 0x7f0b000e;
        public static final int notification_background = 0x7f0b00ae;
        public static final int notification_main_column = 0x7f0b00aa;
        public static final int notification_main_column_container = 0x7f0b00a9;
        public static final int radio = 0x7f0b004e;
        public static final int right_icon = 0x7f0b00af;
        public static final int right_side = 0x7f0b00ab;
        public static final int standard = 0x7f0b0029;
        public static final int status_bar_latest_event_content = 0x7f0b00a6;
        public static final int text = 0x7f0b00b5;
        public static final int text2 = 0x7f0b00b3;
        public static final int time = 0x7f0b0082;
        public static final int title = 0x7f0b003b;
        public static final int wide = 0x7f0b002a;
        public static final int wrap_content = 0x7f0b001d;
        public id() {


        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020079;
        public static final int common_google_signin_btn_icon_dark = 0x7f02007a;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02007b;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02007c;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f02007d;
        public static final int common_google_signin_btn_icon_disabled = 0x7f02007e;
        public static final int common_google_signin_btn_icon_light = 0x7f02007f;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020080;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020081;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020082;
        public static final int common_google_signin_btn_text_dark = 0x7f020083;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020084;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020085;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020086;
        public static final int common_google_signin_btn_text_disabled = 0x7f020087;
        public static final int common_google_signin_btn_text_light = 0x7f020088;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020089;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02008a;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f02008b;
        public static final int googleg_disabled_color_18 = 0x7f0200e1;
        public static final int googleg_standard_color_18 = 0x7f0200e2;
        public static final int notification_action_background = 0x7f0200e8;
        public static final int notification_bg = 0x7f0200e9;
        public static final int notification_bg_low = 0x7f0200ea;
        public static final int notification_bg_low_normal = 0x7f0200eb;
        public static final int notification_bg_low_pressed = 0x7f0200ec;
        public static final int notification_bg_normal = 0x7f0200ed;
        public static final int notification_bg_normal_pressed = 0x7f0200ee;
        public static final int notification_icon_background = 0x7f0200ef;
        public static final int notification_template_icon_bg = 0x7f0200f4;
        public static final int notification_template_icon_low_bg = 0x7f0200f5;
        public static final int notification_tile_bg = 0x7f0200f0;
        public static final int notify_panel_notification_icon_bg = 0x7f0200f1;
        public drawable() {



        }

    }

    public static final class dimen {
        public static final int notification_action_icon_size = 0x7f070069;
        public static final int notification_action_text_size = 0x7f07006a;
        public static final int notification_big_circle_margin = 0x7f07006b;
        public static final int notification_content_margin_start = 0x7f070013;
        public static final int notification_large_icon_height = 0x7f07006c;
        public static final int notification_large_icon_width = 0x7f07006d;
        public static final int notification_main_column_padding_top = 0x7f070014;
        public static final int notification_media_narrow_margin = 0x7f070015;
        public static final int notification_right_icon_size = 0x7f07006e;
        public static final int notification_right_side_padding_top = 0x7f070011;
        public static final int notification_small_icon_background_padding = 0x7f07006f;
        public static final int notification_small_icon_size_as_large = 0x7f070070;
        public static final int notification_subtext_size = 0x7f070071;
        public static final int notification_top_pad = 0x7f070072;
        public static final int notification_top_pad_large_text = 0x7f070073;
        public dimen() {



        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0a005f;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0a001a;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0a001b;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0a001c;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0a001d;
        public static final int common_google_signin_btn_text_light = 0x7f0a0060;
        public static final int common_google_signin_btn_text_light_default = 0x7f0a001e;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0a001f;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0a0020;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0a0021;
        public static final int common_google_signin_btn_tint = 0x7f0a0061;
        public static final int notification_action_color_filter = 0x7f0a0000;
        public static final int notification_icon_bg_color = 0x7f0a0036;
        public static final int notification_material_background_media_default_color = 0x7f0a0037;
        public static final int primary_text_default_material_dark = 0x7f0a003c;
        public static final int ripple_material_light = 0x7f0a0041;
        public static final int secondary_text_default_material_dark = 0x7f0a0042;
        public static final int secondary_text_default_material_light = 0x7f0a0043;
        public color() {



        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f090000;

    }

    public static final class array {



    }

    public static final class styleable {
        public static final int[] AdsAttrs;
        public static final int AdsAttrs_adSize = 0x00000000;
        public static final int AdsAttrs_adSizes = 0x00000001;
        public static final int AdsAttrs_adUnitId = 0x00000002;
        public static final int[] LoadingImageView;
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int[] SignInButton;
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;

        static {
            AdsAttrs = new int[]{0x7f010025, 0x7f010026, 0x7f010027};
            LoadingImageView = new int[]{0x7f0100b3, 0x7f0100b4, 0x7f0100b5};
            SignInButton = new int[]{0x7f0100d1, 0x7f0100d2, 0x7f0100d3};
        }

        public styleable() {


        }
    }

}
