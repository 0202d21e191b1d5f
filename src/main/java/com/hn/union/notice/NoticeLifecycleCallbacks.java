/*
 * Schedules the notice for each activity created while Entry.isStop is false. It records the
 * activity's class name, replaces the owner's NoticeHandler and posts MSG_SHOW_NOTICE after
 * Entry.delayMillis, which is 100 ms. When an activity of the recorded class is destroyed, the
 * pending message is cancelled and the handler dropped.
 */
package com.hn.union.notice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hn.union.ad.sdk.Ut;

class NoticeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The Entry whose noticeHandler field these callbacks create, replace and clear.
     */
    final Entry owner;

    NoticeLifecycleCallbacks(Entry owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Ut.logD("notice ac Name:" + activity.getClass().getName() + " isStop:" + Entry.isStop);
        if (!Entry.isStop) {
            Entry.activityName = activity.getClass().getName();
            Ut.logD("notice ac Name:" + activity.getClass().getName() + " sendEmptyMessageDelayed");
            // Only one handler is kept; a newer activity cancels the older handler's pending
            // message and replaces it.
            if (owner.noticeHandler != null) {
                owner.noticeHandler.removeCallbacksAndMessages(null);
            }
            owner.noticeHandler = new NoticeHandler(activity);
            owner.noticeHandler.sendEmptyMessageDelayed(NoticeHandler.MSG_SHOW_NOTICE, Entry.delayMillis);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Ut.logD("notice ac Name destroy:" + activity.getClass().getName() + " mActivityName:" + Entry.activityName);
        // Matching is by class name, so destroying any instance of the recorded class cancels the
        // pending notice.
        if (activity.getClass().getName().equals(Entry.activityName) && owner.noticeHandler != null) {
            owner.noticeHandler.removeCallbacksAndMessages(null);
            owner.noticeHandler = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }
}
