/*
 * Shows one interstitial per show call, either an ad type picked by GlobalControlMgr from a
 * circular list or, failing that, the Xiaomi mediation full-screen interstitial. show saves its
 * arguments into fields, and isHaveExpand chooses the path. The native path initializes through
 * Entry.adInit, loads with a config that depends on orientation, and shows after
 * GlobalControlMgr.getDelayTime milliseconds. The expand path loads the chosen IHNAd with a
 * wrapping listener that forwards events, counts shows and drops back to the native ad on failure.
 * load does no loading, because all loading starts from show, and every callback reads the fields
 * saved by the latest show.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Interstitial implements IHNAd {

    /**
     * Created anew by each loadInterstitial call; the ad it delivers goes into
     * mMMFullScreenInterstitialAd, which is set only in the load callback and read when the
     * delayed show runs.
     */
    private MMAdFullScreenInterstitial adFullScreenInterstitial;
    private MMFullScreenInterstitialAd mMMFullScreenInterstitialAd;

    /**
     * Set by each show call and read later by asynchronous callbacks, so a second show before the
     * first finishes redirects the first one's pending events to the newer listener, activity and
     * pos id.
     */
    private Activity mActivity;
    /**
     * A copy of mShowParam without srcPosId and with isExpand set to true; it is handed to the
     * expand ad instead of the caller's object.
     */
    private JSONObject mShowParamExpand;
    private IHNAdListener mIHNAdListener;
    private JSONObject mShowParam;
    private ViewGroup mContainer;
    private String mPosId;

    /**
     * The circular list for the current srcPosId; isHaveExpand clears it on every show before
     * looking it up.
     */
    private List<JSONObject> adListData;
    /**
     * Per-type show counts and last show times, kept across shows on this instance; it stays null
     * until the first expand show, and getExpandType may receive it while still null.
     */
    private Map<String, String> adShowCount;
    private String typeName;
    /**
     * Comma-separated type names passed to getExpandType; each expand attempt restarts it as the
     * Interstitial type name followed by a comma.
     */
    private StringBuffer strFailType;
    private String mExpandId;
    /**
     * The expand ad in flight; null means none is pending, which makes a late onAdReady do
     * nothing.
     */
    private IHNAd expandAd;
    private IHNAdListener expandListener;

    @Override
    public void show(Activity activity, ViewGroup container, String posId,
                     JSONObject showParam, IHNAdListener adListener) {

        Ut.logI("展示插屏");
        mActivity = activity;
        mContainer = container;
        mIHNAdListener = adListener;
        mPosId = posId;
        mShowParam = showParam;

        // Both loading and showing start here, and every outcome reaches the caller only through
        // mIHNAdListener.
        isHaveExpand();
    }

    /**
     * Requires mMMFullScreenInterstitialAd to be set; its only caller is the load callback, which
     * assigns it just before the call.
     */
    public void showInterstitialAd(int timeDelay) {
        // Entry.isTop controls each Ut.v* reporting call in this class, and the caller's listener
        // is notified whatever its value.
        if (Entry.isTop) {
            Ut.vShow(mActivity, "miad", "1.8.1", GlobalControlMgr.AdTypeCTR.Interstitial.name(), mPosId);
        }

        // Runs on the main thread whatever thread the load callback used; for example, a timeDelay
        // of 500 shows the ad half a second after loading.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The listener is attached before showAd so that the shown, click and close events
                // reach it.
                mMMFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd adWrap) {
                        if (Entry.isTop) {
                            Ut.vOnShow(mPosId);
                        }
                        if (mIHNAdListener != null) {
                            mIHNAdListener.onAdShow();
                        }
                        // Feed ads are hidden while the interstitial is on screen, and onAdClosed
                        // resumes them.
                        Entry.hiddenFeedAd();
                        // Show and click are both sent to the CTR data: false for a show, true for
                        // a click.
                        GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Interstitial, false);
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd adWrap) {

                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd adWrap) {
                        if (Entry.isTop) {
                            Ut.vOnClick(mPosId);
                        }
                        if (mIHNAdListener != null) {
                            mIHNAdListener.onAdClick();
                        }
                        GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.Interstitial, true);
                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd adWrap) {
                        if (Entry.isTop) {
                            Ut.vOnClose(mPosId);
                        }
                        if (mIHNAdListener != null) {
                            mIHNAdListener.onAdDismissed();
                        }
                        Entry.resumeFeedAd();
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd adWrap) {
                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd adWrap, int errorCode, String msg) {
                        if (Entry.isTop) {
                            Ut.vOnFail(mPosId);
                        }
                        if (mIHNAdListener != null) {
                            mIHNAdListener.onAdFailed(new HNAdError(errorCode, msg));
                        }
                    }
                });
                // Shown in mActivity, the activity from the most recent show call.
                mMMFullScreenInterstitialAd.showAd(mActivity);
            }
        }, timeDelay);
    }

    /**
     * Saves nothing and loads nothing. It only reports ready at once, because the real load
     * happens when show calls isHaveExpand.
     */
    public void load(final Activity activity, ViewGroup container, final String posId, JSONObject showParam, IHNAdListener adListener) {

        Ut.logI("加载插屏");

        if (adListener != null) {
            adListener.onAdReady();
        }
    }

    /**
     * Always true, which matches load reporting ready without loading anything.
     */
    public boolean isReady() {
        return true;
    }

    @Override
    public void setVisibility(boolean isVisibility) {

    }

    public void entryAdScenario(String posId) {

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    /**
     * Clears the container that expand ads were given through mContainer.
     */
    @Override
    public void onDestroy(Activity activity) {

        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }


    /**
     * Uses the expand path only when showParam names a srcPosId that has a circular list with at
     * least one entry. Any other case loads the native interstitial. An exception (a null
     * mShowParam among them) returns false and is reported to the listener as a failure.
     */
    public boolean isHaveExpand() {

        boolean result = false;

        try {
            // Each show starts without a list, so a show without srcPosId gets the native ad.
            adListData = null;
            // optString gives an empty string when the key is missing, so a show without srcPosId
            // skips the lookup. A null mShowParam throws here and ends up in the catch.
            String srcPosId = mShowParam.optString("srcPosId");
            if (!TextUtils.isEmpty(srcPosId)) {
                if (GlobalControlMgr.isHaveCircular(srcPosId)) {
                    adListData = GlobalControlMgr.getExpandAdData(srcPosId);
                    Ut.logD("ad list ===========================" + adListData.toString());
                }
            }

            if (adListData != null && adListData.size() > 0) {
                // A deep copy made by a string round trip, so the edits below leave the caller's
                // showParam untouched.
                mShowParamExpand = new JSONObject(mShowParam.toString());
                // srcPosId was non-empty to reach this branch, so this check always passes here.
                if (mShowParamExpand.has("srcPosId")) {
                    mShowParamExpand.remove("srcPosId");
                    mShowParamExpand.put("isExpand", true);
                }
                if (strFailType == null) {
                    strFailType = new StringBuffer();
                }
                // Cleared so that failed types from an earlier show do not leave out types for
                // this one.
                strFailType.setLength(0);
                strFailType.append(GlobalControlMgr.AdTypeCTR.Interstitial.name()).append(",");
                result = getTargetHNAd();
            } else {
                // The native path leaves result false, even when that load goes on to succeed.
                loadInterstitial();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mIHNAdListener != null) {
                mIHNAdListener.onAdFailed(new HNAdError(e.toString()));
            }
        }

        return result;
    }

    /**
     * Chooses an expand ad type from the list, the show counts and the failed types, then loads
     * that ad. An empty type, a type with no IHNAd, or one with no pos id falls back to the native
     * interstitial.
     */
    public boolean getTargetHNAd() {

        // An empty name means no type is eligible given the counts and the fail list, and the
        // native interstitial is used instead.
        typeName = GlobalControlMgr.getExpandType(adListData, adShowCount, strFailType.toString());
        Ut.logD("ad expandAdType =========================== " + typeName);
        if (!TextUtils.isEmpty(typeName)) {
            expandAd = GlobalControlMgr.getHNAdForType(typeName);
            if (expandAd != null) {
                mExpandId = GlobalControlMgr.getAdDataListPosId(adListData, typeName);
                Ut.logD("ad expandAd ID =========================== " + mExpandId);
                if (!TextUtils.isEmpty(mExpandId)) {

                    // Wraps the caller's listener: events are passed through, and the Feed and
                    // failure cases get extra handling.
                    expandListener = new IHNAdListener() {
                        @Override
                        public void onAdShow() {
                            if (mIHNAdListener != null) {
                                mIHNAdListener.onAdShow();
                            }
                            // Counted under typeName at show time, which feeds later getExpandType
                            // choices on this instance.
                            addShowCount();
                            // For a Feed type, feed ads are hidden here and resumed in
                            // onAdDismissed, matching the native path's hide and resume.
                            if (typeName.equals(GlobalControlMgr.AdTypeCTR.Feed.name())) {
                                Entry.hiddenFeedAd();
                            }
                        }

                        @Override
                        public void onAdFailed(HNAdError error) {
                            Ut.logD("ad load fail ===========================" + typeName + " msg :" + error.toString());
                            // A failed expand ad is not reported to the caller; the native
                            // interstitial loads in its place and its result is reported instead.
                            expandAd = null;
                            loadInterstitial();
                        }

                        @Override
                        public void onAdReady() {

                            // expandAd is null after a failure or dismissal, so a late ready event
                            // from that ad is ignored.
                            if (expandAd == null) {
                                Ut.logD("ad load expandAd ===========================" + " null");
                                return;
                            }

                            // A Feed ad is made visible rather than shown. A Splash ad uses
                            // Splash's stored pos id and params when both are set. Any other type
                            // shows with the expand id and the copied params.
                            if (typeName.equals(GlobalControlMgr.AdTypeCTR.Feed.name())) {
                                expandAd.setVisibility(true);
                            } else if (typeName.equals(GlobalControlMgr.AdTypeCTR.Splash.name())
                                    && !TextUtils.isEmpty(Splash.mPosId) && Splash.mShowParam != null) {
                                expandAd.show(mActivity, mContainer, Splash.mPosId, Splash.mShowParam, expandListener);
                            } else {
                                expandAd.show(mActivity, mContainer, mExpandId, mShowParamExpand, expandListener);
                            }
                        }

                        @Override
                        public void onAdClick() {
                            if (mIHNAdListener != null) {
                                mIHNAdListener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdDismissed() {
                            if (mIHNAdListener != null) {
                                mIHNAdListener.onAdDismissed();
                            }

                            // Cleared so that a late onAdReady from the dismissed ad is ignored.
                            expandAd = null;
                            if (typeName.equals(GlobalControlMgr.AdTypeCTR.Feed.name())) {
                                Entry.resumeFeedAd();
                            }
                        }

                        @Override
                        public void onAdReward() {
                            if (mIHNAdListener != null) {
                                mIHNAdListener.onAdReward();
                            }
                        }

                    };
                    // The ad reports through expandListener, whose onAdReady starts the show.
                    expandAd.load(mActivity, mContainer, mExpandId, mShowParamExpand, expandListener);
                } else {
                    loadInterstitial();
                }
            } else {
                loadInterstitial();
            }
        } else {
            loadInterstitial();
        }

        // False whenever the native fallback ran, including a failure reported synchronously
        // inside expandAd.load, because onAdFailed nulls expandAd.
        return null != expandAd;
    }

    /**
     * Records how many times the current expand type has been shown, plus the last show time in
     * milliseconds, as strings. The count is read and written under typeName, which is the key
     * GlobalControlMgr.getExpandType looks it up by.
     */
    public void addShowCount() {

        if (adShowCount == null) {
            adShowCount = new HashMap<>();
        }

        if (adShowCount.containsKey(typeName)) {
            String value = adShowCount.get(typeName);
            // For example, a stored "2" becomes "3". The value is parsed back from the string on
            // every show.
            int count = Integer.parseInt(value) + 1;
            adShowCount.put(typeName, count + "");

        } else {
            adShowCount.put(typeName, 1 + "");
        }

        // Stored in the same map as the counts, under keys such as "Feed_showTime" for a type
        // named Feed, so getExpandType receives both kinds of key.
        adShowCount.put(typeName + "_showTime", System.currentTimeMillis() + "");
    }


    /**
     * Initializes the SDK through Entry.adInit first; every call builds a new loader and starts a
     * new load that shows as soon as it arrives.
     */
    public void loadInterstitial() {
        Entry.adInit(mActivity, new Entry.IAdInitListener(){

            @Override
            public void onSuccess() {
                // Uses mPosId from show, not mExpandId, so the fallback loads the caller's own
                // placement.
                adFullScreenInterstitial = new MMAdFullScreenInterstitial(mActivity, mPosId);
                adFullScreenInterstitial.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                // Landscape uses 1920 by 1080 images and a 450 by 300 view with horizontal video,
                // and portrait swaps each pair.
                if (Ut.isScreenOriatationLandscape(mActivity)) {
                    adConfig.imageWidth = 1920;
                    adConfig.imageHeight = 1080;
                    adConfig.viewWidth = 450;
                    adConfig.viewHeight = 300;
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                } else {
                    adConfig.imageWidth = 1080;
                    adConfig.imageHeight = 1920;
                    adConfig.viewWidth = 300;
                    adConfig.viewHeight = 450;
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                }
                adConfig.setInsertActivity(mActivity);
                adFullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                        if (mIHNAdListener != null) {
                            mIHNAdListener.onAdFailed(new HNAdError(mmAdError.errorCode, mmAdError.toString()));
                        }
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // A load callback with a null ad is reported as a failure instead of being
                        // shown.
                        if (null != mmFullScreenInterstitialAd) {
                            mMMFullScreenInterstitialAd = mmFullScreenInterstitialAd;
                            // There is no separate ready step: the ad is shown straight after it
                            // loads.
                            showInterstitialAd(GlobalControlMgr.getDelayTime());
                        } else {
                            if (mIHNAdListener != null) {
                                mIHNAdListener.onAdFailed(new HNAdError("null == mmFullScreenInterstitialAd"));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                if (mIHNAdListener != null) {
                    mIHNAdListener.onAdFailed(new HNAdError(msg));
                }
            }
        });
    }
}
