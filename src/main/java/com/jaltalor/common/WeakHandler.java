package com.jaltalor.common;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Handler whose queued messages hold the posted runnables only weakly: the runnables are kept
 * alive by this object, so once its owner (e.g. an activity) is gone, pending posts do nothing
 * and do not keep the owner in memory.
 */
public class WeakHandler {

    private final Handler handler;
    /**
     * The only strong references to posted runnables; WeakRunnable holds them weakly. Synchronized
     * because posts and runs may be on different threads.
     */
    private final List<Runnable> pending = Collections.synchronizedList(new ArrayList<>());

    public WeakHandler() {
        // Binds to the calling thread's looper, so that thread must have one.
        handler = new Handler();
    }

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        pending.add(r);
        return handler.postDelayed(new WeakRunnable(r, pending), delayMillis);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnable;
        private final WeakReference<List<Runnable>> owner;

        WeakRunnable(Runnable runnable, List<Runnable> owner) {
            this.runnable = new WeakReference<>(runnable);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable r = runnable.get();
            List<Runnable> list = owner.get();
            // A collected runnable means this WeakHandler is gone, and the post does nothing.
            if (r != null) {
                if (list != null) {
                    // Drops the strong reference once it fires. A runnable posted twice is listed
                    // twice and loses one entry per run.
                    list.remove(r);
                }
                r.run();
            }
        }
    }
}
