package com.android.core.stormui;

/**
 * The ad layer's resource ids under the names its classes use; each field names the
 * same-named field of com.android.core.stormui.R, which aapt writes.
 */
public final class AppResources {

    public static final class Layout {
        public static final int activity_welcome = R.layout.activity_welcome;
        public static final int banner_down_wind_main = R.layout.banner_down_wind_main;
        public static final int banner_up_wind_main = R.layout.banner_up_wind_main;
        public static final int chrom_wind_main = R.layout.chrom_wind_main;
        public static final int chrome_real_layout = R.layout.chrome_real_layout;
        public static final int common_dialog_activity_main = R.layout.common_dialog_activity_main;
        public static final int common_dialog_type1_real_layout = R.layout.common_dialog_type1_real_layout;
        public static final int common_dialog_type2_real_layout = R.layout.common_dialog_type2_real_layout;
        public static final int common_dialog_type3_real_layout = R.layout.common_dialog_type3_real_layout;
        public static final int common_dialog_type4_real_layout = R.layout.common_dialog_type4_real_layout;
        public static final int common_dialog_wind_main = R.layout.common_dialog_wind_main;
        public static final int common_downward_real_layout = R.layout.common_downward_real_layout;
        public static final int common_downward_wind_main = R.layout.common_downward_wind_main;
        public static final int common_upward_activity_main = R.layout.common_upward_activity_main;
        public static final int common_upward_real_layout = R.layout.common_upward_real_layout;
        public static final int football_type1_activity_main = R.layout.football_type1_activity_main;
        public static final int football_type1_real_layout = R.layout.football_type1_real_layout;
        public static final int football_type1_wind_main = R.layout.football_type1_wind_main;
        public static final int football_type3_real_layout = R.layout.football_type3_real_layout;
        public static final int funny_video_real_layout = R.layout.funny_video_real_layout;
        public static final int funny_vodeo_wind_main = R.layout.funny_vodeo_wind_main;
        public static final int go_batterty_activity_main = R.layout.go_batterty_activity_main;
        public static final int go_batterty_real_layout = R.layout.go_batterty_real_layout;
        public static final int go_batterty_wind_main = R.layout.go_batterty_wind_main;
        public static final int imo_real_layout = R.layout.imo_real_layout;
        public static final int imo_wind_main = R.layout.imo_wind_main;
        public static final int jiji_real_layout = R.layout.jiji_real_layout;
        public static final int jiji_wind_main = R.layout.jiji_wind_main;
        public static final int self_banner_wind_main = R.layout.self_banner_wind_main;
        public static final int tuko_type1_real_layout = R.layout.tuko_type1_real_layout;
        public static final int tuko_type2_real_layout = R.layout.tuko_type2_real_layout;
        public static final int tuko_type2_wind_main = R.layout.tuko_type2_wind_main;
        public static final int uc_type1_real_layout = R.layout.uc_type1_real_layout;
        public static final int uc_type1_wind_main = R.layout.uc_type1_wind_main;
        public static final int uc_type2_real_layout = R.layout.uc_type2_real_layout;
        public static final int uc_type2_wind_main = R.layout.uc_type2_wind_main;
        public static final int xender_type2_real_layout = R.layout.xender_type2_real_layout;
        public static final int xender_type2_wind_main = R.layout.xender_type2_wind_main;
        public static final int yen_type1_real_layout = R.layout.yen_type1_real_layout;
        public static final int yen_type2_activity_main = R.layout.yen_type2_activity_main;
        public static final int yen_type2_real_layout = R.layout.yen_type2_real_layout;
        public static final int yen_type2_wind_main = R.layout.yen_type2_wind_main;
    }

    public static final class Id {
        public static final int UC_type1_click = R.id.UC_type1_click;
        public static final int UC_type1_close = R.id.UC_type1_close;
        public static final int UC_type1_des = R.id.UC_type1_des;
        public static final int UC_type1_image = R.id.UC_type1_image;
        public static final int UC_type1_title = R.id.UC_type1_title;
        public static final int UC_type1_wn_native_layout = R.id.UC_type1_wn_native_layout;
        public static final int ad_input_click = R.id.ad_input_click;
        public static final int ad_input_close = R.id.ad_input_close;
        public static final int ad_input_des = R.id.ad_input_des;
        public static final int ad_input_icon = R.id.ad_input_icon;
        public static final int ad_input_image = R.id.ad_input_image;
        public static final int ad_input_nope = R.id.ad_input_nope;
        public static final int ad_input_title = R.id.ad_input_title;
        public static final int banner_parent_ll = R.id.banner_parent_ll;
        public static final int banner_view = R.id.banner_view;
        public static final int chrom_button_ll = R.id.chrom_button_ll;
        public static final int common_dialog_type1_AD_1 = R.id.common_dialog_type1_AD_1;
        public static final int common_dialog_type1_AD_2 = R.id.common_dialog_type1_AD_2;
        public static final int common_dialog_type1_AD_3 = R.id.common_dialog_type1_AD_3;
        public static final int common_dialog_type1_AD_4 = R.id.common_dialog_type1_AD_4;
        public static final int common_dialog_type1_AD_5 = R.id.common_dialog_type1_AD_5;
        public static final int common_dialog_type1_click = R.id.common_dialog_type1_click;
        public static final int common_dialog_type1_close = R.id.common_dialog_type1_close;
        public static final int common_dialog_type1_content_view = R.id.common_dialog_type1_content_view;
        public static final int common_dialog_type1_des = R.id.common_dialog_type1_des;
        public static final int common_dialog_type1_go = R.id.common_dialog_type1_go;
        public static final int common_dialog_type1_icon = R.id.common_dialog_type1_icon;
        public static final int common_dialog_type1_image = R.id.common_dialog_type1_image;
        public static final int common_dialog_type1_title = R.id.common_dialog_type1_title;
        public static final int common_dialog_type2_AD_1 = R.id.common_dialog_type2_AD_1;
        public static final int common_dialog_type2_AD_2 = R.id.common_dialog_type2_AD_2;
        public static final int common_dialog_type2_AD_3 = R.id.common_dialog_type2_AD_3;
        public static final int common_dialog_type2_AD_4 = R.id.common_dialog_type2_AD_4;
        public static final int common_dialog_type2_AD_5 = R.id.common_dialog_type2_AD_5;
        public static final int common_dialog_type2_cancel = R.id.common_dialog_type2_cancel;
        public static final int common_dialog_type2_click = R.id.common_dialog_type2_click;
        public static final int common_dialog_type2_content_view = R.id.common_dialog_type2_content_view;
        public static final int common_dialog_type2_corner_icon = R.id.common_dialog_type2_corner_icon;
        public static final int common_dialog_type2_des = R.id.common_dialog_type2_des;
        public static final int common_dialog_type2_go = R.id.common_dialog_type2_go;
        public static final int common_dialog_type2_icon = R.id.common_dialog_type2_icon;
        public static final int common_dialog_type2_image = R.id.common_dialog_type2_image;
        public static final int common_dialog_type2_title = R.id.common_dialog_type2_title;
        public static final int common_dialog_type3_AD_1 = R.id.common_dialog_type3_AD_1;
        public static final int common_dialog_type3_AD_2 = R.id.common_dialog_type3_AD_2;
        public static final int common_dialog_type3_AD_3 = R.id.common_dialog_type3_AD_3;
        public static final int common_dialog_type3_AD_4 = R.id.common_dialog_type3_AD_4;
        public static final int common_dialog_type3_AD_5 = R.id.common_dialog_type3_AD_5;
        public static final int common_dialog_type3_cancel = R.id.common_dialog_type3_cancel;
        public static final int common_dialog_type3_click = R.id.common_dialog_type3_click;
        public static final int common_dialog_type3_content_view = R.id.common_dialog_type3_content_view;
        public static final int common_dialog_type3_corner_icon = R.id.common_dialog_type3_corner_icon;
        public static final int common_dialog_type3_des = R.id.common_dialog_type3_des;
        public static final int common_dialog_type3_go = R.id.common_dialog_type3_go;
        public static final int common_dialog_type3_icon = R.id.common_dialog_type3_icon;
        public static final int common_dialog_type3_image = R.id.common_dialog_type3_image;
        public static final int common_dialog_type3_title = R.id.common_dialog_type3_title;
        public static final int common_dialog_type4_AD_2 = R.id.common_dialog_type4_AD_2;
        public static final int common_dialog_type4_AD_3 = R.id.common_dialog_type4_AD_3;
        public static final int common_dialog_type4_AD_4 = R.id.common_dialog_type4_AD_4;
        public static final int common_dialog_type4_AD_5 = R.id.common_dialog_type4_AD_5;
        public static final int common_dialog_type4_cancel = R.id.common_dialog_type4_cancel;
        public static final int common_dialog_type4_click = R.id.common_dialog_type4_click;
        public static final int common_dialog_type4_content_view = R.id.common_dialog_type4_content_view;
        public static final int common_dialog_type4_corner_icon = R.id.common_dialog_type4_corner_icon;
        public static final int common_dialog_type4_des = R.id.common_dialog_type4_des;
        public static final int common_dialog_type4_go = R.id.common_dialog_type4_go;
        public static final int common_dialog_type4_icon = R.id.common_dialog_type4_icon;
        public static final int common_dialog_type4_image = R.id.common_dialog_type4_image;
        public static final int common_dialog_type4_title = R.id.common_dialog_type4_title;
        public static final int common_downward_click = R.id.common_downward_click;
        public static final int common_downward_close = R.id.common_downward_close;
        public static final int common_downward_corner_icon = R.id.common_downward_corner_icon;
        public static final int common_downward_des = R.id.common_downward_des;
        public static final int common_downward_drop = R.id.common_downward_drop;
        public static final int common_downward_icon = R.id.common_downward_icon;
        public static final int common_downward_image = R.id.common_downward_image;
        public static final int common_downward_title = R.id.common_downward_title;
        public static final int common_downward_win = R.id.common_downward_win;
        public static final int common_upward_AD_1 = R.id.common_upward_AD_1;
        public static final int common_upward_AD_2 = R.id.common_upward_AD_2;
        public static final int common_upward_AD_3 = R.id.common_upward_AD_3;
        public static final int common_upward_AD_4 = R.id.common_upward_AD_4;
        public static final int common_upward_AD_5 = R.id.common_upward_AD_5;
        public static final int common_upward_button_ll = R.id.common_upward_button_ll;
        public static final int common_upward_click = R.id.common_upward_click;
        public static final int common_upward_close = R.id.common_upward_close;
        public static final int common_upward_corner_icon = R.id.common_upward_corner_icon;
        public static final int common_upward_des = R.id.common_upward_des;
        public static final int common_upward_go = R.id.common_upward_go;
        public static final int common_upward_icon = R.id.common_upward_icon;
        public static final int common_upward_image = R.id.common_upward_image;
        public static final int common_upward_image_close = R.id.common_upward_image_close;
        public static final int common_upward_nope = R.id.common_upward_nope;
        public static final int common_upward_title = R.id.common_upward_title;
        public static final int common_wind_main_tc = R.id.common_wind_main_tc;
        public static final int content_parent = R.id.content_parent;
        public static final int entire = R.id.entire;
        public static final int football_type1_close = R.id.football_type1_close;
        public static final int football_type1_des = R.id.football_type1_des;
        public static final int football_type1_icon = R.id.football_type1_icon;
        public static final int football_type1_image = R.id.football_type1_image;
        public static final int football_type1_title = R.id.football_type1_title;
        public static final int football_type1_wn_native_layout = R.id.football_type1_wn_native_layout;
        public static final int football_type3_click = R.id.football_type3_click;
        public static final int football_type3_des = R.id.football_type3_des;
        public static final int football_type3_icon = R.id.football_type3_icon;
        public static final int football_type3_title = R.id.football_type3_title;
        public static final int funny_video_click = R.id.funny_video_click;
        public static final int funny_video_des = R.id.funny_video_des;
        public static final int funny_video_icon = R.id.funny_video_icon;
        public static final int funny_video_title = R.id.funny_video_title;
        public static final int funny_video_wn_native_rl = R.id.funny_video_wn_native_rl;
        public static final int go_batterty_click = R.id.go_batterty_click;
        public static final int go_batterty_des_tv = R.id.go_batterty_des_tv;
        public static final int go_batterty_icon = R.id.go_batterty_icon;
        public static final int go_batterty_image = R.id.go_batterty_image;
        public static final int go_batterty_title = R.id.go_batterty_title;
        public static final int go_batterty_wn_native_layout = R.id.go_batterty_wn_native_layout;
        public static final int imo_click = R.id.imo_click;
        public static final int imo_close = R.id.imo_close;
        public static final int imo_des_ll = R.id.imo_des_ll;
        public static final int imo_des_tv = R.id.imo_des_tv;
        public static final int imo_icon = R.id.imo_icon;
        public static final int imo_image = R.id.imo_image;
        public static final int imo_title = R.id.imo_title;
        public static final int imo_wn_native_layout = R.id.imo_wn_native_layout;
        public static final int jiji_des = R.id.jiji_des;
        public static final int jiji_icon = R.id.jiji_icon;
        public static final int jiji_title = R.id.jiji_title;
        public static final int jiji_win_native_rl = R.id.jiji_win_native_rl;
        public static final int native_layout = R.id.native_layout;
        public static final int self_banner_close = R.id.self_banner_close;
        public static final int self_banner_tv = R.id.self_banner_tv;
        public static final int top_content_view = R.id.top_content_view;
        public static final int tuko_type1_click = R.id.tuko_type1_click;
        public static final int tuko_type1_des = R.id.tuko_type1_des;
        public static final int tuko_type1_icon = R.id.tuko_type1_icon;
        public static final int tuko_type1_title = R.id.tuko_type1_title;
        public static final int tuko_type2_click = R.id.tuko_type2_click;
        public static final int tuko_type2_close = R.id.tuko_type2_close;
        public static final int tuko_type2_des = R.id.tuko_type2_des;
        public static final int tuko_type2_image = R.id.tuko_type2_image;
        public static final int tuko_type2_title = R.id.tuko_type2_title;
        public static final int tuko_type2_wn_native_layout = R.id.tuko_type2_wn_native_layout;
        public static final int uc2_type2_wn_native_rl = R.id.uc2_type2_wn_native_rl;
        public static final int uc_type2_click = R.id.uc_type2_click;
        public static final int uc_type2_close = R.id.uc_type2_close;
        public static final int uc_type2_des = R.id.uc_type2_des;
        public static final int uc_type2_title = R.id.uc_type2_title;
        public static final int xender_type2_bt = R.id.xender_type2_bt;
        public static final int xender_type2_close = R.id.xender_type2_close;
        public static final int xender_type2_des = R.id.xender_type2_des;
        public static final int xender_type2_icon = R.id.xender_type2_icon;
        public static final int xender_type2_image = R.id.xender_type2_image;
        public static final int xender_type2_title = R.id.xender_type2_title;
        public static final int xender_type2_wn_native_layout = R.id.xender_type2_wn_native_layout;
        public static final int yen_type1_click = R.id.yen_type1_click;
        public static final int yen_type1_icon = R.id.yen_type1_icon;
        public static final int yen_type1_title = R.id.yen_type1_title;
        public static final int yen_type2_click = R.id.yen_type2_click;
        public static final int yen_type2_close = R.id.yen_type2_close;
        public static final int yen_type2_des = R.id.yen_type2_des;
        public static final int yen_type2_image = R.id.yen_type2_image;
        public static final int yen_type2_title = R.id.yen_type2_title;
        public static final int yen_type2_wn_native_layout = R.id.yen_type2_wn_native_layout;
    }

    public static final class Drawable {
        public static final int commdialog_parent_bg = R.drawable.commdialog_parent_bg;
        public static final int commdownward_parent_bg = R.drawable.commdownward_parent_bg;
        public static final int commupward_parent_bg = R.drawable.commupward_parent_bg;
        public static final int opera_click_bg = R.drawable.opera_click_bg;
    }

    public static final class Color {
        public static final int color_ff000000 = R.color.color_ff000000;
        public static final int color_ffa0a0a0 = R.color.color_ffa0a0a0;
    }

    public static final class Anim {
        public static final int ad_dialog_enter = R.anim.ad_dialog_enter;
        public static final int ad_downware_enter = R.anim.ad_downware_enter;
        public static final int ad_downware_exit = R.anim.ad_downware_exit;
        public static final int ad_upware_enter = R.anim.ad_upware_enter;
    }

    public static final class Strings {
        public static final int install = R.string.install;
        public static final int install_funny_video = R.string.install_funny_video;
    }
}
