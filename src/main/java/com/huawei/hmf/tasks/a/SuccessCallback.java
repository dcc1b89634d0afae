/*
 * Adapts an OnSuccessListener to the ExecuteResult callback contract. onComplete filters for the
 * successful, non-canceled outcome and posts the result to the executor, while cancel nulls the
 * listener under a lock shared with the posted runnable so a detached listener is skipped.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class SuccessCallback<TResult> implements ExecuteResult<TResult> {
    private final Object lock = new Object();
    private OnSuccessListener<TResult> listener;
    private Executor executor;

    public SuccessCallback(Executor executor, OnSuccessListener<TResult> onSuccessListener) {
        this.listener = onSuccessListener;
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
        // Fires only when isSuccessful() is true and isCanceled() is false. The listener receives
        // getResult().
        if (!task.isSuccessful() || task.isCanceled()) {
            return;
        }
        // The executor decides the thread; with an immediate executor the listener runs on the
        // thread that settled the task.
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (SuccessCallback.this.lock) {
                    if (SuccessCallback.this.listener != null) {
                        // getResult() is read when the runnable runs, inside the lock, and only if
                        // cancel has not cleared the listener.
                        SuccessCallback.this.listener.onSuccess(task.getResult());
                    }
                }
            }
        });
    }
}
