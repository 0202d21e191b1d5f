package com.hn.union.miad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * miad plug-in entry: reads the init params (the mediation app id, the reporting switch, the show
 * delay and the circular lists) and initialises the mediation SDK once, on the first ad call.
 */
public class Entry extends BaseEntry {

    static final String APP_ID_KEY = "app_id";
    static final String IS_TOP_KEY = "is_top";
    static final String DELAY_TIME_KEY = "delay_time";
    static final String CIRCULAR_KEY = "circular";

    /**
     * Reporting switch: the adapters call the Ut.v* reports only when it is set.
     */
    public static boolean isTop = false;
    /**
     * These statics are shared by every Entry instance. appId is set only by onApplicationCreate.
     */
    static String appId;
    static boolean isInit = false;
    /**
     * isIniting keeps a second MMAdSdk.init from starting while one runs. initListeners holds
     * every caller still waiting for that answer.
     */
    static boolean isIniting = false;
    static final List<IAdInitListener> initListeners = new ArrayList<>();

    public interface IAdInitListener {
        void onSuccess();

        void onFailed(String msg);
    }

    public Entry() {
        sdkNm = "miad";
        sdkVer = "1.8.1";
        // An empty array declares that the plug-in needs no permissions.
        sdkPermission = new String[0];
    }

    @Override
    public void onApplicationCreate() {
        // With no params, the statics keep their old values. isTop stays false, and an unset appId
        // makes adInit fail at once.
        if (mInitParams == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new HNAdError(111, sdkNm + " -- " + sdkVer + " init params are empty"));
            }
            return;
        }
        // optString gives "" for a missing key, and adInit then fails with "miad app id is empty".
        appId = mInitParams.optString(APP_ID_KEY);
        isTop = mInitParams.optBoolean(IS_TOP_KEY, false);
        // A missing delay_time means 0 ms.
        GlobalControlMgr.delayTime = mInitParams.optInt(DELAY_TIME_KEY, 0);
        // This is null when the key is absent or not an object. GlobalControlMgr checks for null
        // before it reads circular.
        GlobalControlMgr.circular = mInitParams.optJSONObject(CIRCULAR_KEY);
        Ut.logD("miad appId:" + appId + "&isTop:" + isTop + "&delay:" + GlobalControlMgr.delayTime
                + "&circular:" + GlobalControlMgr.circular);
        if (mInitListener != null) {
            mInitListener.onSuccess();
        }
    }

    /**
     * Initialises the mediation SDK with the app id from the params, once per process. Listeners
     * that arrive while it runs hear the same answer; after success every call answers at once.
     */
    public static void adInit(Activity activity, IAdInitListener listener) {
        // listener must not be null. After one success, no call reaches the SDK again. A failure
        // leaves isInit false, so the next call tries again.
        if (isInit) {
            listener.onSuccess();
            return;
        }
        // This is checked before the listener is queued, so a call with an empty id never waits.
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed("miad app id is empty");
            return;
        }
        // The listener is queued before the isIniting check, so callers who arrive while init runs
        // get the same answer.
        initListeners.add(listener);
        if (isIniting) {
            return;
        }
        isIniting = true;
        MMAdSdk.init(activity.getApplicationContext(), appId, new MMAdSdk.InitListener() {
            @Override
            public void onSuccess() {
                Ut.logD("miad init success");
                // The flags change before the listeners run, so a listener that calls adInit again
                // succeeds at once.
                isIniting = false;
                isInit = true;
                for (IAdInitListener l : takeInitListeners()) {
                    l.onSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                Ut.logD("miad init failed " + errorCode);
                // isInit stays false, so a later adInit starts the SDK init again.
                isIniting = false;
                for (IAdInitListener l : takeInitListeners()) {
                    l.onFailed("miad init failed: " + errorCode);
                }
            }
        });
    }

    private static List<IAdInitListener> takeInitListeners() {
        // Copying and clearing before the listeners are told means a listener that calls adInit
        // joins a fresh list, not the loop in progress.
        List<IAdInitListener> listeners = new ArrayList<>(initListeners);
        initListeners.clear();
        return listeners;
    }

    /**
     * Hides this plug-in's Feed ad while another ad covers the screen.
     */
    public static void hiddenFeedAd() {
        // getHNAdForType never creates a Feed adapter, so this does something only if one was put
        // into hnAds.
        IHNAd feedAd = GlobalControlMgr.getHNAdForType(GlobalControlMgr.AdTypeCTR.Feed.name());
        if (feedAd != null) {
            feedAd.setVisibility(false);
        }
    }

    /**
     * Shows this plug-in's Feed ad again.
     */
    public static void resumeFeedAd() {
        IHNAd feedAd = GlobalControlMgr.getHNAdForType(GlobalControlMgr.AdTypeCTR.Feed.name());
        if (feedAd != null) {
            feedAd.setVisibility(true);
        }
    }

    @Override
    public void onApplicationTerminate(Context context) {
    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration newConfig) {
    }

    @Override
    public void onApplicationLowMemory(Context context) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
