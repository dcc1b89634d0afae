package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Calls the listener for every outcome, without checking the task's state.
 */
public final class OooO0o_2<TResult> implements ExecuteResult<TResult> {
    private final Object OooO0OO = new Object();
    private OnCompleteListener<TResult> OooO00o;
    Executor OooO0O0;

    public OooO0o_2(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.OooO00o = onCompleteListener;
        this.OooO0O0 = executor;
    }

    @Override
    public final void cancel() {
        synchronized (this.OooO0OO) {
            // Shares the callback's lock, so after cancel returns the listener is not called
            // again.
            this.OooO00o = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Delivery is asynchronous unless the executor runs inline. A cancel that takes the lock
        // first drops the call.
        this.OooO0O0.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (OooO0o_2.this.OooO0OO) {
                    if (OooO0o_2.this.OooO00o != null) {
                        OooO0o_2.this.OooO00o.onComplete(task);
                    }
                }
            }
        });
    }
}
