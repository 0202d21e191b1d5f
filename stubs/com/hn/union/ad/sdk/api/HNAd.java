// Stand-in for the ad-union SDK's ad object (an ad service outside this project). Any non-empty
// position id fills: loadAd reports onAdReady, showAd shows (loading first when not ready), an
// empty id reports onAdFailed. Interstitial, full video and reward video are used up by a show and
// close CLOSE_DELAY_MS later, as a viewer would, the reward video reporting its reward first.
// Callbacks are posted to the main looper; visibility and lifecycle calls are only recorded.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.util.ArrayList;
import java.util.List;

public class HNAd {
    public static final long CLOSE_DELAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready;
    public boolean visible;
    public final List<String> events = new ArrayList<>();

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String posId) {
        events.add("load " + posId);
        if (TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onAdFailed(new HNAdError(-1, "empty position id")));
            return;
        }
        ready = true;
        handler.post(listener::onAdReady);
    }

    public void showAd(String posId) {
        events.add("show " + posId);
        if (!ready) {
            loadAd(posId);
            if (!ready) {
                return;
            }
        }
        visible = true;
        handler.post(listener::onAdShow);
        if (type == HNAdType.INTERSTITIAL || type == HNAdType.FULLVIDEO || type == HNAdType.REWARDVIDEO) {
            ready = false;
            handler.postDelayed(() -> {
                visible = false;
                if (type == HNAdType.REWARDVIDEO) {
                    listener.onAdReward();
                }
                listener.onAdDismissed();
            }, CLOSE_DELAY_MS);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setVisibility(boolean visible) {
        events.add("visible " + visible);
        this.visible = visible;
    }

    public void onStart() {
        events.add("onStart");
    }

    public void onRestart() {
        events.add("onRestart");
    }

    public void onResume() {
        events.add("onResume");
    }

    public void onPause() {
        events.add("onPause");
    }

    public void onStop() {
        events.add("onStop");
    }

    public void onDestroy() {
        events.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        events.add("onNewIntent");
    }

    public void onSaveInstanceState(Bundle bundle) {
        events.add("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration configuration) {
        events.add("onConfigurationChanged");
    }
}
