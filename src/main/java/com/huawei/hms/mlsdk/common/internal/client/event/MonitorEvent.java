package com.huawei.hms.mlsdk.common.internal.client.event;

/**
 * An event an analyzer reports to its monitor (for example frames lost).
 */
public interface MonitorEvent {
}
