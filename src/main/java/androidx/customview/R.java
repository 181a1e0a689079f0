package androidx.customview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int alpha = 2130968623;

    public static int font = 2130968874;

    public static int fontProviderAuthority = 2130968876;

    public static int fontProviderCerts = 2130968877;

    public static int fontProviderFetchStrategy = 2130968879;

    public static int fontProviderFetchTimeout = 2130968880;

    public static int fontProviderPackage = 2130968881;

    public static int fontProviderQuery = 2130968882;

    public static int fontStyle = 2130968884;

    public static int fontVariationSettings = 2130968885;

    public static int fontWeight = 2130968886;

    public static int ttcIndex = 2130969272;
  }

  public static final class color {
    private color() {}

    public static int notification_action_color_filter = 2131099864;

    public static int notification_icon_bg_color = 2131099865;

    public static int ripple_material_light = 2131099879;

    public static int secondary_text_default_material_light = 2131099881;
  }

  public static final class dimen {
    private dimen() {}

    public static int compat_button_inset_horizontal_material = 2131165316;

    public static int compat_button_inset_vertical_material = 2131165317;

    public static int compat_button_padding_horizontal_material = 2131165318;

    public static int compat_button_padding_vertical_material = 2131165319;

    public static int compat_control_corner_material = 2131165320;

    public static int compat_notification_large_icon_max_height = 2131165321;

    public static int compat_notification_large_icon_max_width = 2131165322;

    public static int notification_action_icon_size = 2131165445;

    public static int notification_action_text_size = 2131165446;

    public static int notification_big_circle_margin = 2131165447;

    public static int notification_content_margin_start = 2131165448;

    public static int notification_large_icon_height = 2131165449;

    public static int notification_large_icon_width = 2131165450;

    public static int notification_main_column_padding_top = 2131165451;

    public static int notification_media_narrow_margin = 2131165452;

    public static int notification_right_icon_size = 2131165453;

    public static int notification_right_side_padding_top = 2131165454;

    public static int notification_small_icon_background_padding = 2131165455;

    public static int notification_small_icon_size_as_large = 2131165456;

    public static int notification_subtext_size = 2131165457;

    public static int notification_top_pad = 2131165458;

    public static int notification_top_pad_large_text = 2131165459;
  }

  public static final class drawable {
    private drawable() {}

    public static int notification_action_background = 2131233000;

    public static int notification_bg = 2131233001;

    public static int notification_bg_low = 2131233002;

    public static int notification_bg_low_normal = 2131233003;

    public static int notification_bg_low_pressed = 2131233004;

    public static int notification_bg_normal = 2131233005;

    public static int notification_bg_normal_pressed = 2131233006;

    public static int notification_icon_background = 2131233007;

    public static int notification_template_icon_bg = 2131233010;

    public static int notification_template_icon_low_bg = 2131233011;

    public static int notification_tile_bg = 2131233012;

    public static int notify_panel_notification_icon_bg = 2131233018;
  }

  public static final class id {
    private id() {}

    public static int action_container = 2131296320;

    public static int action_divider = 2131296322;

    public static int action_image = 2131296323;

    public static int action_text = 2131296330;

    public static int actions = 2131296331;

    public static int async = 2131296384;

    public static int blocking = 2131296404;

    public static int chronometer = 2131296463;

    public static int forever = 2131296558;

    public static int icon = 2131296630;

    public static int icon_group = 2131296631;

    public static int info = 2131296645;

    public static int italic = 2131296663;

    public static int line1 = 2131296671;

    public static int line3 = 2131296672;

    public static int normal = 2131296813;

    public static int notification_background = 2131296815;

    public static int notification_main_column = 2131296816;

    public static int notification_main_column_container = 2131296817;

    public static int right_icon = 2131296881;

    public static int right_side = 2131296882;

    public static int tag_transition_group = 2131296978;

    public static int tag_unhandled_key_event_manager = 2131296979;

    public static int tag_unhandled_key_listeners = 2131296980;

    public static int text = 2131296986;

    public static int text2 = 2131296988;

    public static int time = 2131296998;

    public static int title = 2131297005;
  }

  public static final class integer {
    private integer() {}

    public static int status_bar_notification_info_maxnum = 2131361811;
  }

  public static final class layout {
    private layout() {}

    public static int notification_action = 2131492997;

    public static int notification_action_tombstone = 2131492998;

    public static int notification_template_custom_big = 2131493005;

    public static int notification_template_icon_group = 2131493006;

    public static int notification_template_part_chronometer = 2131493010;

    public static int notification_template_part_time = 2131493011;
  }

  public static final class string {
    private string() {}

    public static int status_bar_notification_info_overflow = 2131689793;
  }

  public static final class style {
    private style() {}

    public static int TextAppearance_Compat_Notification = 2131820811;

    public static int TextAppearance_Compat_Notification_Info = 2131820812;

    public static int TextAppearance_Compat_Notification_Line2 = 2131820814;

    public static int TextAppearance_Compat_Notification_Time = 2131820817;

    public static int TextAppearance_Compat_Notification_Title = 2131820819;

    public static int Widget_Compat_NotificationActionContainer = 2131820983;

    public static int Widget_Compat_NotificationActionText = 2131820984;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] ColorStateListItem = new int[] {
      16843173, 16843551, 16844359, 2130968623, 2130968934
    };

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily = new int[] {
      2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883
    };

    public static int[] FontFamilyFont = new int[] {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130968874, 2130968884, 2130968885, 2130968886, 2130969272
    };

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFallbackQuery = 2;

    public static int FontFamily_fontProviderFetchStrategy = 3;

    public static int FontFamily_fontProviderFetchTimeout = 4;

    public static int FontFamily_fontProviderPackage = 5;

    public static int FontFamily_fontProviderQuery = 6;

    public static int FontFamily_fontProviderSystemFontFamily = 7;

    public static int[] GradientColor = new int[] {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050,
      16844051
    };

    public static int GradientColorItem_android_color = 0;

    public static int[] GradientColorItem = new int[] { 16843173, 16844052 };

    public static int GradientColorItem_android_offset = 1;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_type = 2;
  }
}
