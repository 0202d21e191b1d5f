/*
 * Placeholder icon slot: show only records the callback and logs, load and hide do nothing, and
 * getAd returns null.
 */
package com.jaltalor.ad;

import com.hn.union.ad.sdk.api.HNAd;
import com.jaltalor.common.LogUtils;

/**
 * Icon 广告
 */
public class IconAd extends AdBase {
    /**
     * These private flags are the ones isShow and isReady read here; no code in this class sets
     * either of them to true.
     */
    private boolean show = false;
    private boolean ready = false;

    public IconAd(String tag, String adPosId, long expireTime) {
        adPosName = tag;
        this.adPosId = adPosId;
        this.expireTime = expireTime;
    }

    @Override
    public void show(AdCallback showCallback) {
        this.showCallback = showCallback;

        LogUtils.e("IconAd show:" + adPosName + "," + adPosId);
    }

    @Override
    protected void load(boolean willShow, AdCallback adCallback) {

    }

    @Override
    public void update() {
        LogUtils.e("IconAd update:" + adPosName + "," + adPosId);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < updateInterval) {
            LogUtils.e("IconAd update interval limited");
            return;
        }
        // Because ready never becomes true here, each update outside the throttle window stamps
        // lastUpdateTime and calls the empty load.
        if (!isReady()) {
            lastUpdateTime = currentTime;
            ready = false;
            showCallback = null;

            LogUtils.e("IconAd update load");
            load(false, null);
        }
    }

    @Override
    public HNAd getAd() {
        return null;
    }


    @Override
    public void hide() {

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
        if (isExpired()) {
            ready = false;
        }
        return ready;
    }

    @Override
    public void destroy() {

    }
}
