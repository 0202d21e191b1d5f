package com.hn.union.viewad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hn.union.ad.sdk.Ut;

/**
 * Runs the delayed loads (MSG_*_LOAD) on Entry.currentActivity with the configured positions, and
 * the banner refresh every baRefreshTime while ba_auto_ref_close is off.
 */
class MainThreadHandler extends Handler {

    MainThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Entry.MSG_INTERSTITIAL_LOAD:
                // The activity is read when the message runs, not when it was queued.
                Entry.loadInterstitial(Entry.currentActivity, ViewAdConfig.inPos);
                break;
            case Entry.MSG_FULLVIDEO_LOAD:
                Entry.loadFullVideo(Entry.currentActivity, ViewAdConfig.fuPos);
                break;
            case Entry.MSG_FEED_LOAD:
                Entry.loadFeed(Entry.currentActivity, ViewAdConfig.fePos);
                break;
            case Entry.MSG_BANNER_REFRESH:
                // With auto refresh closed the loop ends here. No new message is queued, so
                // restarting it takes a fresh MSG_BANNER_REFRESH.
                if (ViewAdConfig.baAutoRefClose) {
                    Ut.logD("ba is close rf4.");
                    break;
                }
                //后台不刷新, 继续计时
                if (!Entry.pausedFlag) {
                    Entry.loadBanner(Entry.currentActivity, ViewAdConfig.baPos);
                }
                // baRefreshTime is in ms: ba_pos_ref_time 4 gives 4000.
                sendEmptyMessageDelayed(Entry.MSG_BANNER_REFRESH, ViewAdConfig.baRefreshTime);
                break;
            default:
                break;
        }
    }
}
