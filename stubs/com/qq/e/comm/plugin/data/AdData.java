// Stand-in for the ad report SDK's ad data (an ad service outside this project): whether the SDK
// call is skipped, and which mode the ad runs in.
package com.qq.e.comm.plugin.data;

public class AdData {
    private final boolean sdkCallSkipped;
    private final boolean primaryMode;
    private final boolean secondaryMode;

    public AdData(boolean sdkCallSkipped, boolean primaryMode, boolean secondaryMode) {
        this.sdkCallSkipped = sdkCallSkipped;
        this.primaryMode = primaryMode;
        this.secondaryMode = secondaryMode;
    }

    public boolean isSdkCallSkipped() {
        return sdkCallSkipped;
    }

    public boolean isPrimaryMode() {
        return primaryMode;
    }

    public boolean isSecondaryMode() {
        return secondaryMode;
    }
}
