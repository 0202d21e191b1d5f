// Stand-in for the ad report SDK's report parameters (an ad service outside this project): named
// values, copied by the copy constructor.
package com.qq.e.comm.plugin.report;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportParams {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public ReportParams() {
    }

    public ReportParams(ReportParams params) {
        if (params != null) {
            values.putAll(params.values);
        }
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
