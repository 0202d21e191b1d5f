package com.hn.union.viewad;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch layer's listener: a tap shows the view ads as GameViewMgr.clickView does, and the
 * touch still reaches the game below (returns false).
 */
class TouchLayerListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN counts, so a drag or long press shows ads once.
            Entry.showViewAd(false);
        }
        // Returning false leaves the touch unconsumed, so the game's views still get it.
        return false;
    }
}
