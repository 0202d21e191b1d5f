package com.jaltalor.game;

import android.app.Application;

import com.jaltalor.ad.AdApi;
import com.jaltalor.common.Utils;

/**
 * The game's Application. Starts the config check and the ad-data request, and keeps what the
 * shell hands over for the game (Unity) to read: the config state, the last reward and whether
 * the user is ready. The game in turn reports when its scene is up; MainActivity counts the
 * player's touches.
 */
public class App extends Application {

    private static App instance;

    public static int wfkgSwitch = 0;

    private int cfg = 0;
    /**
     * -1 until setReward is called.
     */
    private int reward = -1;
    private boolean userReady = false;
    private boolean gameSceneInitOk = false;
    private int touchCount = 0;

    public static App inst() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so inst() works in the calls below; before onCreate inst() returns null.
        instance = this;
        Utils.init(this);

        AdApi.checkConfig();
        AdApi.getAdData();
    }

    /** 1: the game may run; -1: the server refused this build; 0: no answer yet. */
    public void setCfg(int cfg) {
        this.cfg = cfg;
    }

    public int getCfg() {
        return cfg;
    }

    /** Called when a reward video granted its reward. */
    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }

    public void setUserReady(boolean userReady) {
        this.userReady = userReady;
    }

    public boolean isUserReady() {
        return userReady;
    }

    /** The game calls this once its scene is up. */
    public void setGameSceneInitOk(boolean ok) {
        gameSceneInitOk = ok;
    }

    public boolean isGameSceneInitOk() {
        return gameSceneInitOk;
    }

    /**
     * Synchronized with getTouchCount so a touch between its read and reset is not lost.
     */
    synchronized void addTouch() {
        touchCount++;
    }

    /** The player's touches since the previous call. */
    public synchronized int getTouchCount() {
        // Read and reset together: two touches and then a call give 2, and the next call gives 0.
        int count = touchCount;
        touchCount = 0;
        return count;
    }
}
