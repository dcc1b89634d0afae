package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;

/**
 * The task helpers of {@link TasksBase} under their public name.
 */
public class Tasks extends TasksBase {
    /**
     * Runs the callable on the background pool (TasksBase.callInBackground).
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return TasksBase.callInBackground(callable);
    }
}
