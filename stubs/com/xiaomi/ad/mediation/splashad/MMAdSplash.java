// Stand-in for the mediation ad SDK's splash ad (an ad service outside this project): load with a
// non-empty position id adds a plain View to the config's container and reports shown, then
// DISMISS_DELAY_MS later dismissed; an empty id reports an error. Callbacks are posted to the main
// looper.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public static final long DISMISS_DELAY_MS = 3000;

    public interface SplashAdInteractionListener {
        void onAdDismissed();

        void onAdClicked();

        void onAdShow();

        void onError(MMAdError error);

        void onAdSkip();
    }

    private final String posId;

    public MMAdSplash(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(posId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new MMAdError(-1, "empty position id"));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = config.getSplashContainer();
                if (container != null) {
                    container.addView(new View(container.getContext()));
                }
                listener.onAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, DISMISS_DELAY_MS);
    }
}
