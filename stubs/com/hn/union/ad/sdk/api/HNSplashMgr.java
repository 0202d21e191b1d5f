// Stand-in for the ad-union SDK's splash manager (an ad service outside this project): showSplash
// reports show and dismiss, then opens the entry class and finishes the splash activity.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNSplashMgr {
    private static final HNSplashMgr instance = new HNSplashMgr();

    Activity splashActivity;
    private IHNAdListener listener;
    private String entryClsNm;

    public static HNSplashMgr getInstance() {
        return instance;
    }

    public void createSplash(IHNAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String entryClsNm) {
        this.entryClsNm = entryClsNm;
    }

    public void showSplash(String posId) {
        final Activity activity = splashActivity;
        final IHNAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onAdShow();
                l.onAdDismissed();
            }
            if (activity != null && entryClsNm != null) {
                try {
                    activity.startActivity(new Intent(activity, Class.forName(entryClsNm)));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                activity.finish();
            }
        });
    }
}
