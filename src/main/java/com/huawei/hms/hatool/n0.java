package com.huawei.hms.hatool;

/**
 * A unit of work handed to the SDK's task runner.
 */
public interface n0 {
    void run();
}
