package com.hn.union.viewad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Entry extends BaseEntry {

    //插屏广告
    static HNAd interstitialAd;
    //全屏
    static HNAd fullVideoAd;
    //原生
    static HNAd feedAd;
    //banner广告
    static HNAd bannerAd;

    static final int MSG_INTERSTITIAL_LOAD = 1024;
    static final int MSG_FULLVIDEO_LOAD = 1025;
    //banner自动刷新
    static final int MSG_BANNER_REFRESH = 1026;
    static final int MSG_FEED_LOAD = 1027;
    //上次展示时间
    static long lastShowTime = 0;
    static boolean cacheFlag = false;
    //记录上次检查时间
    private static long lastCheckTime = 0;
    /**
     * 定时检查时间间隔（15秒)
     */
    private static final long CHECK_INTERVAL_MS = 15000;
    static boolean pausedFlag = false;
    static int retryCount = 0;
    static final  long SHORT_COOL_MS = 10000;//10秒
    static final long LONG_COOL_MS = 15000;//15秒
    static final int MAX_RETRY = 5;
    static boolean loadFlag = false;
    static int loadLevel = 0;
    static final long SHORT_RETRY_MS = 10000;
    static final long LONG_RETRY_MS = 15000;
    static final int MAX_LOAD_RETRY = 5;
    static String gmName = null;

    public Entry() {
        sdkNm = ViewAdConfig.SDK_NAME;
        sdkVer = ViewAdConfig.SDK_VERSION;
        sdkPermission = ViewAdConfig.EMPTY_ARRAY;
    }

    public static Set<String> pendingTypes = new HashSet<>();
    static Activity currentActivity;
    private static Random random = new Random();

    static Handler mainHandler = new MainThreadHandler(Looper.getMainLooper());

    private static void showByType(String type) {
        if (ViewAdConfig.ITF_TYPE.equals(type)) {
            showInterstitial();
        } else if (ViewAdConfig.FETF_TYPE.equals(type)) {
            showFeedAd(true);
        } else if (ViewAdConfig.FUTF_TYPE.equals(type)) {
            showFullVideo();
        } else if (ViewAdConfig.BATF_TYPE.equals(type)) {
            showBanner(true);
        } else {
            Ut.logD("not found type");
        }
    }

    //添加事件响应
    static void addTouchLayer(Activity activity, boolean isShow) {
        Ut.logD("i wc " + isShow);
        if (!isShow) {
            return;
        }
        if (activity == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout touchLayer = new FrameLayout(activity);

        touchLayer.setOnTouchListener(new TouchLayerListener());

        activity.addContentView(touchLayer, layoutParams);

        Ut.logD("i wc 1:" + activity.getClass().getName());
    }

    //主要控制banner显示隐藏
    private static void showBannerAd(boolean isShow, boolean isScene) {
        //如果关闭了自动刷新并且不是场景点 就返回
        if (ViewAdConfig.baAutoRefClose && !isScene) {
            Ut.logD("ba is close rf.");
            return;
        }
        if (bannerAd != null) {
            bannerAd.setVisibility(isShow);
            //场景广告位
            bannerAd.showAd(ViewAdConfig.baPos);
        }
    }

    //加载插屏广告
    static void loadInterstitial(final Activity context, final String pos) {
        if (TextUtils.isEmpty(pos) || context == null) {
            Ut.logD("ints p or context is nil.");
            return;
        }
        Ut.logD("p is " + pos);
        if (interstitialAd == null) {
            interstitialAd = new HNAd(context, new InterstitialAdListener(pos), HNAdType.INTERSTITIAL);
        }

        interstitialAd.loadAd(pos);

    }

    //加载全屏广告
    static void loadFullVideo(final Activity context, final String pos) {
        if (TextUtils.isEmpty(pos) || context == null) {
            Ut.logD("full p or context is nil.");
            return;
        }
        Ut.logD("p is " + pos);
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(context, new FullVideoAdListener(pos), HNAdType.FULLVIDEO);
        }

        fullVideoAd.loadAd(pos);

    }

    //显示原生广告
    static void showFeedAd(boolean isOn) {
        Ut.logD("show fd:" + isOn);

        if (feedAd != null) {
            feedAd.setVisibility(isOn);
            //场景广告位
            feedAd.showAd(ViewAdConfig.fePos);
        }
    }

    //加载原生广告
    static void loadFeed(final Activity context, final String pos) {
        if (TextUtils.isEmpty(pos) || context == null) {
            Ut.logD("feed p or context is nil.");
            return;
        }
        Ut.logD("p is " + pos);
        if (feedAd == null) {
            feedAd = new HNAd(context, new FeedAdListener(pos), HNAdType.FEED);
        }

        feedAd.loadAd(pos);

    }

    //显示banner广告
    static void showBanner(boolean isOn) {
        showBannerAd(isOn, false);
    }

    //加载banner广告
    static void loadBanner(final Activity context, final String pos) {
        if (TextUtils.isEmpty(pos) || context == null) {
            Ut.logD("banner p or context is nil.");
            return;
        }
        Ut.logD("p is " + pos);
        if (bannerAd == null) {
            bannerAd = new HNAd(context, new BannerAdListener(), HNAdType.BANNER);
            pendingTypes.add(ViewAdConfig.BATF_TYPE);
            showBannerAd(true, true);

            //banner自动刷新..
            mainHandler.sendEmptyMessageDelayed(MSG_BANNER_REFRESH, ViewAdConfig.baRefreshTime);
        }
        showBanner(true);

    }

    //统一展示广告集合数据
    private static void showPendingTypes() {
        try {
            int size = pendingTypes.size();
            if (size > 0) {
                List<String> tempList = new ArrayList<>();
                tempList.addAll(pendingTypes);
                for (int i = 0; i < size; i++) {
                    String type = tempList.get(i);
                    showByType(type);
                }
            } else {
                Ut.logD("ry num is 0");
            }
        } catch (Exception e) {
            Ut.logD("for c:" + e.toString());
        }
    }

    private static void showInterstitial() {
        //展示插屏
        if (interstitialAd != null) {
            interstitialAd.showAd(ViewAdConfig.inPos);
        }
    }

    private static void showFullVideo() {
        if (fullVideoAd != null) {
            fullVideoAd.showAd(ViewAdConfig.fuPos);
        }
    }

    //  展示广告
    public static void showViewAd(boolean isAddCache) {
        Ut.logD("sva");
        if (interstitialAd != null && !interstitialAd.isReady()) {
            interstitialAd.loadAd(ViewAdConfig.inPos);
        }
        if (fullVideoAd != null && !fullVideoAd.isReady()) {
            fullVideoAd.loadAd(ViewAdConfig.fuPos);
        }
        if (feedAd != null && !feedAd.isReady()) {
            feedAd.loadAd(ViewAdConfig.fePos);
        }
        if (bannerAd != null && !bannerAd.isReady()) {
            if (ViewAdConfig.baAutoRefClose) {
                Ut.logD("ba is close rf3.");
            } else {
                bannerAd.loadAd(ViewAdConfig.baPos);
            }
        }

        boolean isPass = false;

        if (isAddCache || ViewAdConfig.serverLevel >= ViewAdConfig.currentLevel) {
            isPass = true;
        }
        if (!isPass) {
            Ut.logD("cur level:" + ViewAdConfig.currentLevel + " ser level:" + ViewAdConfig.serverLevel);
        }
        if (isPass) {
            if (!isAddCache) {
                if (isInterstitialCooledDown()) {
                    showPendingTypes();
                }
            }
            if (isAddCache) {

                if (isFeedCooledDown()) {
                    showPendingTypes();
                }
            }
        }
    }

    //插屏检查广告是否过冷却时间
    private static boolean isInterstitialCooledDown() {
        long currentTimeMillis = System.currentTimeMillis();
        long coolTime = Math.abs(currentTimeMillis - lastShowTime);
        if (coolTime >= ViewAdConfig.coolTime * 1000) {
            return true;
        } else {
            Ut.logD("cool:" + coolTime);
        }
        return false;
    }

    //原生检查广告是否过冷却时间
    private static boolean isFeedCooledDown() {

        long currentTimeMillis = System.currentTimeMillis();
        long coolTime = Math.abs(currentTimeMillis - lastShowTime);
        if (coolTime >= ViewAdConfig.coolTimeSc * 1000) {
            return true;
        } else {
            Ut.logD("cl cool:" + coolTime);
        }
        return false;
    }


    static void refreshLoadedAds() {
        // 定时去检查，如果间隔大于15秒，则判断是否存在加载过
        long checkLoaded = System.currentTimeMillis();
        if (Math.abs(checkLoaded - lastCheckTime) > CHECK_INTERVAL_MS) {
            Ut.logD("st l");
            if (!TextUtils.isEmpty(ViewAdConfig.inPos) && !pendingTypes.contains(ViewAdConfig.ITF_TYPE)) {
                if (interstitialAd != null) {
                    interstitialAd.loadAd(ViewAdConfig.inPos);

                    Ut.logD("st l it");
                }
            }

            if (!TextUtils.isEmpty(ViewAdConfig.fuPos) && !pendingTypes.contains(ViewAdConfig.FUTF_TYPE)) {
                if (fullVideoAd != null) {
                    fullVideoAd.loadAd(ViewAdConfig.fuPos);

                    Ut.logD("st l fu");
                }
            }

            if (!TextUtils.isEmpty(ViewAdConfig.fePos) && !pendingTypes.contains(ViewAdConfig.FETF_TYPE)) {
                if (feedAd != null) {
                    feedAd.loadAd(ViewAdConfig.fePos);

                    Ut.logD("st l fd");
                }
            }

            if (!TextUtils.isEmpty(ViewAdConfig.baPos) && !pendingTypes.contains(ViewAdConfig.BATF_TYPE)) {
                if (bannerAd != null) {
                    if (ViewAdConfig.baAutoRefClose) {
                        Ut.logD("ba is close rf2.");
                    } else {
                        bannerAd.loadAd(ViewAdConfig.baPos);

                        Ut.logD("st l ba");
                    }
                }
            }
            lastCheckTime = checkLoaded;
        }
    }

    //判断是否存在启动主activity
    static boolean isMainActivityFound = false;

    private static void checkMainActivity() {
        try {
            Class<?> mainCls = Class.forName(ViewAdConfig.MAIN_ACTIVITY_CLASS);
            if (mainCls != null) {
                isMainActivityFound = true;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onApplicationCreate() {
        if (mInitParams != null) {
            if (Ut.getCls(mContext.getClassLoader(), ViewAdConfig.HNAD_CLASS) != null) {
                Ut.logD("VAdView success!!!");
                //检查启动页
                checkMainActivity();

                //参数..
                ViewAdConfig.coolTime = mInitParams.optInt(ViewAdConfig.COOL_TIME_KEY, ViewAdConfig.DEFAULT_COOL_TIME);
                ViewAdConfig.serverLevel = mInitParams.optInt(ViewAdConfig.VIEW_LEVEL_KEY, ViewAdConfig.DEFAULT_VIEW_LEVEL);
                ViewAdConfig.inPos = mInitParams.optString(ViewAdConfig.IN_POS_KEY);
                ViewAdConfig.fuPos = mInitParams.optString(ViewAdConfig.FU_POS_KEY);
                ViewAdConfig.fePos = mInitParams.optString(ViewAdConfig.FE_POS_KEY);
                ViewAdConfig.baPos = mInitParams.optString(ViewAdConfig.BA_POS_KEY);
                //刷新时间(banner)
                int baPosTime = mInitParams.optInt(ViewAdConfig.BA_POS_REF_TIME_KEY, 0);
                ViewAdConfig.baRefreshTime =
                        baPosTime <= 0 ? ViewAdConfig.baRefreshTime : baPosTime * 1000;

                ViewAdConfig.dedInitTime = mInitParams.optInt(ViewAdConfig.DED_INIT_TIME_KEY) == 0
                        ? ViewAdConfig.DEFAULT_DED_INIT_TIME :
                        mInitParams.optInt(ViewAdConfig.DED_INIT_TIME_KEY);
                ViewAdConfig.isScWc = mInitParams.optBoolean(ViewAdConfig.IS_SC_WC_KEY, false);
                //原生冷却时间
                ViewAdConfig.coolTimeSc = mInitParams.optInt(ViewAdConfig.COOL_TIME_SC_KEY,
                        ViewAdConfig.DEFAULT_COOL_TIME);

                //是否关闭banner自动刷新
                ViewAdConfig.baAutoRefClose = mInitParams.optBoolean(ViewAdConfig.BA_AUTO_REF_CLOSE_KEY, false);

                gmName = mInitParams.optString(ViewAdConfig.GM_NAME_KEY, null);
                Ut.logD("ct:" + ViewAdConfig.coolTime + "&svl:" + ViewAdConfig.serverLevel + "&ip:" + ViewAdConfig.inPos
                        + "&fup:" + ViewAdConfig.fuPos + "&fep:" + ViewAdConfig.fePos + "&bap:" + ViewAdConfig.baPos
                        + "&dit:" + ViewAdConfig.dedInitTime + "&isw:" + ViewAdConfig.isScWc + "&cts:" + ViewAdConfig.coolTimeSc
                        + "&bar:" + ViewAdConfig.baRefreshTime + "&barsw:" + ViewAdConfig.baAutoRefClose);
                if (mContext instanceof Application) {
                    ((Application) mContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } else {
                if (mInitListener != null) {
                    mInitListener.onFail(new HNAdError(112, sdkNm + " -- " + sdkVer + ViewAdConfig.NO_JAR_MSG));
                }
            }
        } else {
            if (mInitListener != null) {
                mInitListener.onFail(new HNAdError(111, sdkNm + " -- " + sdkVer + ViewAdConfig.EMPTY_PARAM_MSG));
            }
        }
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new AdLifecycleCallbacks(this);

    @Override
    public void onStart(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.onStart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStart();
        }
        if (feedAd != null) {
            feedAd.onStart();
        }
        if (bannerAd != null) {
            bannerAd.onStart();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.onRestart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
        if (feedAd != null) {
            feedAd.onRestart();
        }
        if (bannerAd != null) {
            bannerAd.onRestart();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.onResume();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onResume();
        }
        if (feedAd != null) {
            feedAd.onResume();
        }
        if (bannerAd != null) {
            bannerAd.onResume();
        }

    }

    @Override
    public void onPause(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.onPause();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onPause();
        }
        if (feedAd != null) {
            feedAd.onPause();
        }
        if (bannerAd != null) {
            bannerAd.onPause();
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.onStop();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStop();
        }
        if (feedAd != null) {
            feedAd.onStop();
        }
        if (bannerAd != null) {
            bannerAd.onStop();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
        if (feedAd != null) {
            feedAd.onDestroy();
        }
        if (bannerAd != null) {
            bannerAd.onDestroy();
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
    public void onNewIntent(Activity activity, Intent intent) {
        if (interstitialAd != null) {
            interstitialAd.onNewIntent(intent);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null) {
            feedAd.onNewIntent(intent);
        }
        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (interstitialAd != null) {
            interstitialAd.onConfigurationChanged(newConfig);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (feedAd != null) {
            feedAd.onConfigurationChanged(newConfig);
        }
        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
