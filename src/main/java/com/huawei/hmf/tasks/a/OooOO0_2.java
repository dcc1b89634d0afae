package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class OooOO0_2<TResult> implements ExecuteResult<TResult> {
    private final Object OooO0OO = new Object();
    private OnFailureListener OooO00o;
    private Executor OooO0O0;

    public OooOO0_2(Executor executor, OnFailureListener onFailureListener) {
        this.OooO00o = onFailureListener;
        this.OooO0O0 = executor;
    }

    @Override
    public final void cancel() {
        synchronized (this.OooO0OO) {
            // Shares the callback's lock, so after cancel returns the listener is not called.
            this.OooO00o = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Returns early when isSuccessful() or isCanceled() is true. Only the remaining case
        // reaches the listener, which receives getException().
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        this.OooO0O0.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (OooOO0_2.this.OooO0OO) {
                    if (OooOO0_2.this.OooO00o != null) {
                        OooOO0_2.this.OooO00o.onFailure(task.getException());
                    }
                }
            }
        });
    }
}
