// Stand-in for the mediation ad SDK's one-time initialisation (an ad service outside this
// project): init with an app id answers success for a non-empty id and failure otherwise, posted
// to the main looper.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MMAdSdk {

    public interface InitListener {
        void onSuccess();

        void onFailed(int errorCode);
    }

    public static void init(Context context, final String appId, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
