// Stand-in for the ad-union SDK's custom-data listener (an ad service outside this project).
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String data);

    void onFail(String msg);
}
