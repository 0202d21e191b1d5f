/*
 * Reports an SDK call for an ad: invoke derives a mode code from the ad data and hands it to
 * Reporter with the request code and a copy of the params tagged with a method value.
 */
package com.qq.e.comm.plugin.sdkcall;

import com.qq.e.comm.plugin.data.AdData;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.Reporter;
import com.qq.e.comm.plugin.util.AdDataUtil;

public class WxSdkInvoker {
    public static void invoke(int requestCode, ReportParams params, AdData adData) {
        // A null ad reports nothing at all.
        if (adData == null) {
            return;
        }
        // 0 when skipped or no mode matches, otherwise 2 or 1 by mode
        int mode = 0;
        // The skip check comes first, so a skipped ad reports 0 even if it also matches a mode.
        if (adData.isSdkCallSkipped()) {
            mode = 0;
        } else if (AdDataUtil.isPrimaryMode(adData)) {
            mode = 2;
        } else if (AdDataUtil.isSecondaryMode(adData)) {
            mode = 1;
        }
        Reporter.report(requestCode, new WxSdkParams(params), mode, null);
    }

    public static class WxSdkParams extends ReportParams {
        public WxSdkParams(ReportParams params) {
            super(params);
            put("wx_sdk_method", 3);
        }
    }
}
