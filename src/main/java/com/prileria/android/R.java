package com.prileria.android;

public final class R {
    public static final class attr {
        public static final int font = 0x7f010166;
        public static final int fontProviderAuthority = 0x7f01015f;
        public static final int fontProviderCerts = 0x7f010162;
        public static final int fontProviderFetchStrategy = 0x7f010163;
        public static final int fontProviderFetchTimeout = 0x7f010164;
        public static final int fontProviderPackage = 0x7f010160;
        public static final int fontProviderQuery = 0x7f010161;
        public static final int fontStyle = 0x7f010165;
        public static final int fontWeight = 0x7f010167;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f0d0000;
    }
    public static final class color {
        public static final int notification_action_color_filter = 0x7f0f0000;
        public static final int notification_icon_bg_color = 0x7f0f00c5;
        public static final int notification_material_background_media_default_color = 0x7f0f00c6;
        public static final int primary_text_default_material_dark = 0x7f0f00d2;
        public static final int ripple_material_light = 0x7f0f00e0;
        public static final int secondary_text_default_material_dark = 0x7f0f00e3;
        public static final int secondary_text_default_material_light = 0x7f0f00e4;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f0a0865;
        public static final int compat_button_inset_vertical_material = 0x7f0a0866;
        public static final int compat_button_padding_horizontal_material = 0x7f0a0867;
        public static final int compat_button_padding_vertical_material = 0x7f0a0868;
        public static final int compat_control_corner_material = 0x7f0a0869;
        public static final int notification_action_icon_size = 0x7f0a08b3;
        public static final int notification_action_text_size = 0x7f0a08b4;
        public static final int notification_big_circle_margin = 0x7f0a08b5;
        public static final int notification_content_margin_start = 0x7f0a07b9;
        public static final int notification_large_icon_height = 0x7f0a08b6;
        public static final int notification_large_icon_width = 0x7f0a08b7;
        public static final int notification_main_column_padding_top = 0x7f0a07ba;
        public static final int notification_media_narrow_margin = 0x7f0a07bb;
        public static final int notification_right_icon_size = 0x7f0a08b8;
        public static final int notification_right_side_padding_top = 0x7f0a07b7;
        public static final int notification_small_icon_background_padding = 0x7f0a08b9;
        public static final int notification_small_icon_size_as_large = 0x7f0a08ba;
        public static final int notification_subtext_size = 0x7f0a08bb;
        public static final int notification_top_pad = 0x7f0a08bc;
        public static final int notification_top_pad_large_text = 0x7f0a08bd;
    }
    public static final class drawable {
        public static final int notification_action_background = 0x7f02062c;
        public static final int notification_bg = 0x7f02062d;
        public static final int notification_bg_low = 0x7f02062e;
        public static final int notification_bg_low_normal = 0x7f02062f;
        public static final int notification_bg_low_pressed = 0x7f020630;
        public static final int notification_bg_normal = 0x7f020631;
        public static final int notification_bg_normal_pressed = 0x7f020632;
        public static final int notification_icon_background = 0x7f020633;
        public static final int notification_template_icon_bg = 0x7f020769;
        public static final int notification_template_icon_low_bg = 0x7f02076a;
        public static final int notification_tile_bg = 0x7f020634;
        public static final int notify_panel_notification_icon_bg = 0x7f020635;
    }
    public static final class id {
        public static final int action0 = 0x7f1104af;
        public static final int action_container = 0x7f1104ac;
        public static final int action_divider = 0x7f1104b2;
        public static final int action_image = 0x7f1104ad;
        public static final int action_text = 0x7f1104ae;
        public static final int actions = 0x7f1104b8;
        public static final int async = 0x7f110084;
        public static final int blocking = 0x7f110085;
        public static final int cancel_action = 0x7f11022c;
        public static final int chronometer = 0x7f11023e;
        public static final int end_padder = 0x7f1104ba;
        public static final int forever = 0x7f110086;
        public static final int icon = 0x7f1100ca;
        public static final int icon_group = 0x7f1104b9;
        public static final int info = 0x7f1102af;
        public static final int italic = 0x7f110087;
        public static final int line1 = 0x7f11001e;
        public static final int line3 = 0x7f11001f;
        public static final int media_actions = 0x7f1104b1;
        public static final int normal = 0x7f110051;
        public static final int notification_background = 0x7f1104b6;
        public static final int notification_main_column = 0x7f1104b4;
        public static final int notification_main_column_container = 0x7f1104b3;
        public static final int right_icon = 0x7f1104b7;
        public static final int right_side = 0x7f1104b5;
        public static final int status_bar_latest_event_content = 0x7f1104b0;
        public static final int text = 0x7f110038;
        public static final int text2 = 0x7f110039;
        public static final int time = 0x7f1102ad;
        public static final int title = 0x7f11003c;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0e0006;
        public static final int status_bar_notification_info_maxnum = 0x7f0e000c;
    }
    public static final class layout {
        public static final int notification_action = 0x7f040198;
        public static final int notification_action_tombstone = 0x7f040199;
        public static final int notification_media_action = 0x7f04019a;
        public static final int notification_media_cancel_action = 0x7f04019b;
        public static final int notification_template_big_media = 0x7f04019c;
        public static final int notification_template_big_media_custom = 0x7f04019d;
        public static final int notification_template_big_media_narrow = 0x7f04019e;
        public static final int notification_template_big_media_narrow_custom = 0x7f04019f;
        public static final int notification_template_custom_big = 0x7f0401a0;
        public static final int notification_template_icon_group = 0x7f0401a1;
        public static final int notification_template_lines_media = 0x7f0401a2;
        public static final int notification_template_media = 0x7f0401a3;
        public static final int notification_template_media_custom = 0x7f0401a4;
        public static final int notification_template_part_chronometer = 0x7f0401a5;
        public static final int notification_template_part_time = 0x7f0401a6;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0b001c;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0c008a;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0c008b;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0c008c;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c016e;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0c016f;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0c008d;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0c008e;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0c008f;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0c0090;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0c0091;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0c0092;
        public static final int Widget_Compat_NotificationActionText = 0x7f0c0093;
    }
    public static final class styleable {
        public static final int[] FontFamily = {
            0x7f01015f, 0x7f010160, 0x7f010161, 0x7f010162,
            0x7f010163, 0x7f010164
        };
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f010165,
            0x7f010166, 0x7f010167
        };
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }
}
