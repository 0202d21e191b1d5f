package com.qq.e.comm.plugin.sdkcall;

import com.qq.e.comm.plugin.data.AdData;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.Reporter;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WxSdkInvokerTest {

    /**
     * Reports are static, so each test counts only its own.
     */
    @Before
    public void clearReports() {
        Reporter.reports.clear();
    }

    private static int reportedMode(boolean skipped, boolean primary, boolean secondary) {
        WxSdkInvoker.invoke(7, new ReportParams(), new AdData(skipped, primary, secondary));
        // The value of the last report made.
        return Reporter.reports.get(Reporter.reports.size() - 1).value;
    }

    @Test
    public void invokeReportsTheModeWithMethod3AndTheCallersParams() {
        ReportParams params = new ReportParams();
        params.put("pos", "p1");
        WxSdkInvoker.invoke(42, params, new AdData(false, true, false));

        assertEquals(1, Reporter.reports.size());
        Reporter.Report report = Reporter.reports.get(0);
        assertEquals(42, report.requestCode);
        // Primary alone gives mode 2.
        assertEquals(Integer.valueOf(2), report.value);
        assertEquals("p1", report.params.values.get("pos"));
        assertEquals(3, report.params.values.get("wx_sdk_method"));
        // The report carries its own WxSdkParams with the method added; the caller's params keep
        // their single entry.
        assertTrue(report.params instanceof WxSdkInvoker.WxSdkParams);
        assertEquals(1, params.values.size());
    }

    @Test
    public void skipComesBeforeModeAndPrimaryBeforeSecondary() {
        // A skip gives 0 whatever the flags are.
        assertEquals(0, reportedMode(true, true, true));
        assertEquals(2, reportedMode(false, true, true));
        assertEquals(1, reportedMode(false, false, true));
        assertEquals(0, reportedMode(false, false, false));
    }

    @Test
    public void nullAdDataReportsNothing() {
        WxSdkInvoker.invoke(1, new ReportParams(), null);
        assertTrue(Reporter.reports.isEmpty());
    }
}
