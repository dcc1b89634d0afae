package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Forwards only the isCanceled() outcome to the listener, on the given executor. All other outcomes
 * are ignored.
 */
public final class OooO0O0_2<TResult> implements ExecuteResult<TResult> {
    private final Object OooO0OO = new Object();
    private OnCanceledListener OooO00o;
    private Executor OooO0O0;

    public OooO0O0_2(Executor executor, OnCanceledListener onCanceledListener) {
        this.OooO00o = onCanceledListener;
        this.OooO0O0 = executor;
    }

    @Override
    public final void cancel() {
        synchronized (this.OooO0OO) {
            // Uses the same lock as the callback, so once cancel returns the listener is never
            // invoked.
            this.OooO00o = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // The listener null check happens later, on the executor thread. A cancel before then
        // suppresses the call.
        if (task.isCanceled()) {
            this.OooO0O0.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (OooO0O0_2.this.OooO0OO) {
                        if (OooO0O0_2.this.OooO00o != null) {
                            OooO0O0_2.this.OooO00o.onCanceled();
                        }
                    }
                }
            });
        }
    }
}
