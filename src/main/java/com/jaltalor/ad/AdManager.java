/*
 * Central registry and dispatcher for the game's ad slots, built on HNCUnionSDK. init stores the
 * activity and initAd fills adMap with one AdBase per AdConfig tag; after that, callers show or
 * hide ads by tag through showAd and hideAd. showAd first refuses overlapping full-screen ads. It
 * then enforces a cooldown between interstitials through the shared static cpLastShowTime, which
 * InterstitialAd.hide also updates. The Activity lifecycle methods pass each event on to every ad
 * whose SDK object has been created.
 */
package com.jaltalor.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.jaltalor.common.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static AdManager instance;
    private Activity activity;
    /**
     * Time in ms of the last interstitial request or hide. 0 means none yet, which makes showAd
     * skip the cooldown check.
     */
    public static long cpLastShowTime = 0;
    public static long cp4IntervalTime = 60000;
    /**
     * Minimum gap in ms between interstitials, checked in showAd.
     */
    public static long cpCoolTime = 15000;

    /**
     * Lazily creates the shared instance. The ad classes get the activity through
     * inst().getActivity() when they build their SDK objects.
     */
    public static AdManager inst() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any ad loads, because each ad class builds its HNAd with the activity stored
     * here; until then getActivity returns null.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Registers each slot under its AdConfig tag, with that tag as its adPosName and a 600000 ms
     * (10 minute) expiry. The shown constructors only store fields, so loading starts on the first
     * show or update. Calling this again replaces every entry with a new, unloaded object.
     */
    public void initAd() {
        BannerAd hf = new BannerAd(AdConfig.BANNER, AdConfig.BANNER_01_POS_ID, 600000);
        adMap.put(AdConfig.BANNER, hf);

        RewardVideoAd jl = new RewardVideoAd(AdConfig.REWARD_VIDEO, AdConfig.REWARD_VIDEO_01_POS_ID, 600000);
        adMap.put(AdConfig.REWARD_VIDEO, jl);

        InterstitialAd cp1 = new InterstitialAd(AdConfig.INTERS_IMAGE1, AdConfig.INTERS_IMAGE_01_POS_ID, 600000);
        adMap.put(AdConfig.INTERS_IMAGE1, cp1);

        InterstitialAd cp2 = new InterstitialAd(AdConfig.INTERS_IMAGE2, AdConfig.INTERS_IMAGE_02_POS_ID, 600000);
        adMap.put(AdConfig.INTERS_IMAGE2, cp2);

        InterstitialAd cp3 = new InterstitialAd(AdConfig.INTERS_IMAGE3, AdConfig.INTERS_IMAGE_03_POS_ID, 600000);
        adMap.put(AdConfig.INTERS_IMAGE3, cp3);

        InterstitialAd cp4 = new InterstitialAd(AdConfig.INTERS_IMAGE4, AdConfig.INTERS_IMAGE_04_POS_ID, 600000);
        adMap.put(AdConfig.INTERS_IMAGE4, cp4);

        FullVideoAd qp = new FullVideoAd(AdConfig.FULL_VIDEO, AdConfig.FULL_VIDEO_01_POS_ID, 600000);
        adMap.put(AdConfig.FULL_VIDEO, qp);

        FeedAd ys1 = new FeedAd(AdConfig.FEED1, AdConfig.FEED1_01_POS_ID, 600000);
        adMap.put(AdConfig.FEED1, ys1);

    }

    /**
     * Keyed by AdConfig tag. HashMap order is unspecified, so the checkCpQp scan and the lifecycle
     * forwarding visit the ads in no fixed order.
     */
    private Map<String, AdBase> adMap = new HashMap<>();

    /**
     * Returns the ready state as it was before any reload. When not ready, it starts a load
     * without auto-show, so a later call may return true.
     */
    public boolean isRewardReady() {
        AdBase jl = adMap.get(AdConfig.REWARD_VIDEO);
        if (jl != null) {
            boolean ready = jl.isReady();
            if (!ready) {
                jl.load(false, null);
            }
            return ready;
        } else {
            LogUtils.e("激励视频没有初始化");
        }
        return false;
    }

    public void preloadRewardVideo() {
        AdBase jl = adMap.get(AdConfig.REWARD_VIDEO);
        // Loads only when the entry already has an SDK object from getAd; otherwise nothing
        // happens.
        if (jl != null && jl.getAd() != null) {
            jl.load(false, null);

        }
    }

    /**
     * Prevents stacking full-screen ads. A null tag fails. A tag containing FULL_VIDEO or
     * INTERS_IMAGE fails while any registered ad whose name contains either of them is showing.
     * Every other tag passes.
     */
    public boolean checkCpQp(String tag) {
        if (tag != null) {
            if (tag.contains(AdConfig.FULL_VIDEO) || tag.contains(AdConfig.INTERS_IMAGE)) {
                for (String key : adMap.keySet()) {
                    AdBase ad = adMap.get(key);
                    if (ad != null && ad.isShow() && (ad.adPosName.contains(AdConfig.INTERS_IMAGE) || ad.adPosName.contains(AdConfig.FULL_VIDEO))) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean showAd(String tag) {

        if (!checkCpQp(tag)) {
            return false;
        }

        // Cooldown for interstitial tags: with cpLastShowTime 100000 and now 110000, the gap of
        // 10000 is under cpCoolTime 15000, so nothing is shown.
        if (tag.contains(AdConfig.INTERS_IMAGE)) {
            if (cpLastShowTime > 0) {
                if (System.currentTimeMillis() - cpLastShowTime < cpCoolTime) {
                    return false;
                }
            }
        }

        AdBase ad = adMap.get(tag);
        if (ad != null) {
            // An ad already showing is not shown again and gives false. true only means a show was
            // requested: an ad that wasn't ready just loads and appears later from its onAdReady.
            if (!ad.isShow()) {
                ad.show(null);

                if (tag.contains(AdConfig.INTERS_IMAGE)) {
                    // Stamped at request time, so the cooldown starts even if the ad appears
                    // later. InterstitialAd.hide stamps it again when the ad goes away.
                    cpLastShowTime = System.currentTimeMillis();
                }

                return true;
            }
        } else {
            LogUtils.e(tag + "没有初始化");
        }
        return false;
    }

    // 在游戏结束页展示全屏广告
    public void showAdOnGameOver() {
        // The AdApi tag calls bracket the full-video request, which still goes through showAd's
        // checks and may display nothing.
        AdApi.getTagNum("game_over");
        showAd(AdConfig.FULL_VIDEO);
        AdApi.addTagNum("game_over");
    }

    /**
     * An unknown tag only logs an error. What hide does depends on the class: full-video and
     * interstitial just clear their show flag.
     */
    public void hideAd(String tag) {
        AdBase ad = adMap.get(tag);
        if (ad != null) {
            LogUtils.e("hideAd " + tag);
            ad.hide();
        } else {
            LogUtils.e(tag + "没有初始化");
        }
    }

    /**
     * This and each lifecycle method below call into HNCUnionSDK, then pass the event to every ad
     * whose getAd is non-null. Slots that have never loaded are skipped.
     */
    public void onStart(Activity activity) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onStart();
            }
        }
    }

    public void onRestart(Activity activity) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onRestart();
            }
        }
    }

    public void onResume(Activity activity) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onResume();
            }
        }
    }

    public void onPause(Activity activity) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onPause();
            }
        }

    }

    public void onStop(Activity activity) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onStop();
            }
        }
    }

    public void onDestroy(Activity activity) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onDestroy();
            }
        }

    }

    public void onNewIntent(Activity activity, Intent intent) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onNewIntent(intent);
            }
        }

    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onSaveInstanceState(bundle);
            }
        }

    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        HNCUnionSDK.onStart(activity);
        for (String key : adMap.keySet()) {
            AdBase ad = adMap.get(key);
            if (ad != null && ad.getAd() != null) {
                ad.getAd().onConfigurationChanged(configuration);
            }
        }
    }
}
