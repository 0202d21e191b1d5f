package com.hn.union.viewad;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Interstitial events: ready joins Entry.pendingTypes, a show leaves it and sets Entry.lastShowTime,
 * a close loads again, a failure retries through Entry.mainHandler after SHORT_COOL_MS, then
 * LONG_COOL_MS, at most MAX_RETRY times in a row (Entry.retryCount, reset when ready).
 */
class InterstitialAdListener implements IHNAdListener {

    /**
     * The position given at construction; onAdDismissed reloads with it rather than with
     * ViewAdConfig.inPos.
     */
    private final String pos;

    InterstitialAdListener(String pos) {
        this.pos = pos;
    }

    @Override
    public void onAdShow() {
        Ut.logD("it show " + pos);
        Entry.pendingTypes.remove(ViewAdConfig.ITF_TYPE);
        Entry.lastShowTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailed(HNAdError error) {
        Ut.logD("it fail " + pos + " " + error + " r:" + Entry.retryCount);
        // After MAX_RETRY failures in a row nothing more is queued. Only onAdReady resets the
        // count, so loads started elsewhere still run.
        if (Entry.retryCount >= Entry.MAX_RETRY) {
            return;
        }
        // The first retry waits SHORT_COOL_MS and every later one LONG_COOL_MS. The count is
        // raised before queuing, so one streak queues at most MAX_RETRY loads.
        long delay = Entry.retryCount == 0 ? Entry.SHORT_COOL_MS : Entry.LONG_COOL_MS;
        Entry.retryCount++;
        Entry.mainHandler.sendEmptyMessageDelayed(Entry.MSG_INTERSTITIAL_LOAD, delay);
    }

    @Override
    public void onAdReady() {
        Ut.logD("it ready " + pos);
        // Resetting here lets the next failure streak start with the short wait again.
        Entry.retryCount = 0;
        Entry.pendingTypes.add(ViewAdConfig.ITF_TYPE);
    }

    @Override
    public void onAdClick() {
        Ut.logD("it click " + pos);
    }

    @Override
    public void onAdDismissed() {
        Ut.logD("it close " + pos);
        Entry.loadInterstitial(Entry.currentActivity, pos);
    }

    @Override
    public void onAdReward() {

    }
}
