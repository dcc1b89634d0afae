/*
 * Adapts an OnFailureListener to the ExecuteResult callback contract. onComplete filters for the
 * failed outcome and posts the exception to the executor, while cancel nulls the listener under a
 * lock shared with the posted runnable so a detached listener is skipped.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class FailureCallback<TResult> implements ExecuteResult<TResult> {
    private final Object lock = new Object();
    private OnFailureListener listener;
    private Executor executor;

    public FailureCallback(Executor executor, OnFailureListener onFailureListener) {
        this.listener = onFailureListener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Returns early when isSuccessful() or isCanceled() is true. Only the remaining case
        // reaches the listener, which receives getException().
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        // The executor decides the thread; with an immediate executor the listener runs on the
        // thread that settled the task.
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (FailureCallback.this.lock) {
                    if (FailureCallback.this.listener != null) {
                        // getException() is read when the runnable runs rather than when
                        // onComplete was called, both under the lock.
                        FailureCallback.this.listener.onFailure(task.getException());
                    }
                }
            }
        });
    }
}
