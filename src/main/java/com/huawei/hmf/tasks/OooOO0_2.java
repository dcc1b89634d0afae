package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class OooOO0_2 {
    /**
     * Single shared instance, so each executor is created once, when the class loads.
     */
    private static final OooOO0_2 OooO0Oo = new OooOO0_2();
    private final ExecutorService OooO0O0 = com.huawei.hmf.tasks.impl.OooO00o_2.OooO00o();
    private final Executor OooO00o = new OooO00o_2();
    private final Executor OooO0OO = com.huawei.hmf.tasks.impl.OooO00o_2.OooO0O0();

    // Runs each command directly on the calling thread.
    static final class OooO00o_2 implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            // Exceptions thrown by the runnable propagate to whoever called execute.
            runnable.run();
        }
    }

    private OooOO0_2() {
    }

    static ExecutorService OooO00o() {
        return OooO0Oo.OooO0O0;
    }

    /**
     * Work handed to this executor finishes before execute returns.
     */
    public static Executor OooO0O0() {
        return OooO0Oo.OooO00o;
    }

    public static Executor OooO0OO() {
        return OooO0Oo.OooO0OO;
    }
}
