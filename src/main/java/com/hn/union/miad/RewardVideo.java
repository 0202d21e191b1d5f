/*
 * Loads one Xiaomi mediation reward video and plays it on request. load saves the arguments and
 * calls loadRewardVideo, which initializes through Entry.adInit, loads the ad, stores it and sets
 * isReady before reporting onAdReady. show plays the stored ad after a delay when it is ready.
 * Otherwise it reports failure and starts a new load. Closing or a play error clears isReady, so
 * each loaded ad plays at most once before another load. The listener, activity and pos id used by
 * playback events are the ones saved by the last load.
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
import android.widget.Toast;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONObject;

public class RewardVideo implements IHNAd {

    /**
     * Kept after it closes; the isReady flag, not this reference, decides whether it can play
     * again.
     */
    private MMRewardVideoAd mMMRewardVideoAd;
    private MMAdRewardVideo mAdRewardVideo;
    private IHNAdListener mAdListener;
    private ViewGroup mContainer;
    private Activity mActivity;
    private JSONObject mShowParam;
    private String mPosId;
    /**
     * Read from showParam in load; true suppresses the toast that isReady() posts when no ad is
     * ready.
     */
    private boolean isCloseLoadTip;

    /**
     * Set true only when a load delivers a non-null ad. Set false on a null ad, init failure,
     * close or play error.
     */
    private boolean isReady = false;

    @Override
    public void show(final Activity activity, ViewGroup container, String posId,
                     JSONObject showParam, IHNAdListener adListener) {
        Ut.logI("开始播放激励视频广告");

        // Checks the field directly, not isReady(), so this check never posts the toast.
        if (mMMRewardVideoAd != null && isReady) {
            // Read from the params saved by the last load, not from this call's showParam. For
            // example, a showAdDelayTime of 800 waits 800 ms, while 0 or a missing key falls back
            // to GlobalControlMgr.getDelayTime.
            int showAdDelayTime = mShowParam.optInt("showAdDelayTime");
            int delayTime;
            if (showAdDelayTime > 0) {
                delayTime = showAdDelayTime;
            } else {
                delayTime = GlobalControlMgr.getDelayTime();
            }
            showVideoAd(delayTime);
        } else {
            // When nothing is ready, the failure goes to this caller's listener, and then a reload
            // starts with the new arguments. Nothing plays on this call; a later show has to use
            // the reloaded ad.
            Ut.logI("xiaomi video not ready");
            if (adListener != null) {
                adListener.onAdFailed(new HNAdError("xiaomi video not ready"));
            }

            load(activity, container, posId, showParam, adListener);
        }
    }

    public void loadRewardVideo() {
        Entry.adInit(mActivity, new Entry.IAdInitListener(){

            @Override
            public void onSuccess() {
                // Checked after init, so an empty pos id is reported through the listener and the
                // SDK loader is never created.
                if (TextUtils.isEmpty(mPosId)) {
                    if (mAdListener != null) {
                        mAdListener.onAdFailed(new HNAdError("posId is null"));
                    }
                    return;
                }

                mAdRewardVideo = new MMAdRewardVideo(mActivity, mPosId);
                mAdRewardVideo.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 1080;
                adConfig.imageHeight = 1920;
                adConfig.rewardCount = 1;
                adConfig.rewardName = "金币";
                adConfig.userId = "123";
                adConfig.setRewardVideoActivity(mActivity);
                // The video orientation follows the activity's current configuration at load time.
                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                } else {
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                }
                mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                        if (null != ad) {
                            mMMRewardVideoAd = ad;
                            isReady = true;
                            if (mAdListener != null) {
                                mAdListener.onAdReady();
                            }
                        } else {
                            isReady = false;
                            if (mAdListener != null) {
                                mAdListener.onAdFailed(new HNAdError("null == mmMMRewardVideoAd"));
                            }
                        }
                    }

                    public void onRewardVideoAdLoadError(MMAdError adError) {
                        if (mAdListener != null) {
                            mAdListener.onAdFailed(new HNAdError(adError.errorCode, adError.toString()));
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                isReady = false;
                if (mAdListener != null) {
                    mAdListener.onAdFailed(new HNAdError(msg));
                }
            }
        });
    }

    /**
     * Readiness is checked again after the delay because a close or error may clear it in the
     * meantime. This check goes through isReady(), so it can post the toast unless isCloseLoadTip
     * is set.
     */
    public void showVideoAd(int timeMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMMRewardVideoAd == null || !isReady()) {
                    if (null != mAdListener) {
                        mAdListener.onAdFailed(new HNAdError("The video is not ready."));
                    }
                } else {
                    Ut.logI("开始播放激励视频广告");
                    if (Entry.isTop) {
                        Ut.vShow(mActivity, "miad", "1.8.1", GlobalControlMgr.AdTypeCTR.RewardVideo.name(), mPosId);
                    }
                    // Attached before showAd so that every playback event reaches the listener
                    // saved by the last load.
                    mMMRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        public void onAdShown(MMRewardVideoAd rewardVideoAd) {
                            if (Entry.isTop) {
                                Ut.vOnShow(mPosId);
                            }
                            if (null != mAdListener) {
                                mAdListener.onAdShow();
                            }
                            // Show and click are both sent to the CTR data: false for a show, true
                            // for a click.
                            GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.RewardVideo, false);
                        }

                        public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {
                        }

                        public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
                            if (Entry.isTop) {
                                Ut.vOnClick(mPosId);
                            }
                            if (null != mAdListener) {
                                mAdListener.onAdClick();
                            }
                            GlobalControlMgr.setDataForCTR(GlobalControlMgr.AdTypeCTR.RewardVideo, true);
                        }

                        public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
                            // Marks the ad as used, so the next show reports failure and reloads
                            // instead of replaying it.
                            isReady = false;
                            if (Entry.isTop) {
                                Ut.vOnClose(mPosId);
                            }
                            if (null != mAdListener) {
                                mAdListener.onAdDismissed();
                            }
                        }

                        public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward reward) {
                            if (null != mAdListener) {
                                mAdListener.onAdReward();
                            }
                        }

                        public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {
                        }

                        public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError error) {
                            // A play error also marks the ad as used, so the next show triggers a
                            // reload.
                            isReady = false;
                            if (Entry.isTop) {
                                Ut.vOnFail(mPosId);
                            }
                            if (null != mAdListener) {
                                mAdListener.onAdFailed(new HNAdError(error.toString()));
                            }
                        }
                    });

                    mMMRewardVideoAd.showAd(mActivity);
                }
            }
        }, timeMillis);
    }


    @Override
    public void load(final Activity activity, ViewGroup container, final String posId,
                     JSONObject showParam, IHNAdListener adListener) {

        // Overwrites all shared state, including the listener that later playback events go to.
        mAdListener = adListener;
        mActivity = activity;
        mContainer = container;
        mShowParam = showParam;
        mPosId = posId;
        // optBoolean gives false for a missing key, so the toast is on unless the params ask to
        // turn it off.
        isCloseLoadTip = showParam.optBoolean("isCloseLoadTip");

        loadRewardVideo();
    }

    @Override
    public boolean isReady() {
        // Both the stored ad and the flag are needed; for example, an ad that has closed still has
        // a reference, but its flag is false.
        boolean rdy = mMMRewardVideoAd != null && isReady;
        Ut.logI("reward video isReady = " + rdy);

        if (!isCloseLoadTip) {
            if (!rdy && null != mActivity) {
                // Posted to the main looper, so the toast can be shown even when isReady is called
                // from another thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "暂无广告，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        return rdy;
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

    @Override
    public void onDestroy(Activity activity) {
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
}
