// Stand-in for the ad-union SDK's plug-in base class (an ad service outside this project). The SDK
// creates a plug-in's Entry, hands it the context, init params and listener through init(), and
// then calls onApplicationCreate() and the lifecycle methods.
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public abstract class BaseEntry {

    public interface InitListener {
        void onSuccess();

        void onFail(HNAdError error);
    }

    protected Context mContext;
    protected JSONObject mInitParams;
    protected InitListener mInitListener;
    protected String sdkNm;
    protected String sdkVer;
    protected String[] sdkPermission;

    public void init(Context context, JSONObject initParams, InitListener initListener) {
        mContext = context;
        mInitParams = initParams;
        mInitListener = initListener;
    }

    public abstract void onApplicationCreate();

    public abstract void onApplicationTerminate(Context context);

    public abstract void onApplicationConfigurationChanged(Context context, Configuration newConfig);

    public abstract void onApplicationLowMemory(Context context);

    public abstract void onActivityCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
