/*
 * Shows a full-screen splash ad through MMAdSplash, but only after Entry.adInit reports success,
 * and reports every outcome to the caller's IHNAdListener. show() clears the container and stores
 * the position id and params in static fields. Its init callback turns away the first show of the
 * process; on later calls it builds a screen-sized config and loads the ad straight into the
 * container. The SDK's show, click, skip, dismiss and error callbacks are passed on to the
 * listener, and for skip, dismiss and error the container is cleared on the UI thread. load()
 * fetches nothing and only signals ready.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.json.JSONObject;

public class Splash  implements IHNAd {
    private MMAdSplash mMMAdSplash;
    /**
     * Static, so one flag serves every Splash instance in the process; it starts false, so the
     * first successful init is answered with a failure instead of an ad and every later show goes
     * on to load.
     */
    private static boolean firstNoShow;
    /**
     * Overwritten by each show call; the ad callbacks read this field instead of the posId
     * argument, so they report whichever id the latest show stored.
     */
    public static String mPosId;
    public static JSONObject mShowParam;

    @Override
    public boolean isReady() {
        // Always true, matching load(), which reports ready at once; the real request happens in
        // show.
        return true;
    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity context, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfig) {

    }

    @Override
    public void setVisibility(boolean b) {

    }

    @Override
    public void entryAdScenario(String s) {

    }

    @Override
    public void show(final Activity context, final ViewGroup container, final String posId, JSONObject showParam, final IHNAdListener adListener) {
        if (null != container) {
            container.removeAllViews();
        }
        mPosId = posId;
        mShowParam = showParam;

        Entry.IAdInitListener listener = new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                // Example: the first show after launch finds false, sets it true and fails with
                // "first show not"; a second show finds true and goes on to load.
                if (!firstNoShow) {
                    Ut.logI("首次开屏不展示。");
                    firstNoShow = true;
                    adListener.onAdFailed(new HNAdError("first show not"));
                    return;
                }

                if (Entry.isTop) Ut.vShow(context, "miad", "1.8.1", GlobalControlMgr.AdTypeCTR.Splash.name(), posId);
                // A new instance is built on every show, replacing the previous one in
                // mMMAdSplash, and onCreate runs on it before load.
                mMMAdSplash = new MMAdSplash(context, posId);
                mMMAdSplash.onCreate();
                Resources resources = context.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();

                //MMAdConfig是对开屏广告进行设置的类，包括关于广告尺寸，定时器配置,设备信息等
                MMAdConfig splashAdConfig = new MMAdConfig();
                splashAdConfig.supportDeeplink = true;
                //设置广告图片尺寸与屏幕同样大
                splashAdConfig.imageHeight = dm.heightPixels;
                // Image size is taken from the display metrics, e.g. 1080 by 2340 on such a
                // screen, so the ad is requested at full-screen size.
                splashAdConfig.imageWidth = dm.widthPixels;
                //设置开屏的超时时间
                splashAdConfig.splashAdTimeOut = 4000;
                //设置容器的Activity
                splashAdConfig.setSplashActivity(context);
                ///要显示广告的容器
                splashAdConfig.setSplashContainer(container);
                mMMAdSplash.load(splashAdConfig, new MMAdSplash.SplashAdInteractionListener() {
                    @Override
                    public void onAdDismissed() {
                        if (Entry.isTop) Ut.vOnClose(mPosId);
                        // View changes must run on the UI thread, so clearing is posted there; the
                        // listener call below does not wait for it and may run before the views
                        // are gone.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != container)
                                    container.removeAllViews();
                            }
                        });
                        if (adListener != null) adListener.onAdDismissed();
                    }

                    @Override
                    public void onAdClicked() {
                        if (Entry.isTop) Ut.vOnClick(mPosId);
                        if (adListener != null) adListener.onAdClick();
                        // A click records true for the Splash type, while onAdShow records false.
                        GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Splash, true);
                    }

                    @Override
                    public void onAdShow() {
                        if (Entry.isTop) Ut.vOnShow(mPosId);
                        if (adListener != null) adListener.onAdShow();
                        GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Splash, false);
                    }

                    @Override
                    public void onError(MMAdError mmAdError) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != container)
                                    container.removeAllViews();
                            }
                        });
                        // The SDK error code and its text are passed on, so the caller sees the
                        // underlying reason.
                        if (adListener != null) adListener.onAdFailed(new HNAdError(mmAdError.errorCode, mmAdError.toString()));
                    }

                    @Override
                    public void onAdSkip() {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != container)
                                    container.removeAllViews();
                            }
                        });
                        if (Entry.isTop) Ut.vOnClose(mPosId);
                        if (adListener != null) adListener.onAdDismissed();
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                // Init failure ends the request before any MMAdSplash is created and passes the
                // init message to the listener.
                if (Entry.isTop) Ut.vOnFail(mPosId);
                if (adListener != null) adListener.onAdFailed(new HNAdError(msg));
            }
        };

        Entry.adInit(context, listener);
    }

    @Override
    public void load(final Activity context, ViewGroup container, String posId, JSONObject showParam, final IHNAdListener adListener) {if(adListener!=null)adListener.onAdReady();}
}
