package com.hn.union.viewad;

import android.app.Activity;
import android.app.Application;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.view.lisa.GameViewMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Plays the ad-union SDK starting the viewad plug-in, then taps the game view at two levels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewAdExample {

    @Test
    public void run() throws Exception {
        // org.json accepts the unquoted keys. ded_init_time 3 means the game activity's loads run
        // 3 s after it is created (AdLifecycleCallbacks posts them dedInitTime * 1000 ms later).
        JSONObject params = new JSONObject("{in_pos:'it-1', fu_pos:'fu-1', fe_pos:'fe-1', ba_pos:'ba-1',"
                + " view_level:2, cool_time:30, ded_init_time:3}");
        Entry entry = new Entry();
        entry.init(RuntimeEnvironment.getApplication(), params, new BaseEntry.InitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(HNAdError error) {
                System.out.println("init failed: " + error);
            }
        });
        entry.onApplicationCreate();
        // Creating an activity calls onActivityCreated. If this activity counts as the game
        // activity, the four loads are scheduled.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("game activity: " + game.getClass().getName());
        // Three seconds matches ded_init_time, so the delayed load runnable has run by the next
        // line.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.out.println("loaded after ded_init_time 3 s, ready: " + Entry.pendingTypes);
        print("after loads");

        GameViewMgr.clickView(3);
        // An idle of 0 ms runs only messages already due, not delayed retries.
        ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
        print("clickView(3), above view_level 2");

        GameViewMgr.clickView(2);
        ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
        print("clickView(2), within view_level 2");
    }

    private static void print(String step) {
        System.out.println("== " + step);
        show("interstitial", Entry.interstitialAd);
        show("full video", Entry.fullVideoAd);
        show("feed", Entry.feedAd);
        show("banner", Entry.bannerAd);
    }

    /**
     * The events list is cleared after printing, so each step shows only what happened since the
     * step before.
     */
    private static void show(String kind, HNAd ad) {
        System.out.println("  " + kind + ": " + (ad == null ? "-" : ad.events));
        if (ad != null) {
            ad.events.clear();
        }
    }
}
