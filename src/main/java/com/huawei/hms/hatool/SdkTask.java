package com.huawei.hms.hatool;

/**
 * A unit of work handed to the SDK's task runner.
 */
public interface SdkTask {
    void run();
}
