package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.ResultTask;

/**
 * Holds one task and completes it with either a result or an exception.
 */
public class OooO_2<TResult> {
    private final ResultTask<TResult> OooO00o = new ResultTask<>();

    public OooO_2() {
    }

    public Task<TResult> OooO0O0() {
        return this.OooO00o;
    }

    public void OooO0OO(Exception exception) {
        this.OooO00o.setException(exception);
    }

    public void OooO0Oo(TResult result) {
        this.OooO00o.setResult(result);
    }

    /**
     * When the token runs the registered runnable, OooOoo0 is invoked on the held task.
     */
    public OooO_2(OooO0O0_2 token) {
        token.OooO0O0(new Runnable() {
            @Override
            public void run() {
                OooO_2.this.OooO00o.cancel();
            }
        });
    }
}
