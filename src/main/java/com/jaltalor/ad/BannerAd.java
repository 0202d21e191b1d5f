/*
 * Banner slot that keeps one HNAd for its whole life and switches its visibility. show reveals a
 * ready banner; otherwise it calls load with auto-show. load builds the HNAd on first use and asks
 * the SDK to show the position. Its listener's onAdReady then calls show again. Dismiss and click
 * hide the banner and clear ready, so the next show goes back through load.
 */
package com.jaltalor.ad;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.jaltalor.common.LogUtils;

public class BannerAd extends AdBase {

    protected HNAd banner;
    private boolean willShow;

    public BannerAd(String tag, String adPosId,long expireTime) {
        adPosName = tag;
        this.adPosId = adPosId;
        this.expireTime = expireTime;
    }

    @Override
    public void show(AdCallback showCallback) {
        this.showCallback = showCallback;

        LogUtils.e("BannerAd show:" + adPosName + "," + adPosId);
        if (banner != null) {
            // isReady also returns false once the ad is past expireTime, so an old banner is
            // reloaded instead of revealed.
            if (!isReady()) {
                load(true, showCallback);
            } else {
                banner.setVisibility(true);
                show = true;
            }
        } else {
            load(true,showCallback);
        }
    }

    @Override
    public void update() {
        LogUtils.e("BannerAd update:" + adPosName + "," + adPosId);

        long currentTime = System.currentTimeMillis();
        // Throttled by updateInterval. lastUpdateTime is stamped only when a reload starts, so a
        // banner that is already ready never resets the window.
        if (currentTime - lastUpdateTime < updateInterval) {
            LogUtils.e("BannerAd update interval limited");
            return;
        }

        if (!isReady()) {
            lastUpdateTime = currentTime;
            ready = false;
            // The reload is silent: there is no auto-show, and the pending show callback is
            // dropped.
            showCallback = null;

            LogUtils.e("BannerAd update load");
            load(false, null);
        }
    }

    /**
     * The listener reuses the existing HNAd on later calls, so it reads willShow and adCallback
     * from the fields: both reflect the latest call.
     */
    @Override
    protected void load(boolean willShow, AdCallback adCallback) {
        LogUtils.e("BannerAd load:" + adPosName + "," + adPosId);

        this.adCallback = adCallback;
        this.willShow = willShow;
        // Only the first load builds the SDK object; later loads reuse it and request the position
        // again.
        if (banner == null) {
            banner = new HNAd(AdManager.inst().getActivity(), new IHNAdListener() {
                @Override
                public void onAdReady() {
                    LogUtils.d("BannerAd onAdReady");
                    ready = true;
                    reqSucceedTime = System.currentTimeMillis();
                    if (BannerAd.this.willShow) {
                        show(BannerAd.this.adCallback);
                    }
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    LogUtils.d("BannerAd onAdFailed " + hnAdError);
                    ready = false;
                }

                @Override
                public void onAdDismissed() {
                    LogUtils.d("BannerAd onAdDismissed");
                    // Both dismiss and click clear ready, so the next show reloads instead of just
                    // making the view visible again.
                    ready = false;
                    show = false;
                    hide();

                }

                @Override
                public void onAdClick() {
                    LogUtils.d("BannerAd onAdClick");
                    ready = false;
                    show = false;
                    hide();
                }

                @Override
                public void onAdShow() {
                    show = true;
                    LogUtils.d("BannerAd onAdShow");
                }

                @Override
                public void onAdReward() {
                    LogUtils.d("BannerAd onAdReward");
                }
            }, HNAdType.BANNER);
        }
        // Runs on every load, so the SDK request and first display happen here, not in show.
        banner.showAd(adPosId);
    }

    /**
     * Layout for a wrap-content banner pinned to the bottom centre of a FrameLayout.
     */
    private FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return bannerParams;
    }

    @Override
    public void hide() {
        if (banner != null) {
            banner.setVisibility(false);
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
        // Example: with expireTime 600000 and reqSucceedTime 1000000, the banner counts as expired
        // from 1600001 ms on.
        return (System.currentTimeMillis() - reqSucceedTime) > expireTime;
    }

    @Override
    public HNAd getAd() {
        return banner;
    }

    @Override
    public boolean isReady() {
        // Refreshes the cached flag from the SDK on each call, then overrides it with false when
        // expired.
        if(this.getAd() != null){
            ready = this.getAd().isReady();
        }
        if (isExpired()) {
            ready = false;
        }
        return ready;
    }
}
