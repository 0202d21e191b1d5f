// Stand-in for the ad-union SDK's ad error (an ad service outside this project): a code and a message.
package com.hn.union.ad.sdk.platform;

public class HNAdError {
    public final int code;
    public final String msg;

    public HNAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public HNAdError(String msg) {
        this(-1, msg);
    }

    @Override
    public String toString() {
        return "HNAdError{code=" + code + ", msg=" + msg + "}";
    }
}
