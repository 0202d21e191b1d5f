/*
 * Extends the Unity player activity with a login, an ad overlay and two ad timers. onCreate
 * creates a main-looper handler, initializes the SDK and AdManager, logs in, then builds an
 * overlay whose image stays up for adviceImageShowTime before the user is marked ready and
 * startGame runs. Each onResume bumps resumeRound and starts two polling chains on that handler:
 * one measures idle time from the game's touch count and shows the cp3 interstitial, the other
 * shows cp4 on a fixed interval. A chain stops once the activity pauses or a later resume starts
 * new chains. Lifecycle events go to AdManager, and activity and permission results go to the SDK.
 */
package com.jaltalor.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;
import com.jaltalor.ad.AdConfig;
import com.jaltalor.ad.AdManager;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.WeakHandler;
import com.jaltalor.game.App;
import com.jaltalor.game.UnityPlayerActivity;
import com.jaltalor.hn.R;

import java.util.List;

public class AdxActivity extends UnityPlayerActivity {

    /**
     * Built on the main looper, so every delayed task posted below runs on the UI thread.
     */
    protected WeakHandler adxHandler;

    protected View adContainerView;
    protected ImageView adviceView;
    /**
     * Milliseconds the overlay image stays visible before the game starts; showAdvice reads it
     * when it posts its task, so a change must happen before onCreate reaches initView.
     */
    protected long adviceImageShowTime = 3000L;
    /**
     * While true, checkUserInput clears the idle counter on every tick, so idleness never triggers
     * cp3; this class never sets it to false.
     */
    protected boolean cp3FirstTime = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        adxHandler = new WeakHandler(Looper.getMainLooper());

        HNCUnionSDK.onMainActivityCreate(this);

        // AdManager is set up before the overlay is built and before onResume starts the timers
        // that call it.
        AdManager.inst().init(this);
        AdManager.inst().initAd();

        login();

        initView();
    }

    protected void setCrashOn() {
    }

    protected void startGame() {

    }

    /**
     * Shows the overlay's win panel, labeled and colored red or blue by isRed; its close button
     * hides the panel and the FEED1 ad. Does nothing if the layout has no rl_win_bg. Must not run
     * before initView, because adContainerView is null until then.
     */
    protected void showWinUI(boolean isRed) {
        RelativeLayout viewGroup  = adContainerView.findViewById(R.id.rl_win_bg);
        if(viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
            Button button = viewGroup.findViewById(R.id.btn_close);
            button.setOnClickListener(view -> {
                viewGroup.setVisibility(View.GONE);
                AdManager.inst().hideAd(AdConfig.FEED1);
            });

            TextView textView = viewGroup.findViewById(R.id.tv_win);

            if(isRed) {
                textView.setText(R.string.game_red_win);
                viewGroup.setBackgroundColor(getResources().getColor(R.color.red_win, getTheme()));
            } else {
                textView.setText(R.string.game_blue_win);
                viewGroup.setBackgroundColor(getResources().getColor(R.color.blue_win, getTheme()));
            }
        }
    }

    /**
     * Inflates the overlay without a parent and hands it to the Unity player; adContainerView and
     * adviceView are set only from here.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        adContainerView = inflater.inflate(R.layout.adx_container_view, null);
        adviceView = adContainerView.findViewById(R.id.iv_advice);

        mUnityPlayer.addViewToPlayer(adContainerView, false);

        showAdvice();
    }

    /**
     * The game starts only from this delayed task: after adviceImageShowTime ms (3000 by default)
     * the image hides, App is told the user is ready and startGame runs on the main thread.
     */
    private void showAdvice() {
        adviceView.setVisibility(View.VISIBLE);
        adxHandler.postDelayed(() -> {
            adviceView.setVisibility(View.GONE);
            App.inst().setUserReady(true);
            startGame();
        }, adviceImageShowTime);
    }

    /**
     * Starts the SDK login; the listener only logs the result, and a failure leaves the game
     * running.
     */
    public void login() {
        HNCUnionSDK.login(this, new IHNELoginResultListener() {
            @Override
            public void onSuccess(final UserInfo info) {
                LogUtils.e("login onSuccess ");
                if (info != null) {
                    LogUtils.e(info.toString());
                    String userId = "";
                    if (!TextUtils.isEmpty(info.getUserId())) {
                        userId = info.getUserId();
                    }
                    String userName = "";
                    if (!TextUtils.isEmpty(info.getUserId())) {
                        userName = info.getUserName();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                LogUtils.e("login onFailure errMsg=" + errMsg);
            }
        });
    }


    public void jumpSpecialArea() {
        HNCUnionSDK.jumpSpecialArea(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Consumes the back key on press only, while the release still goes to super, and lets the
        // SDK show its quit prompt; confirming finishes the activity and ends the whole process,
        // and cancelling changes nothing.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtils.e("调用退出接口---->");
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                @Override
                public void onQuit() {
                    AdxActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                }
            });
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Poll period, idle limit and accumulated idle time for checkUserInput, all in milliseconds;
     * with these defaults cp3 is tried after 30 untouched ticks of 500 ms.
     */
    private long touchDelay = 500L;
    private long noTouchTimeout = 15*1000;
    private int noTouchTime = 0;

    /**
     * One tick of a self-repeating chain run every touchDelay ms. Until the game scene is
     * initialized the touch count is taken as 1, so no idle time builds up. Zero touches add
     * touchDelay to noTouchTime; at noTouchTimeout cp3 is requested, and the counter resets only
     * if showAd returns true, so a failed show is retried on the next tick. Any touch resets the
     * counter.
     */
    private void checkUserInput() {
        // Captures the current round so a chain started before a later resume ends instead of
        // running alongside the new one.
        final int round = resumeRound;
        adxHandler.postDelayed(() -> {
            if(activityPaused || round != resumeRound) {
                return;
            }

            int touchCount = 1;
            if(App.inst().isGameSceneInitOk()) {
                touchCount = App.inst().getTouchCount();
            }

            if(touchCount == 0) {
                noTouchTime += touchDelay;
                if(noTouchTime >= noTouchTimeout) {
                    if(AdManager.inst().showAd(AdConfig.INTERS_IMAGE3)) {
                        noTouchTime = 0;
                    }
                }
            } else {
                noTouchTime = 0;
            }

            if(cp3FirstTime) {
                noTouchTime = 0;
            }

            // Re-posts only after the stale and paused checks passed, so a dropped chain is never
            // rescheduled.
            checkUserInput();
        }, touchDelay);
    }

    /**
     * Wall-clock time of the last cp4 show, or of the chain's first run; 0 means not started.
     * onResume does not reset it, so the interval carries across pauses.
     */
    private long cp4LastShowTime = 0;
    /**
     * The first run only records the time and waits cp4IntervalTime. Later runs try cp4 once
     * strictly more than cp4IntervalTime has passed; a success waits the full interval again, and
     * an early run or a failure retries after 1000 ms. Example with 60000 ms: a show at t=0
     * schedules a check at t=60000, which is not past the limit, so the try comes at t=61000, then
     * every second until one succeeds.
     */
    private void checkAndShowCp4(long delay) {
        final int round = resumeRound;
        adxHandler.postDelayed(() -> {
            if(activityPaused || round != resumeRound) {
                return;
            }

            if(cp4LastShowTime > 0) {
                boolean shown = false;
                if(System.currentTimeMillis() - cp4LastShowTime > AdManager.cp4IntervalTime) {
                    shown = AdManager.inst().showAd(AdConfig.INTERS_IMAGE4);
                }
                if(shown) {
                    cp4LastShowTime = System.currentTimeMillis();
                    checkAndShowCp4(AdManager.cp4IntervalTime);
                } else {
                    checkAndShowCp4(1000);
                }

            } else {
                cp4LastShowTime = System.currentTimeMillis();
                checkAndShowCp4(AdManager.cp4IntervalTime);
            }
        }, delay);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdManager.inst().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AdManager.inst().onRestart(this);
    }

    /**
     * Cleared on resume and set on pause; both chains check it on every tick.
     */
    private boolean activityPaused = false;
    // Each resume starts new polling chains; a chain from an earlier resume stops at its next tick.
    private int resumeRound = 0;

    @Override
    protected void onResume() {
        super.onResume();
        activityPaused = false;
        AdManager.inst().onResume(this);

        // Idle time never carries over a pause.
        noTouchTime = 0;
        // Bumped before the chains start, so they capture the new value and any chain from an
        // earlier resume sees a mismatch.
        resumeRound++;
        checkUserInput();
        checkAndShowCp4(AdManager.cp4IntervalTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.inst().onPause(this);

        activityPaused = true;

    }

    @Override
    protected void onStop() {
        AdManager.inst().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdManager.inst().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdManager.inst().onNewIntent(this, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AdManager.inst().onSaveInstanceState(this, bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdManager.inst().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Target shape for the custom-data JSON parsed in SplashActivity: a customEvents list of id,
     * value and switch entries.
     */
    class HNCustomEvents {
        public List<HNEvent> customEvents;
    }

    class HNEvent {
        public String eventId;
        public String eventValue;
        public boolean eventSwitch;
    }
}
