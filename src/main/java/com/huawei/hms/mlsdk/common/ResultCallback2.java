package com.huawei.hms.mlsdk.common;

/**
 * ResultCallback2，Event callback, used to override user-defined callback methods
 */
public class ResultCallback2<T> {
    /**
     * 当选取一个对象后，回调以表示选取结果
     */
    public void onSelected(int selectedIndex, T selectedResult) {
    }

    /**
     * After an object is identified, callback to indicate the identification result
     */
    public void onTransacted(MLAnalyzer.MLResult<T> result, T transactedResult) {
    }

    /**
     * Calls back to reset identification
     */
    public void onReset() {
    }

    /**
     * Used to notify that no object is detected
     */
    public void onFrameLost(MLAnalyzer.MLResult<T> result) {
    }
}
