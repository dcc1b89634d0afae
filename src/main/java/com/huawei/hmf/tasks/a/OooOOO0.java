package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class OooOOO0<TResult> implements ExecuteResult<TResult> {
    private final Object OooO0OO = new Object();
    private OnSuccessListener<TResult> OooO00o;
    private Executor OooO0O0;

    public OooOOO0(Executor executor, OnSuccessListener<TResult> onSuccessListener) {
        this.OooO00o = onSuccessListener;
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
        // Fires only when isSuccessful() is true and isCanceled() is false. The listener receives
        // getResult().
        if (!task.isSuccessful() || task.isCanceled()) {
            return;
        }
        this.OooO0O0.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (OooOOO0.this.OooO0OO) {
                    if (OooOOO0.this.OooO00o != null) {
                        OooOOO0.this.OooO00o.onSuccess(task.getResult());
                    }
                }
            }
        });
    }
}
