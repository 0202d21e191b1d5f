package com.jaltalor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.jaltalor.ad.AdApi;
import com.jaltalor.ad.AdBase;
import com.jaltalor.ad.AdManager;
import com.jaltalor.ad.AdResp;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.hn.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** The app started as Android starts it; the app's clock follows the looper's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.jaltalor.ad", "com.jaltalor.activity.AdxActivity"})
public class ShellFlowTest {

    // Rebuilt by startMain for each test.
    private ActivityController<MainActivity> ctrl;
    private MainActivity main;
    // Uptime read just before the activity is built; at() counts from it.
    private long t0;

    @Before
    public void reset() throws Exception {
        // Drops the AdManager singleton so each test builds a fresh one bound to its own activity
        // and slots.
        Field f = AdManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // These statics outlive a test, so the defaults that customDataParsing expects are put
        // back here.
        AdManager.cpLastShowTime = 0;
        AdManager.cpCoolTime = 15000;
        AdManager.cp4IntervalTime = 60000;
        App.wfkgSwitch = 0;
        AdApi.adResp = new AdResp();
        HNCUnionSDK.setCustomData(null);
        HNCUnionSDK.setUserInfo(null);
        ShadowSystemClock.advanceBy(Duration.ofDays(1)); // a real clock is far from 0
    }

    private void startMain() {
        // Read before setup, so at() offsets stay measured from the creation of the activity.
        t0 = SystemClock.uptimeMillis(); // setup itself moves the clock on a little
        ctrl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctrl.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until ms after the main activity was created. */
    private void at(long ms) {
        // Idles only the time still left to reach t0 + ms. For example, if setup took 120 ms,
        // at(3000) idles 2880 ms.
        idle(t0 + ms - SystemClock.uptimeMillis());
    }

    @SuppressWarnings("unchecked")
    static Map<String, AdBase> slots() throws Exception {
        // Reads the private slot map of the current AdManager instance.
        Field f = AdManager.class.getDeclaredField("adMap");
        f.setAccessible(true);
        return (Map<String, AdBase>) f.get(AdManager.inst());
    }

    static HNAd ad(String tag) throws Exception {
        // A known tag whose slot has not made an ad yet gives null; an unknown tag throws a
        // NullPointerException here.
        return slots().get(tag).getAd();
    }

    private static String events(String tag) throws Exception {
        HNAd ad = ad(tag);
        // "" when the slot has made no ad, so contains() checks simply fail.
        return ad == null ? "" : ad.events.toString();
    }

    // eventSwitch is written unquoted as a JSON boolean. For example, custom("wfkg_switch", "2",
    // true) gives {"eventId":"wfkg_switch","eventValue":"2","eventSwitch":true}.
    private static String custom(String id, String value, boolean on) {
        return "{\"eventId\":\"" + id + "\",\"eventValue\":\"" + value + "\",\"eventSwitch\":" + on + "}";
    }

    @Test
    public void launchAppliesCustomDataShowsSplashThenOpensMain() {
        HNCUnionSDK.setCustomData("{\"customEvents\":[" + custom("cooltime_cp", "20", true) + ","
                + custom("Cumulativetime_cp", "90", true) + "," + custom("wfkg_switch", "2", true) + "]}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Values are given in seconds and stored in milliseconds: "20" becomes 20000 and "90"
        // becomes 90000.
        assertEquals(20000, AdManager.cpCoolTime);
        assertEquals(90000, AdManager.cp4IntervalTime);
        assertEquals(2, App.wfkgSwitch);

        // Runs the tasks already posted without moving the clock; the hand-off to the main
        // activity is one of them.
        idle(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void customDataParsing() {
        // An empty value, switched-off events and an unknown id must all leave the defaults, and
        // so must the second launch with no data.
        HNCUnionSDK.setCustomData("{\"customEvents\":[" + custom("cooltime_cp", "", true) + ","
                + custom("cooltime_cp", "5", false) + ","
                + custom("Cumulativetime_cp", "7", false) + "," + custom("wfkg_switch", "1", false) + ","
                + custom("other", "x", true) + "]}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        HNCUnionSDK.setCustomData(null); // the SDK has none: onFail
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(15000, AdManager.cpCoolTime);
        assertEquals(60000, AdManager.cp4IntervalTime);
        assertEquals(0, App.wfkgSwitch);
    }

    @Test
    public void mainScreenSetsUpAdsAndOverlayThenHidesAdvice() throws Exception {
        startMain();
        assertSame(main, AdManager.inst().getActivity());
        // Exactly these eight slots, no more.
        assertEquals(new HashSet<>(Arrays.asList("hf", "jl", "cp1", "cp2", "cp3", "cp4", "qp", "ys1")), slots().keySet());
        UnityPlayer player = (UnityPlayer) main.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        // The ad container sits inside the player, which is the first child of the content view.
        assertSame(main.adContainerView, player.getChildAt(0));
        assertEquals(View.GONE, main.findViewById(R.id.rl_win_bg).getVisibility());

        // Advice is still up 1 ms before the 3 s mark and gone exactly at it.
        at(2999);
        assertEquals(View.VISIBLE, main.adviceView.getVisibility());
        assertFalse(App.inst().isUserReady());
        at(3000);
        assertEquals(View.GONE, main.adviceView.getVisibility());
        assertTrue(App.inst().isUserReady());
    }

    @Test
    public void winOverlayAndItsCloseButton() throws Exception {
        startMain();
        AdManager.inst().showAd("ys1");
        idle(0);
        assertTrue(ad("ys1").visible);

        // false paints blue and true paints red; the second call repaints the overlay while it is
        // already visible.
        main.showWinUI(false);
        View bg = main.findViewById(R.id.rl_win_bg);
        assertEquals("Blue wins!", main.<TextView>findViewById(R.id.tv_win).getText().toString());
        assertEquals(main.getColor(R.color.blue_win), ((ColorDrawable) bg.getBackground()).getColor());
        main.showWinUI(true);
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertEquals("Red wins!", main.<TextView>findViewById(R.id.tv_win).getText().toString());
        assertEquals(main.getColor(R.color.red_win), ((ColorDrawable) bg.getBackground()).getColor());

        main.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, bg.getVisibility());
        // Closing the overlay also hides the ys1 feed.
        assertFalse(ad("ys1").visible);
    }

    @Test
    public void backKeyAsksTheSdkQuitDialog() {
        startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.dispatchKeyEvent(back));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // The negative button only dismisses the dialog.
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(back);
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // System.exit would end the test JVM
            // Allows everything, including putting the old manager back, so that only exit is
            // refused.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // finish() and the process kill both run before System.exit, which the exception stopped.
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void touch() {
        // downTime and eventTime are both 0, at point (1, 1).
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void idleInterstitialAfter15sWithoutTouches() throws Exception {
        startMain();
        at(20000); // scene not up yet
        App.inst().setGameSceneInitOk(true);
        at(40000); // the game has not cleared cp3FirstTime
        assertNull(ad("cp3"));

        // Cleared here as the game would clear it.
        main.cp3FirstTime = false;
        touch();
        at(55000); // the touch is counted at the tick of 40.5 s, 15 s then run from it
        assertNull(ad("cp3"));
        // 40.5 s + 15 s = 55.5 s.
        at(55500);
        assertTrue(events("cp3").contains("show 1000002464"));
    }

    @Test
    public void pauseAndQuickResumeKeepOneIdleCount() throws Exception {
        startMain();
        App.inst().setGameSceneInitOk(true);
        main.cp3FirstTime = false;
        ctrl.pause().resume(); // before the first tick: the earlier chain must not count on
        at(14999);
        assertNull(ad("cp3"));
        at(15500);
        assertTrue(events("cp3").contains("show 1000002464"));
    }

    @Test
    public void timedInterstitialEveryInterval() throws Exception {
        AdManager.cp4IntervalTime = 20000;
        startMain();
        at(40999); // the first period only starts the clock, then the gap must exceed it
        assertNull(ad("cp4"));
        // By 41 s the gap since the start at 20 s exceeds the 20 s interval.
        at(41000);
        HNAd first = ad("cp4");
        assertTrue(events("cp4").contains("show 1000002465"));
        at(62000);
        // The second show uses a new ad object.
        assertNotSame(first, ad("cp4"));
        assertTrue(events("cp4").contains("show 1000002465"));
    }

    @Test
    public void adSlotsByTagAndGameOver() throws Exception {
        startMain();
        AdManager.inst().showAdOnGameOver();
        // A game-over show counts its tag once.
        assertEquals(1, AdApi.getTagNum("game_over"));
        idle(0);
        assertTrue(events("qp").contains("show 1000002456"));
        assertTrue(slots().get("qp").isShow());
        // qp closes itself 3 s after showing.
        idle(3000);
        assertFalse(slots().get("qp").isShow());

        AdManager.inst().showAd("hf");
        idle(0);
        assertTrue(ad("hf").visible);
        AdManager.inst().hideAd("hf");
        assertFalse(ad("hf").visible);
    }

    @Test
    public void bannerAndFeedShowWhenReadyOnlyIfTheLatestLoadAsked() throws Exception {
        startMain();
        slots().get("hf").update(); // a background load, and a show while it is under way
        AdManager.inst().showAd("hf");
        idle(0);
        // The show asked during the load makes the banner visible once the load is ready.
        assertTrue(ad("hf").events.contains("visible true"));

        AdManager.inst().showAd("ys1");
        AdManager.inst().hideAd("ys1");
        slots().get("ys1").update(); // a background reload of the hidden feed
        idle(0);
        // A reload of a hidden feed must not make it visible.
        assertFalse(ad("ys1").events.contains("visible true"));
    }

    @Test
    public void rewardVideo() throws Exception {
        startMain();
        AdManager.inst().preloadRewardVideo(); // nothing to reload yet
        assertNull(ad("jl"));
        assertFalse(AdManager.inst().isRewardReady());
        idle(0);
        // The load that isRewardReady started completes on the looper.
        assertTrue(AdManager.inst().isRewardReady());
        HNAd first = ad("jl");
        AdManager.inst().preloadRewardVideo();
        // A preload with an ad already loaded replaces it.
        assertNotSame(first, ad("jl"));

        assertTrue(AdManager.inst().showAd("jl"));
        // The reward is still -1 at 2999 ms and lands at exactly 3000 ms.
        idle(2999);
        assertEquals(-1, App.inst().getReward());
        idle(1);
        assertEquals(0, App.inst().getReward());
    }

    @Test
    public void lifecycleReachesEveryCreatedAd() throws Exception {
        startMain();
        AdManager.inst().showAd("hf");
        ctrl.pause().stop().restart().resume().newIntent(new Intent()).saveInstanceState(new Bundle())
                .configurationChange(new Configuration()).pause().stop().destroy();
        // Show comes before load, then every lifecycle callback in order.
        assertEquals("[show 1000002458, load 1000002458, onPause, onStop, onRestart, onStart, onResume, onNewIntent,"
                + " onSaveInstanceState, onConfigurationChanged, onPause, onStop, onDestroy]", events("hf"));
        // Lifecycle calls never create an ad for a slot that was never shown.
        assertNull(ad("cp1"));
    }

    @Test
    public void cpCoolDownExclusionAndUnknownTags() throws Exception {
        startMain();
        AdManager m = AdManager.inst();
        assertFalse(m.showAd(null));
        assertFalse(m.showAd("cp9")); // unknown: refused, and no cool-down started
        assertEquals(0, AdManager.cpLastShowTime);
        m.hideAd("nope");

        assertTrue(m.showAd("cp1"));
        assertFalse(m.showAd("cp2")); // cool-down counts from the request
        idle(0);
        assertTrue(slots().get("cp1").isShow());
        assertFalse(m.showAd("qp")); // a cp is on screen
        assertTrue(m.showAd("hf"));
        idle(3000); // cp1 closes: the cool-down starts again
        assertFalse(slots().get("cp1").isShow());
        // Counted from the close at 3 s: refused at 14999 ms and allowed at 15000 ms.
        idle(14999);
        assertFalse(m.showAd("cp2"));
        idle(1);
        assertTrue(m.showAd("cp2"));
    }

    @Test
    public void loadedAdsExpireAfterTenMinutes() throws Exception {
        startMain();
        AdManager.inst().isRewardReady();
        idle(0);
        HNAd loaded = ad("jl");
        idle(600000);
        // Still ready at exactly 600000 ms; expired 1 ms later.
        assertTrue(AdManager.inst().isRewardReady());
        idle(1);
        assertFalse(AdManager.inst().isRewardReady()); // and loads anew
        assertNotSame(loaded, ad("jl"));
    }
}
