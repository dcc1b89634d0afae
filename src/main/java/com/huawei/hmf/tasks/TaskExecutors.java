/*
 * Holds the task executors, all made once when the class loads: a background pool sized to the
 * processor count plus one, an executor that runs each command on the calling thread, and one that
 * posts to the main looper.
 */
package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.TaskExecutorFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    private static final TaskExecutors INSTANCE = new TaskExecutors();
    private final ExecutorService background = TaskExecutorFactory.newBackgroundExecutor();
    private final Executor immediate = new ImmediateExecutor();
    private final Executor uiThread = TaskExecutorFactory.newMainThreadExecutor();

    // Runs each command directly on the calling thread.
    static final class ImmediateExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }

    private TaskExecutors() {
    }

    /**
     * This method is package-private, so only code in this package queues work on the pool.
     */
    static ExecutorService background() {
        return INSTANCE.background;
    }

    public static Executor immediate() {
        return INSTANCE.immediate;
    }

    public static Executor uiThread() {
        return INSTANCE.uiThread;
    }
}
