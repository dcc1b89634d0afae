package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;

/**
 * The task helpers of {@link OooOO0O_2} under their public name, with callInBackground under its
 * readable name.
 */
public class Tasks extends OooOO0O_2 {
    /**
     * Runs the callable on the background pool (OooOO0O_2.OooO0o).
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return OooO0o(callable);
    }
}
