package com.qq.e.comm.plugin.sdkcall;

import com.qq.e.comm.plugin.data.AdData;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.Reporter;

import org.junit.Test;

/** Makes an AdData in each mode, invokes WxSdkInvoker and prints what it reported. */
public class WxSdkInvokerExample {
    @Test
    public void run() {
        String[] names = {"skipped", "primary", "secondary", "no mode"};
        // Each AdData goes with the name at the same index in names.
        AdData[] ads = {new AdData(true, true, false), new AdData(false, true, false),
                new AdData(false, false, true), new AdData(false, false, false)};
        for (int i = 0; i < ads.length; i++) {
            ReportParams params = new ReportParams();
            params.put("ad", names[i]);
            // The request codes 100 to 103 let each report be matched to its mode.
            WxSdkInvoker.invoke(100 + i, params, ads[i]);
            // This reads the last report, on the assumption that invoke added one; on an empty
            // list get(-1) throws.
            Reporter.Report r = Reporter.reports.get(Reporter.reports.size() - 1);
            System.out.println(names[i] + " -> report(" + r.requestCode + ", " + r.params.values + ", " + r.value + ")");
        }
        // With null AdData the total report count is printed, to show that nothing was added.
        WxSdkInvoker.invoke(200, new ReportParams(), null);
        System.out.println("null AdData -> " + Reporter.reports.size() + " reports in all (none added)");
    }
}
