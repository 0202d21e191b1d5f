/*
 * Full-screen video slot that builds a new HNAd on each load and fetches with loadAd, unlike the
 * banner, which reuses one object. When isReady is true, show calls showAd on the SDK object;
 * otherwise it loads with auto-show, and onAdReady calls show again once the video has arrived.
 * hide only clears the show flag, which AdManager reads through isShow to block other full-screen
 * ads.
 */
package com.jaltalor.ad;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.jaltalor.common.LogUtils;

public class FullVideoAd extends AdBase {

    private HNAd fullVideo;
    private boolean isVideo = false;

    public FullVideoAd(String tag, String adPosId, long expireTime) {
        adPosName = tag;
        this.adPosId = adPosId;
        this.expireTime = expireTime;
    }

    @Override
    public void show(AdCallback showCallback) {
        this.showCallback = showCallback;

        LogUtils.e("FeedAd show:" + adPosName + "," + adPosId);
        if (fullVideo != null) {
            // Not ready or expired means a new load with auto-show rather than a display.
            if (!isReady()) {
                load(true, showCallback);
            } else {
                // show becomes true at request time, before onAdShow confirms it, so AdManager
                // treats the video as on screen from here.
                fullVideo.showAd(adPosId);
                show = true;
            }
        } else {
            load(true, showCallback);
        }
    }

    @Override
    public void update() {
        LogUtils.e("FullVideoAd update:" + adPosName + "," + adPosId);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < updateInterval) {
            LogUtils.e("FullVideoAd update interval limited");
            return;
        }
        // Silent reload, only when not ready. lastUpdateTime marks the last reload for the
        // throttle.
        if (!isReady()) {
            lastUpdateTime = currentTime;
            ready = false;
            showCallback = null;

            LogUtils.e("FullVideoAd update load");
            load(false, null);
        }
    }

    @Override
    protected void load(final boolean willShow, AdCallback adCallback) {
        LogUtils.e("FullVideoAd load:" + adPosName + "," + adPosId);
        this.adCallback = adCallback;

        // Each load replaces the previous HNAd and its listener. The listener captures this call's
        // willShow, while the callback is read from the field.
        fullVideo = new HNAd(AdManager.inst().getActivity()
                , new IHNAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.e("FullVideoAd onAdReady");
                reqSucceedTime = System.currentTimeMillis();
                ready = true;
                if (willShow) {
                    show(FullVideoAd.this.adCallback);
                }
            }

            @Override
            public void onAdFailed(HNAdError hnAdError) {
                LogUtils.e("FullVideoAd onAdFailed" + hnAdError);
                ready = false;
            }

            @Override
            public void onAdClick() {
                LogUtils.e("FullVideoAd onAdClick");
                ready = false;
                show = false;
                hide();
            }

            @Override
            public void onAdShow() {
                LogUtils.e("FullVideoAd onAdShow");
                show = true;
            }

            @Override
            public void onAdDismissed() {
                LogUtils.e("FullVideoAd onAdClose");
                // Clears ready so the next show fetches a new video.
                ready = false;
                show = false;
                hide();
            }

            @Override
            public void onAdReward() {
                LogUtils.e("FullVideoAd onAdReward");
            }
        }, HNAdType.FULLVIDEO);

        // Only fetches the video; display happens later in show through showAd.
        fullVideo.loadAd(adPosId);
    }

    @Override
    public void hide() {
        show = false;
    }

    @Override
    public boolean isShow() {
        return show;
    }

    @Override
    public boolean isExpired() {
        return (System.currentTimeMillis() - reqSucceedTime) > expireTime;
    }

    @Override
    public boolean isReady() {
        // With no HNAd yet, the cached ready flag decides. Expiry (600000 ms as set by AdManager)
        // still forces false.
        if (getAd() != null) {
            ready = getAd().isReady();
            LogUtils.e("FullVide ready " + ready);
        }
        if (isExpired()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public HNAd getAd() {
        return fullVideo;
    }

    @Override
    public void destroy() {

    }
}
