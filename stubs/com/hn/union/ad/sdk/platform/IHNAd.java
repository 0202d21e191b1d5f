// Stand-in for the ad-union SDK's adapter interface (an ad service outside this project): what a
// plug-in's ad adapter implements so that the SDK can load and show it.
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

public interface IHNAd {
    void load(Activity activity, ViewGroup container, String posId, JSONObject showParam, IHNAdListener adListener);

    void show(Activity activity, ViewGroup container, String posId, JSONObject showParam, IHNAdListener adListener);

    boolean isReady();

    void setVisibility(boolean isVisibility);

    void entryAdScenario(String posId);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
