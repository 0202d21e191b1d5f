package com.hn.union.miad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiadTest {
    /**
     * Indexes into GlobalControlMgr.showNum and clickNum, as the asserts use them.
     */
    private static final int IN = 0, RV = 1, SP = 2;
    private Activity activity;
    private FrameLayout container;
    private final Rec rec = new Rec();

    /**
     * Records the callbacks in order, so a whole sequence can be compared as one string.
     */
    static class Rec extends ArrayList<String> implements IHNAdListener {
        public void onAdShow() { add("show"); }
        public void onAdFailed(HNAdError e) { add("failed " + e.msg); }
        public void onAdReady() { add("ready"); }
        public void onAdClick() { add("click"); }
        public void onAdDismissed() { add("dismissed"); }
        public void onAdReward() { add("reward"); }
    }

    @Before
    public void setUp() throws Exception {
        // Entry, GlobalControlMgr and Splash keep static state between tests, so it is cleared
        // before and after each one.
        reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void reset() throws Exception {
        Entry.isTop = false;
        Entry.appId = null;
        Entry.isInit = false;
        Entry.isIniting = false;
        Entry.initListeners.clear();
        GlobalControlMgr.delayTime = 0;
        GlobalControlMgr.circular = null;
        Arrays.fill(GlobalControlMgr.showNum, 0);
        Arrays.fill(GlobalControlMgr.clickNum, 0);
        GlobalControlMgr.hnAds.clear();
        // By default a splash skips its first show; false restores that for every test.
        firstSplashDone(false);
        Splash.mPosId = null;
        Splash.mShowParam = null;
    }

    private static void firstSplashDone(boolean done) throws Exception {
        // firstNoShow is private static, so it is set by reflection.
        Field f = Splash.class.getDeclaredField("firstNoShow");
        f.setAccessible(true);
        f.set(null, done);
    }

    /** Plays the SDK: hands Entry its params, then onApplicationCreate. */
    private static void startEntry(String params) throws Exception {
        Entry entry = new Entry();
        entry.init(RuntimeEnvironment.getApplication(), new JSONObject(params), null);
        entry.onApplicationCreate();
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock ahead and runs every post due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    @Test
    public void interstitialShowsNativeAd() throws Exception {
        startEntry("{'app_id':'a1','is_top':true}");
        Interstitial ad = new Interstitial();
        ad.load(activity, container, "in1", json("{}"), rec);
        ad.show(activity, container, "in1", json("{}"), rec);
        idle(10);
        assertEquals("[ready, show]", rec.toString());
        assertEquals(1, GlobalControlMgr.showNum[IN]);
        // The shown interstitial dismisses itself within 3 s.
        idle(3000);
        assertEquals("[ready, show, dismissed]", rec.toString());
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndIsUsedUp() throws Exception {
        startEntry("{'app_id':'a1'}");
        RewardVideo rv = new RewardVideo();
        rv.load(activity, container, "rv1", json("{}"), rec);
        idle(10);
        assertTrue(rv.isReady());
        rv.show(activity, container, "rv1", json("{}"), rec);
        idle(10);
        assertEquals("[ready, show]", rec.toString());
        idle(3000);
        assertEquals("[ready, show, reward, dismissed]", rec.toString());
        assertEquals(1, GlobalControlMgr.showNum[RV]);
        // A shown reward video is used up, and isReady stays false until the next load.
        assertFalse(rv.isReady());
    }

    @Test
    public void splashSkipsFirstShowThenShowsInContainer() throws Exception {
        startEntry("{'app_id':'a1'}");
        Splash splash = new Splash();
        splash.show(activity, container, "sp1", json("{}"), rec);
        idle(10);
        // The first splash show fails with "first show not" and adds no view. The second adds one
        // view and removes it on dismiss.
        assertEquals("[failed first show not]", rec.toString());
        assertEquals(0, container.getChildCount());
        splash.show(activity, container, "sp1", json("{}"), rec);
        idle(10);
        assertEquals("[failed first show not, show]", rec.toString());
        assertEquals(1, container.getChildCount());
        idle(3000);
        assertEquals("[failed first show not, show, dismissed]", rec.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void expandRotatesByShowCountSkippingFailedTypes() throws Exception {
        String list = "[{'type':'Interstitial','posId':'i2'},{'type':'RewardVideo','posId':'rv'},{'type':'Splash','posId':'sp'}]";
        startEntry("{'app_id':'a1','circular':{'src':" + list + "}}");
        // Lets the splash in the rotation show at once.
        firstSplashDone(true);
        Interstitial ad = new Interstitial();
        // Each row is {reward video shows, splash shows} after one more call. The least-shown type
        // wins and list order breaks ties: RV, then SP, then RV. The Interstitial entry never
        // shows.
        int[][] expected = {{1, 0}, {1, 1}, {2, 1}};
        for (int[] shows : expected) {
            ad.show(activity, container, "in1", json("{'srcPosId':'src'}"), rec);
            // Lets each shown ad finish before the next call.
            idle(5000);
            assertEquals(shows[0], GlobalControlMgr.showNum[RV]);
            assertEquals(shows[1], GlobalControlMgr.showNum[SP]);
        }
        assertEquals(0, GlobalControlMgr.showNum[IN]);

        List<JSONObject> data = GlobalControlMgr.getExpandAdData("src");
        Map<String, String> counts = new HashMap<>();
        counts.put("RewardVideo", "2");
        counts.put("Splash", "1");
        // The third argument lists the types to skip, comma-terminated. With Splash skipped,
        // RewardVideo is left even though it has more shows.
        assertEquals("RewardVideo", GlobalControlMgr.getExpandType(data, counts, "Interstitial,Splash,"));
        // With every type skipped the result is an empty string.
        assertEquals("", GlobalControlMgr.getExpandType(data, counts, "Interstitial,RewardVideo,Splash,"));
    }

    @Test
    public void expandFailureFallsBackToNativeInterstitial() throws Exception {
        // Splash is the only type listed, and the first splash cannot show. So the request falls
        // back to the native interstitial: one IN show, no splash view.
        startEntry("{'app_id':'a1','circular':{'src':[{'type':'Splash','posId':'sp'}]}}");
        Interstitial ad = new Interstitial();
        ad.show(activity, container, "in1", json("{'srcPosId':'src'}"), rec);
        idle(10);
        assertEquals("[show]", rec.toString());
        assertEquals(1, GlobalControlMgr.showNum[IN]);
        assertEquals(0, GlobalControlMgr.showNum[SP]);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void showAdDelayTimeOverridesGlobalDelay() throws Exception {
        // delay_time 2000 holds the show back: nothing at 1900 ms, shown by 2100 ms.
        startEntry("{'app_id':'a1','delay_time':2000}");
        new Interstitial().show(activity, container, "in1", json("{}"), rec);
        idle(1900);
        assertEquals("[]", rec.toString());
        idle(200);
        assertEquals("[show]", rec.toString());

        Rec rvRec = new Rec();
        RewardVideo rv = new RewardVideo();
        // showAdDelayTime given with this load replaces the 2000 ms for its show: shown between
        // 400 and 600 ms. The next load passes none, and its show waits 2000 ms again.
        rv.load(activity, container, "rv1", json("{'showAdDelayTime':500}"), rvRec);
        idle(10);
        rv.show(activity, container, "rv1", json("{}"), rvRec);
        idle(400);
        assertEquals("[ready]", rvRec.toString());
        idle(200);
        assertEquals("[ready, show]", rvRec.toString());
        idle(3000);
        rv.load(activity, container, "rv1", json("{}"), rvRec);
        idle(10);
        rv.show(activity, container, "rv1", json("{}"), rvRec);
        idle(1900);
        assertEquals(1, GlobalControlMgr.showNum[RV]);
        idle(200);
        assertEquals(2, GlobalControlMgr.showNum[RV]);
    }

    @Test
    public void rewardVideoNotReadyFailsToThisCallerAndReloads() throws Exception {
        startEntry("{'app_id':'a1'}");
        RewardVideo rv = new RewardVideo();
        // An empty posId fails the load on rec with "posId is null".
        rv.load(activity, container, "", json("{}"), rec);
        idle(10);
        assertEquals("[failed posId is null]", rec.toString());
        Rec next = new Rec();
        // Show before ready fails to the listener passed to show, not to rec. It then reloads with
        // rv1, and that ready also reaches next.
        rv.show(activity, container, "rv1", json("{}"), next);
        idle(10);
        assertEquals("[failed posId is null]", rec.toString());
        assertEquals("[failed xiaomi video not ready, ready]", next.toString());
        assertTrue(rv.isReady());
    }

    @Test
    public void adInitFailsWithoutAppId() throws Exception {
        // Without app_id, adInit answers at once, with no idle needed. Later shows fail with the
        // same message, and isInit stays false.
        startEntry("{}");
        final List<String> answers = new ArrayList<>();
        Entry.adInit(activity, new Entry.IAdInitListener() {
            public void onSuccess() { answers.add("success"); }
            public void onFailed(String msg) { answers.add(msg); }
        });
        assertEquals("[miad app id is empty]", answers.toString());
        new Interstitial().show(activity, container, "in1", json("{}"), rec);
        idle(10);
        assertEquals("[failed miad app id is empty]", rec.toString());
        assertFalse(Entry.isInit);
    }
}
