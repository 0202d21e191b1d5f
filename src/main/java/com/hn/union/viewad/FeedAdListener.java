package com.hn.union.viewad;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Feed events: ready joins Entry.pendingTypes, a show leaves it and sets Entry.lastShowTime,
 * a close loads again, a failure retries through Entry.mainHandler after SHORT_RETRY_MS, then
 * LONG_RETRY_MS, at most MAX_LOAD_RETRY times in a row (Entry.loadLevel, reset when ready).
 */
class FeedAdListener implements IHNAdListener {

    private final String pos;

    FeedAdListener(String pos) {
        this.pos = pos;
    }

    @Override
    public void onAdShow() {
        Ut.logD("fd show " + pos);
        Entry.pendingTypes.remove(ViewAdConfig.FETF_TYPE);
        // lastShowTime is wall-clock time in milliseconds.
        Entry.lastShowTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailed(HNAdError error) {
        Ut.logD("fd fail " + pos + " " + error + " r:" + Entry.loadLevel);
        // Entry.loadLevel is shared with BannerAdListener, so banner failures use up this limit
        // too.
        if (Entry.loadLevel >= Entry.MAX_LOAD_RETRY) {
            return;
        }
        long delay = Entry.loadLevel == 0 ? Entry.SHORT_RETRY_MS : Entry.LONG_RETRY_MS;
        Entry.loadLevel++;
        // Pending MSG_FEED_LOAD messages are not removed first, so each failure queues its own.
        Entry.mainHandler.sendEmptyMessageDelayed(Entry.MSG_FEED_LOAD, delay);
    }

    @Override
    public void onAdReady() {
        Ut.logD("fd ready " + pos);
        Entry.loadLevel = 0;
        Entry.pendingTypes.add(ViewAdConfig.FETF_TYPE);
    }

    @Override
    public void onAdClick() {
        Ut.logD("fd click " + pos);
    }

    @Override
    public void onAdDismissed() {
        Ut.logD("fd close " + pos);
        // The reload goes to currentActivity, which is null once the last tracked activity is
        // destroyed.
        Entry.loadFeed(Entry.currentActivity, pos);
    }

    @Override
    public void onAdReward() {

    }
}
