// Stand-in for the ad report SDK's reporter (an ad service outside this project): each report is
// kept in `reports`, where a caller can read it.
package com.qq.e.comm.plugin.report;

import java.util.ArrayList;
import java.util.List;

public class Reporter {
    public static class Report {
        public final int requestCode;
        public final ReportParams params;
        public final Integer value;

        Report(int requestCode, ReportParams params, Integer value) {
            this.requestCode = requestCode;
            this.params = params;
            this.value = value;
        }
    }

    public static final List<Report> reports = new ArrayList<>();

    public static void report(int requestCode, ReportParams params, Integer value, Object extra) {
        reports.add(new Report(requestCode, params, value));
    }
}
