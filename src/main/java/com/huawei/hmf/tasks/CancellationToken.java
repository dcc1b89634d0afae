package com.huawei.hmf.tasks;

/**
 * Cancellation token: runs the registered runnables when cancellation is requested. A completion
 * source built with a token cancels its task that way.
 */
public abstract class CancellationToken {
    /**
     * Registers a runnable to run on cancellation.
     */
    public abstract void register(Runnable runnable);
}
