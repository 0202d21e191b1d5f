package com.hn.union.viewad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;

/**
 * Keeps Entry.currentActivity; on the game's activity loads the four ad kinds after
 * ded_init_time seconds and adds the touch layer; pause and resume set Entry.pausedFlag.
 */
class AdLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final Entry owner;

    AdLifecycleCallbacks(Entry owner) {
        this.owner = owner;
    }

    //游戏主activity: gm_name, 否则默认主类, 否则第一个非闪屏/代理activity
    private static boolean isGameActivity(Activity activity) {
        String name = activity.getClass().getName();
        if (!TextUtils.isEmpty(Entry.gmName)) {
            return name.equals(Entry.gmName);
        }
        // A non-empty gm_name is checked first. Only after that does the found main class become
        // the one exact match.
        if (Entry.isMainActivityFound) {
            return name.equals(ViewAdConfig.MAIN_ACTIVITY_CLASS);
        }
        // As a fallback, any activity outside these four classes matches. Because loadFlag is then
        // set, only the first one created gets the loads.
        return !name.equals(ViewAdConfig.HN_SPLASH_ACTIVITY_CLASS)
                && !name.equals(ViewAdConfig.BB_ACTIVITY_CLASS)
                && !name.equals(ViewAdConfig.BBC_ACTIVITY_CLASS)
                && !name.equals(ViewAdConfig.PROXY_ACTIVITY_CLASS);
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // This is set before the check, so every created activity becomes current, including
        // splash and proxy ones.
        Entry.currentActivity = activity;
        // Once loadFlag is set, later creations schedule nothing.
        if (Entry.loadFlag || !isGameActivity(activity)) {
            return;
        }
        Entry.loadFlag = true;
        Ut.logD("gm ac:" + activity.getClass().getName() + " dit:" + ViewAdConfig.dedInitTime);
        // The loads use the activity captured here, even if currentActivity has changed during the
        // delay.
        Entry.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Entry.loadInterstitial(activity, ViewAdConfig.inPos);
                Entry.loadFullVideo(activity, ViewAdConfig.fuPos);
                Entry.loadFeed(activity, ViewAdConfig.fePos);
                Entry.loadBanner(activity, ViewAdConfig.baPos);
                Entry.addTouchLayer(activity, ViewAdConfig.isScWc);
            }
        }, ViewAdConfig.dedInitTime * 1000L);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resume, not only the game activity's, clears pausedFlag and refreshes the loaded
        // ads.
        Entry.currentActivity = activity;
        Entry.pausedFlag = false;
        Entry.refreshLoadedAds();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Entry.pausedFlag = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // currentActivity is cleared only when it is the activity being destroyed, so destroying
        // an older activity keeps a newer one current.
        if (Entry.currentActivity == activity) {
            Entry.currentActivity = null;
        }
    }
}
