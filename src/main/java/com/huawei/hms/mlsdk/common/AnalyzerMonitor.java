package com.huawei.hms.mlsdk.common;

import com.huawei.hms.mlsdk.common.internal.client.event.MonitorEvent;

import app.status.Result;

/**
 * Receives the events an analyzer reports and answers with the outcome of acting on them.
 */
public interface AnalyzerMonitor {
    Result receive(MonitorEvent event);
}
