/*
 * Tallies the outcomes of a fixed number of tasks and completes one Void ResultTask after all of
 * them have reported. Each callback increments completedCount under the lock and calls
 * checkComplete, which then chooses failure, cancellation or success.
 */
package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.concurrent.ExecutionException;

public final class WhenAllListener<TResult> implements
        OnCanceledListener,
        OnFailureListener,
        OnSuccessListener<TResult> {

    private final Object lock = new Object();

    private final ResultTask<Void> taskSource;

    private final int totalCount;

    private boolean hasCanceled;

    /**
     * Holds only the latest failure, because each onFailure overwrites it.
     */
    private Exception failure;

    private int completedCount;

    public WhenAllListener(int count, ResultTask<Void> taskSource) {
        this.totalCount = count;
        this.taskSource = taskSource;
    }

    // Once every task has finished, a failure wins over a cancellation.
    private void checkComplete() {
        // For example, with totalCount 3 and one success, one cancellation and one failure in any
        // order, the third callback fails taskSource with an ExecutionException that wraps that
        // failure. Extra callbacks beyond the count call a completion method again, which
        // ResultTask ignores.
        if (completedCount >= totalCount) {
            if (failure != null) {
                // The underlying exception is kept as the ExecutionException's cause.
                taskSource.setException(new ExecutionException("a task failed", failure));
            } else {
                if (hasCanceled) {
                    taskSource.cancel();
                } else {
                    taskSource.setResult(null);
                }
            }
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            completedCount++;
            hasCanceled = true;
            checkComplete();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        synchronized (lock) {
            completedCount++;
            failure = exception;
            checkComplete();
        }
    }

    @Override
    public final void onSuccess(TResult result) {
        synchronized (lock) {
            completedCount++;
            checkComplete();
        }
    }
}
