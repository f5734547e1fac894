package androidx.core;

/**
 * Resource ID tables grouped into nested classes. A field given a value in its declaration is a
 * compile-time constant, so javac copies it into every class that reads it. A field assigned in a
 * static block is read at run time instead. Changing a declared value therefore needs the callers
 * recompiled; changing a static-block value does not.
 */
public final class a_2 {

    /**
     * Each int[] here lists attribute IDs in ascending order. Each int field is a position in one
     * of those lists, named ArrayName_attribute. The positions stay valid only while the arrays
     * keep their current order and length; inserting an ID shifts every later index.
     */
    public static final class g {
        public static final int[] ColorStateListItem;
        public static final int ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color;
        public static final int ColorStateListItem_alpha;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset;
        public static final int GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX;
        public static final int GradientColor_android_centerY;
        public static final int GradientColor_android_endColor;
        public static final int GradientColor_android_endX;
        public static final int GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor;
        public static final int GradientColor_android_startX;
        public static final int GradientColor_android_startY;
        public static final int GradientColor_android_tileMode;
        public static final int GradientColor_android_type;

        static {
            // All indices are assigned here rather than in their declarations. None of them is a
            // constant expression, so none can be used as a switch case label. For example,
            // ColorStateListItem[2] is 2130968615, the same value as a.alpha.
            ColorStateListItem_alpha = 2;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_color = 0;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_ttcIndex = 3;
            // FontFamilyFont[5] is 2130968829, equal to a.font. Indices 5 to 9 line up with
            // a.font, a.fontStyle, a.fontVariationSettings, a.fontWeight and a.ttcIndex, in that
            // order.
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            // FontFamily indices 0 to 5 map to a.fontProviderAuthority through
            // a.fontProviderQuery, which are IDs 2130968831 to 2130968836 in the same order.
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            // GradientColorItem[0] and ColorStateListItem[0] hold the same ID, 16843173, so both
            // _android_color indices are 0.
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
            // GradientColor indices do not follow field order. Each one is the position of its ID
            // in the sorted GradientColor array, for example startColor is 0 and endY is 11, the
            // last slot.
            GradientColor_android_centerColor = 7;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_endColor = 1;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_startColor = 0;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_tileMode = 6;
            GradientColor_android_type = 2;
            // In each array the android_ entries come first and hold the smaller IDs, so their
            // indices are the low ones.
            ColorStateListItem = new int[]{16843173, 16843551, 2130968615};
            FontFamily = new int[]{2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968829, 2130968837, 2130968838, 2130968839, 2130969284};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
        }
    }

    /**
     * Attribute IDs that the arrays in g refer to. Each value here must equal its entry there, for
     * example fontWeight 2130968839 is FontFamilyFont[8].
     */
    public static final class a {
        public static final int alpha;
        public static final int font = 2130968829;
        public static final int fontProviderAuthority = 2130968831;
        public static final int fontProviderCerts = 2130968832;
        public static final int fontProviderFetchStrategy = 2130968833;
        public static final int fontProviderFetchTimeout = 2130968834;
        public static final int fontProviderPackage = 2130968835;
        public static final int fontProviderQuery = 2130968836;
        public static final int fontStyle = 2130968837;
        public static final int fontVariationSettings = 2130968838;
        public static final int fontWeight = 2130968839;
        public static final int ttcIndex = 2130969284;

        static {
            alpha = 2130968615;
        }
    }

    /**
     * These IDs run without gaps from 2131165276 to 2131165282 and from 2131165412 to 2131165426,
     * with names in alphabetical order matching ascending values.
     */
    public static final class b {
        public static final int compat_button_inset_horizontal_material = 2131165276;
        public static final int compat_button_inset_vertical_material = 2131165277;
        public static final int compat_button_padding_horizontal_material = 2131165278;
        public static final int compat_button_padding_vertical_material = 2131165279;
        public static final int compat_control_corner_material = 2131165280;
        public static final int compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width;
        public static final int notification_action_icon_size = 2131165412;
        public static final int notification_action_text_size = 2131165413;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start = 2131165415;
        public static final int notification_large_icon_height = 2131165416;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top = 2131165418;
        public static final int notification_media_narrow_margin = 2131165419;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 2131165421;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        static {
            compat_notification_large_icon_max_height = 2131165281;
            compat_notification_large_icon_max_width = 2131165282;
            notification_big_circle_margin = 2131165414;
            notification_large_icon_width = 2131165417;
            notification_right_icon_size = 2131165420;
            notification_small_icon_background_padding = 2131165422;
            notification_small_icon_size_as_large = 2131165423;
            notification_subtext_size = 2131165424;
            notification_top_pad = 2131165425;
            notification_top_pad_large_text = 2131165426;
        }
    }

    /**
     * These IDs run without gaps from 2131231233 to 2131231244, in name order.
     */
    public static final class c {
        public static final int notification_action_background = 2131231233;
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2131231236;
        public static final int notification_bg_low_pressed = 2131231237;
        public static final int notification_bg_normal = 2131231238;
        public static final int notification_bg_normal_pressed = 2131231239;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2131231243;
        public static final int notify_panel_notification_icon_bg = 2131231244;

        static {
            notification_bg = 2131231234;
            notification_bg_low = 2131231235;
            notification_icon_background = 2131231240;
            notification_template_icon_bg = 2131231241;
            notification_template_icon_low_bg = 2131231242;
        }
    }

    /**
     * Unlike the other tables, these IDs have gaps: action_divider is 2131296285, not 2131296284.
     * No value can be derived from its neighbour.
     */
    public static final class d {
        public static final int action_container = 2131296283;
        public static final int action_divider = 2131296285;
        public static final int action_image = 2131296286;
        public static final int action_text = 2131296292;
        public static final int actions = 2131296293;
        public static final int async = 2131296313;
        public static final int blocking = 2131296331;
        public static final int chronometer;
        public static final int forever = 2131296493;
        public static final int icon;
        public static final int icon_group = 2131296515;
        public static final int info;
        public static final int italic = 2131296535;
        public static final int line1;
        public static final int line3;
        public static final int normal = 2131296706;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;

        static {
            chronometer = 2131296398;
            icon = 2131296514;
            info = 2131296528;
            line1 = 2131296645;
            line3 = 2131296647;
            notification_background = 2131296708;
            notification_main_column = 2131296709;
            notification_main_column_container = 2131296710;
            right_icon = 2131296812;
            right_side = 2131296815;
            tag_transition_group = 2131296936;
            tag_unhandled_key_event_manager = 2131296937;
            tag_unhandled_key_listeners = 2131296938;
            text = 2131296939;
            text2 = 2131296940;
            time = 2131296950;
            title = 2131296952;
        }
    }

    public static final class e {
        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131361806;
        }
    }

    public static final class f {
        public static final int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131624159;
        }
    }
}
