package com.hn.union.viewad;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Banner events: ready joins Entry.pendingTypes, a show leaves it, a close loads again, a failure
 * moves the banner refresh to SHORT_RETRY_MS, then LONG_RETRY_MS, at most MAX_LOAD_RETRY times
 * in a row (Entry.loadLevel, reset when ready). Banner shows do not set Entry.lastShowTime: the
 * banner is shown at load and on each refresh, which would hold back every interstitial.
 */
class BannerAdListener implements IHNAdListener {

    @Override
    public void onAdShow() {
        Ut.logD("ba show");
        Entry.pendingTypes.remove(ViewAdConfig.BATF_TYPE);
    }

    @Override
    public void onAdFailed(HNAdError error) {
        Ut.logD("ba fail " + error + " r:" + Entry.loadLevel);
        // Entry.loadLevel is shared with FeedAdListener, so failures of either count toward one
        // limit, and a ready from either resets it.
        if (Entry.loadLevel >= Entry.MAX_LOAD_RETRY) {
            return;
        }
        // The first failure waits SHORT_RETRY_MS, and every later one LONG_RETRY_MS.
        long delay = Entry.loadLevel == 0 ? Entry.SHORT_RETRY_MS : Entry.LONG_RETRY_MS;
        Entry.loadLevel++;
        //只保留一个刷新消息
        Entry.mainHandler.removeMessages(Entry.MSG_BANNER_REFRESH);
        Entry.mainHandler.sendEmptyMessageDelayed(Entry.MSG_BANNER_REFRESH, delay);
    }

    @Override
    public void onAdReady() {
        Ut.logD("ba ready");
        Entry.loadLevel = 0;
        Entry.pendingTypes.add(ViewAdConfig.BATF_TYPE);
    }

    @Override
    public void onAdClick() {
        Ut.logD("ba click");
    }

    @Override
    public void onAdDismissed() {
        Ut.logD("ba close");
        // currentActivity is null once the last tracked activity has been destroyed.
        Entry.loadBanner(Entry.currentActivity, ViewAdConfig.baPos);
    }

    @Override
    public void onAdReward() {

    }
}
