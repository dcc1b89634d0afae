package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a usage-statistics record of the network framework, in the order they were put.
 */
public class HianalyticsBaseData {

    private final Map<String, String> data = new LinkedHashMap<>();

    public void put(String key, String value) {
        data.put(key, value);
    }
}
