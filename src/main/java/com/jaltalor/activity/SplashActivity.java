/*
 * Splash screen built on the SDK's splash activity. onCreate records the creation time, goes
 * fullscreen and asks the SDK for custom data, which it applies to static ad and app settings. It
 * then registers a splash ad listener that only logs, names MainActivity as the splash entry class
 * and shows the splash ad at the configured position.
 */
package com.jaltalor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.hn.union.ad.sdk.api.HNSplashActivity;
import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.jaltalor.ad.AdConfig;
import com.jaltalor.ad.AdManager;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.Utils;
import com.jaltalor.common.WeakHandler;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;

public class SplashActivity extends HNSplashActivity {

    private static String TAG = "SplashActivity";

    private long createTime;

    protected View privacyView;

    private int timeDelay = 3000;
    private WeakHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new WeakHandler();

        createTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        HNCUnionSDK.requestCustomData(this, new IHNCustomListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("custom data str : " + s);
                AdxActivity.HNCustomEvents events = (AdxActivity.HNCustomEvents) Utils.json2Object2(s, AdxActivity.HNCustomEvents.class);
                if (events.customEvents.size() > 0) {
                    // Each entry whose switch is on and whose id is known overwrites one static
                    // setting; entries with the switch off or an unknown id are ignored, and a
                    // later entry with the same id overwrites an earlier one.
                    for (int i = 0; i < events.customEvents.size(); i++) {
                        AdxActivity.HNEvent event = events.customEvents.get(i);
                        // A value that is no whole number leaves that setting unchanged.
                        try {
                            if ("cooltime_cp".equals(event.eventId)) {
                                if (event.eventSwitch) {
                                    // Seconds become milliseconds, for example "45" gives 45000;
                                    // multiplying by 1000L makes the product a long, so large
                                    // values do not overflow int.
                                    AdManager.cpCoolTime = Integer.parseInt(event.eventValue) * 1000L;
                                }
                            } else if ("Cumulativetime_cp".equals(event.eventId)) {
                                if (event.eventSwitch) {
                                    // Read by AdxActivity's cp4 timer each time it schedules a
                                    // check.
                                    AdManager.cp4IntervalTime = Integer.parseInt(event.eventValue) * 1000L;
                                }
                            } else if ("wfkg_switch".equals(event.eventId)) {
                                if (event.eventSwitch) {
                                    // Stored as a plain integer without conversion.
                                    App.wfkgSwitch = Integer.parseInt(event.eventValue);
                                    LogUtils.e("wfkgSwitch:" + App.wfkgSwitch);
                                }
                            }
                        } catch (NumberFormatException e) {
                            LogUtils.e("custom event " + event.eventId + " bad value: " + event.eventValue);
                        }
                    }
                }
            }

            @Override
            public void onFail(String s) {
                LogUtils.e(s);
            }
        });
        HNSplashMgr.getInstance().createSplash(new IHNAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.e("splash onAdShow");
            }

            @Override
            public void onAdFailed(HNAdError error) {
                LogUtils.e("splash onAdFailed: " + error.toString());
            }

            @Override
            public void onAdReady() {
                LogUtils.e("splash onAdReady");
            }

            @Override
            public void onAdClick() {
                LogUtils.e("splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                LogUtils.e("splash onAdDismissed");
            }

            @Override
            public void onAdReward() {
                LogUtils.e("splash onAdReward");
            }
        });
        // Set before showSplash is called.
        HNSplashMgr.getInstance().setSplashEntryClsNm(MainActivity.class.getName());
        showSplash();
    }

    private void showSplash() {
        HNSplashMgr.getInstance().showSplash(AdConfig.SPLASH_AD_01_POS_ID);
    }
}
