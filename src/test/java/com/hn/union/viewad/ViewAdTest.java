package com.hn.union.viewad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.view.lisa.GameViewMgr;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewAdTest {
    /**
     * Positions for the four kinds, and ded_init_time 2, so loads start 2 s after the game
     * activity appears. Extra params are appended with a leading comma.
     */
    private static final String POS = "in_pos:'i1',fu_pos:'f1',fe_pos:'e1',ba_pos:'b1',ded_init_time:2";
    private final List<Integer> fails = new ArrayList<>();
    private Activity game;

    @Before
    @After
    public void reset() {
        // Entry and ViewAdConfig are static, so the last test's queued messages and ads are
        // dropped.
        Entry.mainHandler.removeCallbacksAndMessages(null);
        Entry.interstitialAd = Entry.fullVideoAd = Entry.feedAd = Entry.bannerAd = null;
        Entry.pendingTypes.clear();
        Entry.lastShowTime = 0;
        Entry.retryCount = Entry.loadLevel = 0;
        Entry.loadFlag = Entry.pausedFlag = Entry.isMainActivityFound = false;
        Entry.currentActivity = null;
        Entry.gmName = null;
        ViewAdConfig.inPos = ViewAdConfig.fuPos = ViewAdConfig.fePos = ViewAdConfig.baPos = null;
        ViewAdConfig.coolTime = ViewAdConfig.coolTimeSc = ViewAdConfig.DEFAULT_COOL_TIME;
        ViewAdConfig.currentLevel = ViewAdConfig.DEFAULT_VIEW_LEVEL;
        ViewAdConfig.serverLevel = 1;
        ViewAdConfig.dedInitTime = ViewAdConfig.DEFAULT_DED_INIT_TIME;
        ViewAdConfig.isScWc = false;
        ViewAdConfig.baRefreshTime = 10000;
        ViewAdConfig.baAutoRefClose = true;
    }

    /** Plays the SDK: init with params, onApplicationCreate, then the game activity (and loads). */
    private void start(String params) throws Exception {
        Entry entry = new Entry();
        // null params make init fail with 111, and no activity is tracked.
        entry.init(RuntimeEnvironment.getApplication(), params == null ? null : new JSONObject("{" + POS + params + "}"),
                new BaseEntry.InitListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(HNAdError error) {
                        fails.add(error.code);
                    }
                });
        entry.onApplicationCreate();
        // setup() runs the lifecycle so Entry picks this activity up as currentActivity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static int count(HNAd ad, String event) {
        return Collections.frequency(ad.events, event);
    }

    @Test
    public void readsParamsAndWatchesActivities() throws Exception {
        // ba_pos_ref_time is in seconds (4 gives 4000 ms); the cool times are kept as given.
        start(",view_level:3,cool_time:20,cool_time_sc:7,ba_pos_ref_time:4,is_sc_wc:true,ba_auto_ref_close:true");
        assertEquals(Collections.emptyList(), fails);
        assertEquals("i1", ViewAdConfig.inPos);
        assertEquals(3, ViewAdConfig.serverLevel);
        assertEquals(20, ViewAdConfig.coolTime);
        assertEquals(7, ViewAdConfig.coolTimeSc);
        assertEquals(2, ViewAdConfig.dedInitTime);
        assertEquals(4000, ViewAdConfig.baRefreshTime);
        assertTrue(ViewAdConfig.isScWc && ViewAdConfig.baAutoRefClose);
        assertSame(game, Entry.currentActivity);
    }

    @Test
    public void failsWith111WithoutParams() throws Exception {
        start(null);
        assertEquals(Collections.singletonList(111), fails);
        assertNull(Entry.currentActivity);
    }

    @Test
    public void gameActivityLoadsAfterDedInitTimeRefreshesBannerAndGetsTouchLayer() throws Exception {
        start(",is_sc_wc:true,ba_pos_ref_time:4");
        ViewGroup content = game.findViewById(android.R.id.content);
        // Nothing loads and no layer is added before 2000 ms (ded_init_time 2).
        idle(1900);
        assertNull(Entry.interstitialAd);
        assertEquals(0, content.getChildCount());
        idle(100);
        assertEquals("[load i1]", Entry.interstitialAd.events.toString());
        assertEquals("[load f1]", Entry.fullVideoAd.events.toString());
        assertEquals("[load e1]", Entry.feedAd.events.toString());
        // Each load here reports ready, so three kinds are pending.
        assertTrue(Entry.pendingTypes.containsAll(java.util.Arrays.asList("itf", "futf", "fetf")));
        int shown = count(Entry.bannerAd, "show b1");
        // With refresh on every 4000 ms, 8 s adds two banner shows.
        idle(8000);
        assertEquals(shown + 2, count(Entry.bannerAd, "show b1"));
        // the touch layer: a tap shows the ready kinds and passes the touch on
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // The last child of content is the touch layer. It returns false and still shows the
        // interstitial.
        assertFalse(content.getChildAt(content.getChildCount() - 1).dispatchTouchEvent(down));
        assertEquals(1, count(Entry.interstitialAd, "show i1"));
    }

    @Test
    public void clickViewShowsReadyKindsReloadsAfterCloseAndForwardsLifecycle() throws Exception {
        start(",view_level:2");
        idle(2000);
        // clickView(2) meets view_level 2 and shows every ready kind at once.
        GameViewMgr.clickView(2);
        idle(0);
        assertEquals(1, count(Entry.interstitialAd, "show i1"));
        assertEquals(1, count(Entry.fullVideoAd, "show f1"));
        assertEquals(1, count(Entry.feedAd, "show e1"));
        assertFalse(Entry.pendingTypes.contains("itf"));
        // After the close, the interstitial reloads and is pending again.
        idle(HNAd.CLOSE_DELAY_MS);
        assertEquals(2, count(Entry.interstitialAd, "load i1"));
        assertTrue(Entry.pendingTypes.contains("itf") && Entry.pendingTypes.contains("futf"));
        // Any Entry instance forwards the lifecycle calls to every ad, since the ads are static.
        Entry entry = new Entry();
        entry.onPause(game);
        entry.onResume(game);
        for (HNAd ad : new HNAd[]{Entry.interstitialAd, Entry.fullVideoAd, Entry.feedAd, Entry.bannerAd}) {
            assertTrue(ad.events.containsAll(java.util.Arrays.asList("onPause", "onResume")));
        }
    }

    @Test
    public void levelGate() throws Exception {
        start(",view_level:1");
        idle(2000);
        // At view_level 1, clickView(2) and showViewAd(false) are held back; clickView(1) passes.
        GameViewMgr.clickView(2);
        Entry.showViewAd(false);
        idle(0);
        assertEquals(0, count(Entry.interstitialAd, "show i1"));
        GameViewMgr.clickView(1);
        idle(0);
        assertEquals(1, count(Entry.interstitialAd, "show i1"));
    }

    @Test
    public void bannerNotReadyWithRefreshOffHoldsBackNoOtherKind() throws Exception {
        start(",view_level:2,ba_auto_ref_close:true");
        idle(2000);
        // A banner that never got ready, with auto refresh off, must not hold back the other
        // kinds.
        Entry.bannerAd = new HNAd(game, new BannerAdListener(), HNAdType.BANNER); // its load failed
        GameViewMgr.clickView(2);
        idle(0);
        assertEquals(1, count(Entry.interstitialAd, "show i1"));

        Field lastCheck = Entry.class.getDeclaredField("lastCheckTime");
        lastCheck.setAccessible(true);
        // Zeroing lastCheckTime lets the first refresh run; the second, within 15 s, reloads
        // nothing.
        lastCheck.set(null, 0L);
        int loads = count(Entry.interstitialAd, "load i1");
        Entry.refreshLoadedAds();
        Entry.refreshLoadedAds(); // within the 15 s interval
        assertEquals(loads + 1, count(Entry.interstitialAd, "load i1"));
    }

    @Test
    public void interstitialAndFeedCoolDowns() throws Exception {
        start(",cool_time:30,cool_time_sc:5");
        idle(2000);
        Entry.showViewAd(false);
        // The false call falls inside cool_time 30 s and the true call inside cool_time_sc 5 s, so
        // both are skipped. After moving 6 s back, only true passes.
        idle(HNAd.CLOSE_DELAY_MS);
        Entry.showViewAd(false);
        Entry.showViewAd(true);
        idle(0);
        assertEquals(1, count(Entry.interstitialAd, "show i1"));
        Entry.lastShowTime -= 6000;
        Entry.showViewAd(false);
        idle(0);
        assertEquals(1, count(Entry.interstitialAd, "show i1"));
        Entry.showViewAd(true);
        idle(0);
        assertEquals(2, count(Entry.interstitialAd, "show i1"));
    }

    @Test
    public void failedLoadsRetryShortThenLongUpToTheLimit() throws Exception {
        start("");
        idle(2000);
        // MAX_RETRY + 1 failures in a row; the last one finds the limit reached and queues
        // nothing.
        for (int i = 0; i <= Entry.MAX_RETRY; i++) {
            Entry.interstitialAd.loadAd("");
            idle(0);
        }
        // Just before SHORT_COOL_MS only the first load has run. The first retry runs at
        // SHORT_COOL_MS, and by LONG_COOL_MS all the rest have run.
        idle(Entry.SHORT_COOL_MS - 1);
        assertEquals(1, count(Entry.interstitialAd, "load i1"));
        idle(1);
        assertEquals(2, count(Entry.interstitialAd, "load i1"));
        idle(Entry.LONG_COOL_MS - Entry.SHORT_COOL_MS);
        assertEquals(1 + Entry.MAX_RETRY, count(Entry.interstitialAd, "load i1"));
    }

    @Test
    public void bannerRefreshOffWithBaAutoRefClose() throws Exception {
        start(",ba_auto_ref_close:true,ba_pos_ref_time:4");
        idle(2000);
        int shown = count(Entry.bannerAd, "show b1");
        // With ba_auto_ref_close, three 4 s periods add no banner show.
        idle(12000);
        assertEquals(1, shown);
        assertEquals(shown, count(Entry.bannerAd, "show b1"));
    }
}
