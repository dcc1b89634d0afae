/*
 * Adapts an OnCanceledListener to the ExecuteResult callback contract. onComplete posts a runnable
 * to the executor when the task reports canceled, and cancel clears the listener under the same
 * lock the runnable takes, so detaching before the runnable runs suppresses the call.
 */
package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Forwards only the isCanceled() outcome to the listener, on the given executor. All other outcomes
 * are ignored.
 */
public final class CanceledCallback<TResult> implements ExecuteResult<TResult> {
    private final Object lock = new Object();
    private OnCanceledListener listener;
    private Executor executor;

    public CanceledCallback(Executor executor, OnCanceledListener onCanceledListener) {
        this.listener = onCanceledListener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        // Because the runnable holds this lock while invoking the listener, cancel waits for an
        // in-progress call to finish, and no call starts after cancel returns.
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        if (task.isCanceled()) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // The listener is re-read inside the lock at run time, not captured when
                    // posting, so a cancel between posting and running is honored.
                    synchronized (CanceledCallback.this.lock) {
                        if (CanceledCallback.this.listener != null) {
                            CanceledCallback.this.listener.onCanceled();
                        }
                    }
                }
            });
        }
    }
}
