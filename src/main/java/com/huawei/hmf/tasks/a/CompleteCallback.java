/*
 * Adapts an OnCompleteListener to the ExecuteResult callback contract. Every completion is handed
 * to the listener on the given executor, whatever the outcome, and cancel nulls the listener under
 * a lock shared with the posted runnable.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class CompleteCallback<TResult> implements ExecuteResult<TResult> {
    private final Object lock = new Object();
    private OnCompleteListener<TResult> listener;
    Executor executor;

    public CompleteCallback(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.listener = onCompleteListener;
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
        // No state check here, so success, failure and cancellation all reach the listener, which
        // must inspect the task itself.
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (CompleteCallback.this.lock) {
                    // A null listener means cancel ran first, and the posted runnable then does
                    // nothing.
                    if (CompleteCallback.this.listener != null) {
                        CompleteCallback.this.listener.onComplete(task);
                    }
                }
            }
        });
    }
}
