// Stand-in for the ad report SDK's ad data helper (an ad service outside this project).
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.data.AdData;

public class AdDataUtil {
    public static boolean isPrimaryMode(AdData adData) {
        return adData.isPrimaryMode();
    }

    public static boolean isSecondaryMode(AdData adData) {
        return adData.isSecondaryMode();
    }
}
