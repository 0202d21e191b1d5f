package com.hn.union.miad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Plays the ad-union SDK for the miad plug-in: starts Entry with an app id and a circular list,
 * then loads and shows its adapters, printing every listener event.
 * Run: mvn -B test -Dtest=MiadExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiadExample {

    /**
     * Every event is printed with the given name, so the output of several ads on one run can be
     * told apart.
     */
    private static IHNAdListener printer(final String name) {
        return new IHNAdListener() {
            public void onAdShow() { System.out.println("  " + name + ": onAdShow"); }
            public void onAdFailed(HNAdError error) { System.out.println("  " + name + ": onAdFailed " + error); }
            public void onAdReady() { System.out.println("  " + name + ": onAdReady"); }
            public void onAdClick() { System.out.println("  " + name + ": onAdClick"); }
            public void onAdDismissed() { System.out.println("  " + name + ": onAdDismissed"); }
            public void onAdReward() { System.out.println("  " + name + ": onAdReward"); }
        };
    }

    /** Lets the main looper run what the ads post, as the seconds pass. */
    private static void waitSeconds(int seconds) {
        // Robolectric's main looper runs posted work only when the test moves its clock; this runs
        // everything that falls due within the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void run() throws Exception {
        // org.json accepts the single quotes. circular maps the srcPosId "in-src" to the
        // Interstitial and RewardVideo entries an expand show can choose from.
        JSONObject params = new JSONObject("{'app_id':'example-app-id','is_top':true,"
                + "'circular':{'in-src':[{'type':'Interstitial','posId':'in-x'},{'type':'RewardVideo','posId':'rv-x'}]}}");
        System.out.println("Entry.init + onApplicationCreate with " + params);
        Entry entry = new Entry();
        entry.init(RuntimeEnvironment.getApplication(), params, new BaseEntry.InitListener() {
            public void onSuccess() { System.out.println("  init: onSuccess"); }
            public void onFail(HNAdError error) { System.out.println("  init: onFail " + error); }
        });
        // This copies app_id, is_top, delay_time and circular into the statics the adapters read.
        // The mediation SDK itself starts later, through Entry.adInit, on the first ad call.
        entry.onApplicationCreate();

        // setup() takes the activity through create, start and resume, so it has a window the
        // container can be set into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        System.out.println("Interstitial.show(in-1) without srcPosId -> native full-screen interstitial");
        Interstitial interstitial = new Interstitial();
        interstitial.show(activity, container, "in-1", new JSONObject(), printer("interstitial"));
        waitSeconds(5);

        System.out.println("Interstitial.show(in-2) with srcPosId in-src -> expand ad from the circular list");
        // With srcPosId "in-src", GlobalControlMgr.isHaveCircular finds the list given at init,
        // and the ad is picked from it.
        new Interstitial().show(activity, container, "in-2", new JSONObject("{'srcPosId':'in-src'}"), printer("interstitial(expand)"));
        waitSeconds(5);

        System.out.println("RewardVideo.load(rv-1), then show");
        RewardVideo rewardVideo = new RewardVideo();
        rewardVideo.load(activity, container, "rv-1", new JSONObject(), printer("rewardVideo"));
        // This gives the load one second to report ready before show is called.
        waitSeconds(1);
        rewardVideo.show(activity, container, "rv-1", new JSONObject(), printer("rewardVideo"));
        waitSeconds(5);
        System.out.println("  rewardVideo.isReady() after close: " + rewardVideo.isReady());

        Splash splash = new Splash();
        // The same Splash instance is shown twice. The child counts at 1 s and at 5 s show what it
        // adds to the container and what it leaves behind.
        for (int i = 1; i <= 2; i++) {
            System.out.println("Splash.show(sp-1) #" + i);
            splash.show(activity, container, "sp-1", new JSONObject(), printer("splash"));
            waitSeconds(1);
            System.out.println("  splash container children: " + container.getChildCount());
            waitSeconds(4);
            System.out.println("  splash container children 5 s later: " + container.getChildCount());
        }
    }
}
