// Stand-in for the ad-union SDK's splash activity (an ad service outside this project): a plain
// Activity that tells HNSplashMgr it is the one to show the splash on.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.os.Bundle;

public class HNSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HNSplashMgr.getInstance().splashActivity = this;
    }
}
