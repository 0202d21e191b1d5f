// Stand-in for the mediation ad SDK's loaded reward video (an ad service outside this project):
// showAd reports shown, and CLOSE_DELAY_MS later, as a viewer would, the reward and then the
// close; callbacks are posted to the main looper.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public static final long CLOSE_DELAY_MS = 3000;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    private RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener l = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShown(MMRewardVideoAd.this);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                l.onAdClosed(MMRewardVideoAd.this);
            }
        }, CLOSE_DELAY_MS);
    }
}
