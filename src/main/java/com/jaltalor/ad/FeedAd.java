/*
 * Native feed slot built like the banner: one HNAd, created on the first load, whose visibility
 * show and hide switch. When the ad is not ready or expired, show loads with auto-show. The
 * listener's onAdReady then calls show, which reveals the view. Dismiss or click clear ready and
 * hide the view, so the next show reloads. update performs a throttled silent reload whenever
 * isReady is false.
 */
package com.jaltalor.ad;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.jaltalor.common.LogUtils;

public class FeedAd extends AdBase {

    // native 广告
    protected HNAd feed;
    private boolean willShow;

    public FeedAd(String tag, String adPosId, long expireTime) {
        adPosName = tag;
        this.adPosId = adPosId;
        this.expireTime = expireTime;
    }

    @Override
    public void show(AdCallback showCallback) {
        this.showCallback = showCallback;

        LogUtils.e("FeedAd show:" + adPosName + "," + adPosId);
        if (feed != null) {
            // An expired feed ad counts as not ready and is loaded again rather than revealed.
            if (!isReady()) {
                load(true, showCallback);
            } else {
                feed.setVisibility(true);
                show = true;
            }
        } else {
            load(true, showCallback);
        }
    }

    @Override
    public void update() {
        LogUtils.e("FeedAd update:" + adPosName + "," + adPosId);
        long currentTime = System.currentTimeMillis();
        // The window runs from the last reload, because lastUpdateTime is set only on the reload
        // path.
        if (currentTime - lastUpdateTime < updateInterval) {
            LogUtils.e("FeedAd update interval limited");
            return;
        }
        if (!isReady()) {
            lastUpdateTime = currentTime;
            ready = false;
            // The silent reload drops any pending show callback, and load receives null as its
            // callback.
            showCallback = null;

            LogUtils.e("FeedAd update load");
            load(false, null);
        }
    }

    /**
     * Later loads reuse the HNAd, so its listener reads willShow from the field set by the latest call.
     */
    @Override
    protected void load(boolean willShow, AdCallback adCallback) {
        LogUtils.e("FeedAd load:" + adPosName + "," + adPosId);
        this.adCallback = adCallback;
        this.willShow = willShow;
        // The HNAd and its listener are created once. Later loads only update the fields and
        // request the position again.
        if (feed == null) {
            feed = new HNAd(AdManager.inst().getActivity(), new IHNAdListener() {
                @Override
                public void onAdReady() {
                    LogUtils.e(adPosName + " FeedAd onAdReady");
                    ready = true;
                    reqSucceedTime = System.currentTimeMillis();
                    if (FeedAd.this.willShow) {
                        show(FeedAd.this.adCallback);
                    }
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    LogUtils.e(adPosName + " FeedAd onAdFailed " + hnAdError);
                    ready = false;
                }

                @Override
                public void onAdDismissed() {
                    LogUtils.e(adPosName + " FeedAd onAdClose");
                    // Clearing ready makes the next show call load again.
                    ready = false;
                    show = false;
                    hide();
                }

                @Override
                public void onAdClick() {
                    LogUtils.e(adPosName + " FeedAd onAdClick");
                    ready = false;
                    show = false;
                    hide();
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(adPosName + " FeedAd onAdShow");
                    show = true;
                }

                @Override
                public void onAdReward() {
                    LogUtils.e(adPosName + " FeedAd onAdReward");
                }
            }, HNAdType.FEED);
        }
        // Called on each load, so the SDK both fetches and displays the feed here.
        feed.showAd(adPosId);
    }

    @Override
    public void hide() {
        if (feed != null) {
            // A toast appears each time a created feed is hidden, including from dismiss and
            // click.
            LogUtils.toast("hide Feed");
            feed.setVisibility(false);
            show = false;
        }
    }

    @Override
    public void destroy() {
        hide();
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
        if(getAd() != null){
            // Falls back to the cached flag when there is no HNAd yet; the expiry check still
            // applies.
            ready = getAd().isReady();
        }
        if (isExpired()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public HNAd getAd() {
        return feed;
    }
}
