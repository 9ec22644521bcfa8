package com.ralmezo.staff;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 0x7f060032;

    public static int iconBackground = 0x7f060068;

    public static int splashscreen_background = 0x7f0603b2;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_brandlandscapelight = 0x7f080077;

    public static int assets_splashicon = 0x7f080078;

    public static int ic_launcher_background = 0x7f08009b;

    public static int node_modules_exporouter_assets_arrow_down = 0x7f0800e6;

    public static int node_modules_exporouter_assets_arrow_right = 0x7f0800e7;

    public static int node_modules_exporouter_assets_checkmark = 0x7f0800e8;

    public static int node_modules_exporouter_assets_error = 0x7f0800e9;

    public static int node_modules_exporouter_assets_file = 0x7f0800ea;

    public static int node_modules_exporouter_assets_forward = 0x7f0800eb;

    public static int node_modules_exporouter_assets_pkg = 0x7f0800ec;

    public static int node_modules_exporouter_assets_reactnavigation_elements_backicon = 0x7f0800ed;

    public static int node_modules_exporouter_assets_reactnavigation_elements_backiconmask = 0x7f0800ee;

    public static int node_modules_exporouter_assets_reactnavigation_elements_clearicon = 0x7f0800ef;

    public static int node_modules_exporouter_assets_reactnavigation_elements_closeicon = 0x7f0800f0;

    public static int node_modules_exporouter_assets_reactnavigation_elements_searchicon = 0x7f0800f1;

    public static int node_modules_exporouter_assets_sitemap = 0x7f0800f2;

    public static int node_modules_exporouter_assets_unmatched = 0x7f0800f3;

    public static int rn_edit_text_material = 0x7f080105;

    public static int splashscreen_logo = 0x7f080107;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0047;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_background = 0x7f0f0001;

    public static int ic_launcher_foreground = 0x7f0f0002;

    public static int ic_launcher_monochrome = 0x7f0f0003;

    public static int ic_launcher_round = 0x7f0f0004;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f110000;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 0x7f110001;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 0x7f110002;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 0x7f110003;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f110004;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 0x7f110005;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f110006;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f110007;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f110008;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f110009;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f11000a;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f11000b;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 0x7f11000c;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 0x7f11000d;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f11000e;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f11000f;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 0x7f110010;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 0x7f110011;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 0x7f110012;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 0x7f110013;

    public static int node_modules_expogooglefonts_inter_100thin_inter_100thin = 0x7f110014;

    public static int node_modules_expogooglefonts_inter_100thin_italic_inter_100thin_italic = 0x7f110015;

    public static int node_modules_expogooglefonts_inter_200extralight_inter_200extralight = 0x7f110016;

    public static int node_modules_expogooglefonts_inter_200extralight_italic_inter_200extralight_italic = 0x7f110017;

    public static int node_modules_expogooglefonts_inter_300light_inter_300light = 0x7f110018;

    public static int node_modules_expogooglefonts_inter_300light_italic_inter_300light_italic = 0x7f110019;

    public static int node_modules_expogooglefonts_inter_400regular_inter_400regular = 0x7f11001a;

    public static int node_modules_expogooglefonts_inter_400regular_italic_inter_400regular_italic = 0x7f11001b;

    public static int node_modules_expogooglefonts_inter_500medium_inter_500medium = 0x7f11001c;

    public static int node_modules_expogooglefonts_inter_500medium_italic_inter_500medium_italic = 0x7f11001d;

    public static int node_modules_expogooglefonts_inter_600semibold_inter_600semibold = 0x7f11001e;

    public static int node_modules_expogooglefonts_inter_600semibold_italic_inter_600semibold_italic = 0x7f11001f;

    public static int node_modules_expogooglefonts_inter_700bold_inter_700bold = 0x7f110020;

    public static int node_modules_expogooglefonts_inter_700bold_italic_inter_700bold_italic = 0x7f110021;

    public static int node_modules_expogooglefonts_inter_800extrabold_inter_800extrabold = 0x7f110022;

    public static int node_modules_expogooglefonts_inter_800extrabold_italic_inter_800extrabold_italic = 0x7f110023;

    public static int node_modules_expogooglefonts_inter_900black_inter_900black = 0x7f110024;

    public static int node_modules_expogooglefonts_inter_900black_italic_inter_900black_italic = 0x7f110025;

    public static int node_modules_expogooglefonts_manrope_200extralight_manrope_200extralight = 0x7f110026;

    public static int node_modules_expogooglefonts_manrope_300light_manrope_300light = 0x7f110027;

    public static int node_modules_expogooglefonts_manrope_400regular_manrope_400regular = 0x7f110028;

    public static int node_modules_expogooglefonts_manrope_500medium_manrope_500medium = 0x7f110029;

    public static int node_modules_expogooglefonts_manrope_600semibold_manrope_600semibold = 0x7f11002a;

    public static int node_modules_expogooglefonts_manrope_700bold_manrope_700bold = 0x7f11002b;

    public static int node_modules_expogooglefonts_manrope_800extrabold_manrope_800extrabold = 0x7f11002c;

    public static int node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 0x7f11002d;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001f;

    public static int expo_splash_screen_resize_mode = 0x7f120061;

    public static int react_native_dev_server_ip = 0x7f120140;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000d;

    public static int Theme_App_SplashScreen = 0x7f130265;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f150007;
  }
}
