package com.jaltalor.game;

import android.view.MotionEvent;

import com.jaltalor.activity.AdxActivity;

/**
 * The game's main activity, opened by the splash. Counts the player's touches for App.
 */
public class MainActivity extends AdxActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // ACTION_POINTER_DOWN counts each extra finger, so a two-finger tap adds 2. Moves and ups
        // add nothing.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            App.inst().addTouch();
        }
        // Counted before dispatch and whatever the result, so touches the views consume still
        // count.
        return super.dispatchTouchEvent(ev);
    }
}
