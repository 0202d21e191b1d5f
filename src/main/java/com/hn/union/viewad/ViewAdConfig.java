package com.hn.union.viewad;

public class ViewAdConfig {

    public static String inPos;//插屏广告位id
    public static String fuPos;//全屏广告位id
    public static String fePos;//原生广告位id
    public static String baPos;//banner广告位id
    public static final String IN_POS_KEY = "in_pos";
    public static final String FU_POS_KEY = "fu_pos";
    public static final String FE_POS_KEY = "fe_pos";
    public static final String BA_POS_KEY = "ba_pos";
    public static final String BA_POS_REF_TIME_KEY = "ba_pos_ref_time";


    //广告类型
    public static final String BATF_TYPE = "batf";//banner
    public static final String FETF_TYPE = "fetf";//原生
    public static final String FUTF_TYPE = "futf";//全屏
    public static final String ITF_TYPE = "itf";//插屏

    public static final String SDK_NAME = "viewad";
    public static final String SDK_VERSION = "1.0.4";
    public static final String HNAD_CLASS = "com.hn.union.ad.sdk.api.HNAd";
    public static final String HN_SPLASH_ACTIVITY_CLASS = "com.hn.union.ad.sdk.api.HNSplashActivity";
    public static final String BBC_ACTIVITY_CLASS = "com.ks.actv.bbc.Game3dXStartActivity";
    public static final String BB_ACTIVITY_CLASS = "com.recy.sloit.BBActivity";
    public static final String MAIN_ACTIVITY_CLASS = "com.heygame.main.MainActivity";
    public static final String PROXY_ACTIVITY_CLASS = "com.nearme.game.sdk.component.proxy.ProxyActivity";
    public static final String NO_JAR_MSG = "找不到jar主类...";
    public static final String DED_INIT_TIME_KEY = "ded_init_time";
    public static final String IS_SC_WC_KEY = "is_sc_wc";
    public static final String COOL_TIME_SC_KEY = "cool_time_sc";
    public static final String BA_AUTO_REF_CLOSE_KEY = "ba_auto_ref_close";
    public static final String GM_NAME_KEY = "gm_name";
    public static final String EMPTY_PARAM_MSG = "参数为空";

    public static final int DEFAULT_COOL_TIME = 30;
    public static final int DEFAULT_LIMIT = 50;
    public static final int DEFAULT_VIEW_LEVEL = 0;
    public static final int DEFAULT_DED_INIT_TIME = 5;
    public static final String COOL_TIME_KEY = "cool_time";
    public static final String SHOW_PROB_KEY = "show_prob";
    public static final String VIEW_LEVEL_KEY = "view_level";
    public static final String[] EMPTY_ARRAY = new String[0];
    public static int coolTime = DEFAULT_COOL_TIME;
    public static int currentLevel = DEFAULT_VIEW_LEVEL;
    //服务器下发等级
    public static int serverLevel = 1;
    public static int dedInitTime = DEFAULT_DED_INIT_TIME;
    public static boolean isScWc = false;
    public static int coolTimeSc = DEFAULT_COOL_TIME;
    public static long baRefreshTime = 10000;
    public static boolean baAutoRefClose = true;

}
