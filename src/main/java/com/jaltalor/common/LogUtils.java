package com.jaltalor.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {

    private static final String TAG = "jaltalor";

    public static void e(Object msg) {
        // String.valueOf turns null into "null"; Log rejects a null message.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Shows a short toast; from another thread it is posted to the main thread. */
    public static void toast(String msg) {
        Runnable show = () -> Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
        // Toast needs a looper thread, so off the main thread the toast is posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
