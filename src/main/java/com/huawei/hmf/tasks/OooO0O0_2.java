package com.huawei.hmf.tasks;

/**
 * Cancellation token: runs the registered runnables when cancellation is requested. A completion
 * source built with a token cancels its task that way.
 */
public abstract class OooO0O0_2 {
    /**
     * Registers a runnable to run on cancellation.
     */
    public abstract void OooO0O0(Runnable runnable);
}
