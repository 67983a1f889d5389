package androidx.core;

public final class R {
    private R() {
    }

    public final static class attr {
        public final static int alpha = 0x7f020000;
        public final static int font = 0x7f020002;
        public final static int fontProviderAuthority = 0x7f020003;
        public final static int fontProviderCerts = 0x7f020004;
        public final static int fontProviderFetchStrategy = 0x7f020005;
        public final static int fontProviderFetchTimeout = 0x7f020006;
        public final static int fontProviderPackage = 0x7f020007;
        public final static int fontProviderQuery = 0x7f020008;
        public final static int fontStyle = 0x7f020009;
        public final static int fontVariationSettings = 0x7f02000a;
        public final static int fontWeight = 0x7f02000b;
        public final static int ttcIndex = 0x7f020014;

        private attr() {
        }
    }

    public final static class color {
        public final static int notification_action_color_filter = 0x7f030000;
        public final static int notification_icon_bg_color = 0x7f030001;

        public final static int ripple_material_light = 0x7f030004;

        public final static int secondary_text_default_material_light = 0x7f030006;

        private color() {
        }
    }

    public final static class dimen {
        public final static int compat_button_inset_horizontal_material = 0x7f040005;
        public final static int compat_button_inset_vertical_material = 0x7f040006;
        public final static int compat_button_padding_horizontal_material = 0x7f040007;

        public final static int compat_button_padding_vertical_material = 0x7f040008;

        public final static int compat_control_corner_material = 0x7f040009;

        public final static int compat_notification_large_icon_max_height = 0x7f04000a;

        public final static int compat_notification_large_icon_max_width = 0x7f04000b;

        public final static int notification_action_icon_size = 0x7f040028;

        public final static int notification_action_text_size = 0x7f040029;

        public final static int notification_big_circle_margin = 0x7f04002a;
        public final static int notification_content_margin_start = 0x7f04002b;

        public final static int notification_large_icon_height = 0x7f04002c;

        public final static int notification_large_icon_width = 0x7f04002d;
        public final static int notification_main_column_padding_top = 0x7f04002e;
        public final static int notification_media_narrow_margin = 0x7f04002f;

        public final static int notification_right_icon_size = 0x7f040030;
        public final static int notification_right_side_padding_top = 0x7f040031;

        public final static int notification_small_icon_background_padding = 0x7f040032;
        public final static int notification_small_icon_size_as_large = 0x7f040033;

        public final static int notification_subtext_size = 0x7f040034;
        public final static int notification_top_pad = 0x7f040035;
        public final static int notification_top_pad_large_text = 0x7f040036;

        private dimen() {
        }
    }

    public final static class drawable {
        public final static int notification_action_background = 0x7f05002b;

        public final static int notification_bg = 0x7f05002c;

        public final static int notification_bg_low = 0x7f05002d;
        public final static int notification_bg_low_normal = 0x7f05002e;
        public final static int notification_bg_low_pressed = 0x7f05002f;
        public final static int notification_bg_normal = 0x7f050030;
        public final static int notification_bg_normal_pressed = 0x7f050031;

        public final static int notification_icon_background = 0x7f050032;
        @SuppressWarnings("unused")
        public final static int notification_template_icon_bg = 0x7f050033;
        public final static int notification_template_icon_low_bg = 0x7f050034;
        public final static int notification_tile_bg = 0x7f050035;

        public final static int notify_panel_notification_icon_bg = 0x7f050036;

        private drawable() {
        }
    }

    public final static class id {
        public final static int action_container = 0x7f060003;

        public final static int action_divider = 0x7f060004;
        public final static int action_image = 0x7f060005;

        public final static int action_text = 0x7f060006;
        public final static int actions = 0x7f060007;
        @SuppressWarnings("unused")
        public final static int async = 0x7f06000b;
        @SuppressWarnings("unused")
        public final static int blocking = 0x7f06000c;
        public final static int chronometer = 0x7f060029;
        public final static int icon = 0x7f060038;

        public final static int icon_group = 0x7f060039;
        @SuppressWarnings("unused")
        public final static int forever = 0x7f060037;

        @SuppressWarnings("unused")
        public final static int info = 0x7f060040;
        @SuppressWarnings("unused")
        public final static int italic = 0x7f060043;
        public final static int line1 = 0x7f060048;
        public final static int line3 = 0x7f060049;
        public final static int normal = 0x7f060054;
        public final static int notification_background = 0x7f060055;
        public final static int notification_main_column = 0x7f060056;
        public final static int notification_main_column_container = 0x7f060057;

        public final static int right_icon = 0x7f060064;

        public final static int right_side = 0x7f060065;
        @SuppressWarnings("WeakerAccess")
        public final static int tag_transition_group = 0x7f06006b;
        @SuppressWarnings("WeakerAccess")
        public final static int tag_unhandled_key_event_manager = 0x7f06006c;
        @SuppressWarnings("WeakerAccess")
        public final static int tag_unhandled_key_listeners = 0x7f06006d;
        public final static int text = 0x7f06006e;
        public final static int text2 = 0x7f06006f;
        public final static int time = 0x7f060074;
        public final static int title = 0x7f060075;

        private id() {
        }
    }

    public final static class integer {
        public final static int status_bar_notification_info_maxnum = 0x7f070006;

        private integer() {
        }
    }

    public final static class layout {
        public final static int notification_action = 0x7f08000f;
        public final static int notification_action_tombstone = 0x7f080010;

        public final static int notification_template_custom_big = 0x7f080017;

        public final static int notification_template_icon_group = 0x7f080018;
        public final static int notification_template_part_chronometer = 0x7f08001c;
        public final static int notification_template_part_time = 0x7f08001d;

        private layout() {
        }
    }

    public final static class string {
        public final static int status_bar_notification_info_overflow = 0x7f0b001d;

        private string() {
        }
    }

    public final static class style {
        public final static int TextAppearance_Compat_Notification = 0x7f0c000e;

        public final static int TextAppearance_Compat_Notification_Info = 0x7f0c000f;

        public final static int TextAppearance_Compat_Notification_Line2 = 0x7f0c0011;

        public final static int TextAppearance_Compat_Notification_Time = 0x7f0c0014;

        public final static int TextAppearance_Compat_Notification_Title = 0x7f0c0016;
        public final static int Widget_Compat_NotificationActionContainer = 0x7f0c0018;
        public final static int Widget_Compat_NotificationActionText = 0x7f0c0019;

        private style() {
        }
    }

    public final static class styleable {
        public final static int ColorStateListItem_alpha = 2;
        public final static int ColorStateListItem_android_alpha = 1;
        public final static int ColorStateListItem_android_color = 0;
        public final static int FontFamilyFont_android_font = 0;
        public final static int FontFamilyFont_android_fontStyle = 2;
        public final static int FontFamilyFont_android_fontVariationSettings = 4;
        public final static int FontFamilyFont_android_fontWeight = 1;
        public final static int FontFamilyFont_android_ttcIndex = 3;
        public final static int FontFamilyFont_font = 5;
        public final static int FontFamilyFont_fontStyle = 6;
        public final static int FontFamilyFont_fontVariationSettings = 7;
        public final static int FontFamilyFont_fontWeight = 8;
        public final static int FontFamilyFont_ttcIndex = 9;
        public final static int FontFamily_fontProviderAuthority = 0;
        public final static int FontFamily_fontProviderCerts = 1;
        public final static int FontFamily_fontProviderFetchStrategy = 2;
        public final static int FontFamily_fontProviderFetchTimeout = 3;
        public final static int FontFamily_fontProviderPackage = 4;
        public final static int FontFamily_fontProviderQuery = 5;
        public final static int GradientColorItem_android_color = 0;
        public final static int GradientColorItem_android_offset = 1;
        public final static int GradientColor_android_centerColor = 7;
        public final static int GradientColor_android_centerX = 3;
        public final static int GradientColor_android_centerY = 4;
        public final static int GradientColor_android_endColor = 1;
        public final static int GradientColor_android_endX = 10;
        public final static int GradientColor_android_endY = 11;
        public final static int GradientColor_android_gradientRadius = 5;
        public final static int GradientColor_android_startColor = 0;
        public final static int GradientColor_android_startX = 8;
        public final static int GradientColor_android_startY = 9;
        public final static int GradientColor_android_tileMode = 6;
        public final static int GradientColor_android_type = 2;
        public final static int[] ColorStateListItem = {
                0x010101a5, 0x0101031f, 0x7f020000
        };
        @SuppressWarnings("WeakerAccess")
        public final static int[] FontFamily = {
                0x7f020003, 0x7f020004, 0x7f020005, 0x7f020006,
                0x7f020007, 0x7f020008
        };
        public final static int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f020002, 0x7f020009, 0x7f02000a,
                0x7f02000b, 0x7f020014
        };
        @SuppressWarnings("WeakerAccess")
        public final static int[] GradientColor = {
                0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
                0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
                0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        public final static int[] GradientColorItem = {
                0x010101a5, 0x01010514
        };

        private styleable() {
        }
    }
}
