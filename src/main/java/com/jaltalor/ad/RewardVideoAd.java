/*
 * Wraps one reward-video ad position around an HNAd object and keeps its ready and showing state
 * in flags from AdBase. show() displays the ad only when isReady() holds; otherwise it calls
 * load(true, ...), and that listener's onAdReady calls show() again once the ad arrives. update()
 * starts a background load with withShow false when no usable ad exists, limited to one attempt
 * per updateInterval. isReady() takes the SDK's own ready state, then forces false once expireTime
 * has passed since the last onAdReady. The listener callbacks set the ready and show flags, and
 * onAdReward passes the reward to App.
 */
package com.jaltalor.ad;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.jaltalor.common.LogUtils;
import com.jaltalor.game.App;

public class RewardVideoAd extends AdBase {

    /**
     * Null until the first load; each load() replaces it with a new HNAd.
     */
    private HNAd rewardVideo;

    public RewardVideoAd(String adPosName, String adPosId, long expireTime) {
        this.adPosName = adPosName;
        this.adPosId = adPosId;
        this.expireTime = expireTime;
    }

    @Override
    public void destroy(){
    }

    /**
     * A null or not-ready ad, including one past expireTime, starts a load that shows itself once
     * ready.
     */
    @Override
    public void show(final AdCallback showCallback){
        this.showCallback = showCallback;
        LogUtils.e("RewardVideo show:" + adPosName + "," + adPosId);
        if (rewardVideo != null){
            if (!isReady()){
                load(true, showCallback);
            }else{
            rewardVideo.showAd(adPosId);

                // Set at once rather than waiting for onAdShow, which sets it again.
                show = true;
            }
        }else{
            load(true, showCallback);
        }
    }

    /**
     * lastUpdateTime only advances when a load starts, so while an ad is ready every call passes
     * the interval check.
     */
    @Override
    public void update(){
        LogUtils.e("RewardVideo update:" + adPosName + "," + adPosId);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < updateInterval){
            LogUtils.e("RewardVideo update interval limited");
            return;
        }

        if(!isReady()){
            lastUpdateTime = currentTime;

            ready = false;
            // The background load below shows nothing, so a callback kept from an earlier show()
            // request is dropped.
            showCallback = null;

            LogUtils.e("RewardVideo update load");
            load(false, null);
        }
    }

    /**
     * The listener captures withShow, but onAdReady reads the adCallback field, so a later load()
     * call replaces the callback it uses.
     */
    @Override
    protected void load(final boolean withShow, final AdCallback adCallback){
        LogUtils.e("RewardVideo load:" + adPosName + "," + adPosId);
        this.adCallback = adCallback;
        rewardVideo = new HNAd(AdManager.inst().getActivity(), new IHNAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.e("RewardVideo onAdReady");
                ready = true;
                // Start of the expiry window that isExpired() measures.
                reqSucceedTime = System.currentTimeMillis();
                if (withShow){
                    show(RewardVideoAd.this.adCallback);
                }
            }

            @Override
            public void onAdFailed(HNAdError hnAdError) {
                LogUtils.e("RewardVideo onAdFailed: " + hnAdError);
                ready = false;
            }

            @Override
            public void onAdDismissed() {
                LogUtils.e("RewardVideo onAdDismissed");
                show = false;
                // A dismissed ad counts as used, so the next show() loads a fresh one.
                ready = false;
            }

            @Override
            public void onAdShow() {
                LogUtils.e("RewardVideo onAdShow");
                ready = false;
                show = true;
            }

            @Override
            public void onAdReward() {
                LogUtils.e("RewardVideo onAdReward");
                App.inst().setReward(0);
            }

            @Override
            public void onAdClick() {
                LogUtils.e("RewardVideo onAdClick");
            }
        }, HNAdType.REWARDVIDEO);
        rewardVideo.loadAd(adPosId);
    }

    /**
     * Whenever an ad object exists, the SDK's answer overwrites the cached flag; expiry can only
     * turn it false. Example: expireTime 1800000 and the ad ready at time t gives false from
     * t+1800001.
     */
    @Override
    public boolean isReady(){

        if (getAd() != null) {
            ready = getAd().isReady();
        }

        if (isExpired()) {
            ready = false;
        }

        return ready;
    }

    @Override
    public boolean isShow(){
        return show;
    }

    /**
     * Strictly greater, so at exactly expireTime ms after the last onAdReady the ad is still
     * valid.
     */
    @Override
    public boolean isExpired(){
        return System.currentTimeMillis() - reqSucceedTime > expireTime;
    }

    @Override
    public HNAd getAd(){
        return rewardVideo;
    }

    @Override
    public void hide(){

    }





}
