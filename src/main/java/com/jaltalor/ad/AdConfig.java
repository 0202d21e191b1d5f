/*
 * Ad identifiers: numeric position ids passed to the ad SDK, as the splash screen does, and short
 * slot names that callers pass to AdManager.
 */
package com.jaltalor.ad;

public class AdConfig {
    public final static String MEDIA_ID = "";

    // 开屏
    public final static String SPLASH_AD_01_POS_ID = "1000002459";
    // 激励
    public final static String REWARD_VIDEO_01_POS_ID = "1000002461";
    // 插屏
    public static String INTERS_IMAGE_01_POS_ID = "1000002462";
    /**
     * The interstitial and full-screen video ids are not final, so they can be reassigned at run
     * time, unlike the splash, reward, banner and feed ids.
     */
    public static String INTERS_IMAGE_02_POS_ID = "1000002463";
    public static String INTERS_IMAGE_03_POS_ID = "1000002464";
    public static String INTERS_IMAGE_04_POS_ID = "1000002465";

    // 插屏视频
    public static String FULL_VIDEO_01_POS_ID = "1000002456";
    // 横幅
    public final static String BANNER_01_POS_ID = "1000002458";
    // 信息流
    public final static String FEED1_01_POS_ID = "1000002457";

    // 激励
    public final static String REWARD_VIDEO = "jl";

    // 插屏
    public final static String INTERS_IMAGE = "cp";
    /**
     * Numbered names are separate interstitial slots; AdxActivity uses cp3 for idle time and cp4
     * for its timed show.
     */
    public final static String INTERS_IMAGE1 = "cp1";
    public final static String INTERS_IMAGE2 = "cp2";
    public final static String INTERS_IMAGE3 = "cp3";
    public final static String INTERS_IMAGE4 = "cp4";

    // 插屏视频
    public final static String FULL_VIDEO = "qp";

    // 横幅
    public final static String BANNER = "hf";

    // 信息流
    public final static String FEED1 = "ys1";
}
