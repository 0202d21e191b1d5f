/*
 * Interstitial slot that creates a new HNAd on every load, fetches with loadAd and displays with
 * showAd from show. onAdReady calls show when the load was made for display. Dismiss or click runs
 * hide, which clears the show flag and stamps AdManager.cpLastShowTime. As a result, the
 * interstitial cooldown in AdManager.showAd counts from the moment the ad went away.
 */
package com.jaltalor.ad;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.jaltalor.common.LogUtils;

public class InterstitialAd extends AdBase {

    private HNAd inters;
    private boolean isVideo = false;

    public InterstitialAd(String tag, String adPosId, long expireTime) {
        adPosName = tag;
        this.adPosId = adPosId;
        this.expireTime = expireTime;
    }

    @Override
    public void show(AdCallback showCallback) {
        this.showCallback = showCallback;

        LogUtils.e("InterstitialAd show:" + adPosName + "," + adPosId);
        if (inters != null) {
            // Not ready or expired leads to a load with auto-show instead of an immediate display.
            if (!isReady()) {
                load(true, showCallback);
            } else {
                inters.showAd(adPosId);
                // Set at request time, so AdManager.checkCpQp blocks other full-screen ads
                // straight away.
                show = true;
            }
        } else {
            load(true, showCallback);
        }
    }

    @Override
    public void update() {
        LogUtils.e("InterstitialAd update:" + adPosName + "," + adPosId);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < updateInterval) {
            LogUtils.e("InterstitialAd update interval limited");
            return;
        }
        // Silent reload when not ready, with no auto-show and no callback.
        if (!isReady()) {
            lastUpdateTime = currentTime;
            ready = false;
            showCallback = null;

            LogUtils.e("InterstitialAd update load");
            load(false, null);
        }
    }

    @Override
    protected void load(final boolean willShow, AdCallback adCallback) {
        LogUtils.e("InterstitialAd load:" + adPosName + "," + adPosId);
        this.adCallback = adCallback;

        // Replacing the object on each load drops the old ad. willShow comes from this call, and
        // the callback comes from the field.
        inters = new HNAd(AdManager.inst().getActivity()
                , new IHNAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.e("InterstitialAd onAdReady");
                ready = true;
                reqSucceedTime = System.currentTimeMillis();
                if (willShow) {
                    show(InterstitialAd.this.adCallback);
                }
            }

            @Override
            public void onAdFailed(HNAdError hnAdError) {
                LogUtils.e("InterstitialAd onAdFailed" + hnAdError);
                ready = false;
            }

            @Override
            public void onAdClick() {
                LogUtils.e("InterstitialAd onAdClick");
                ready = false;
                show = false;
                hide();
            }

            @Override
            public void onAdShow() {
                LogUtils.e("InterstitialAd onAdShow");
                show = true;
            }

            @Override
            public void onAdDismissed() {
                LogUtils.e("InterstitialAd onAdDismissed");
                ready = false;
                show = false;
                hide();
            }

            @Override
            public void onAdReward() {
                LogUtils.e("InterstitialAd onAdReward");
            }
        }, HNAdType.INTERSTITIAL);

        // Only fetches; showAd in show does the display.
        inters.loadAd(adPosId);
    }

    @Override
    public void hide() {
        show = false;
        // Example: an ad dismissed at 200000 ms makes AdManager refuse interstitials until 215000
        // ms, with cpCoolTime 15000.
        AdManager.cpLastShowTime = System.currentTimeMillis();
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
        // Polls the SDK, then lets expiry force false, which sends the next show to load.
        if(this.getAd() != null){
            ready = this.getAd().isReady();
        }
        if (isExpired()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public HNAd getAd() {
        return inters;
    }

    @Override
    public void destroy() {

    }
}
