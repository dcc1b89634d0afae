package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.a.OooOOOO_2;
import com.huawei.hmf.tasks.impl.ResultTask;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OooOO0O_2 {
    /**
     * Shared instance used by every callable-launching overload below.
     */
    private static OooOOOO_2 OooO00o = new OooOOOO_2();

    /**
     * Returns a task already settled through setException with the given exception. No executor is
     * involved.
     */
    public static <TResult> Task<TResult> OooO(Exception e) {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource();
        tcs.setException(e);
        return tcs.getTask();
    }

    public static Task<List<Task<?>>> OooO00o(Collection<? extends Task<?>> tasks) {
        return OooOOOO_2.OooO0O0(tasks);
    }

    public static Task<List<Task<?>>> OooO0O0(Task<?>... tasks) {
        return OooOOOO_2.OooO0O0(Arrays.asList(tasks));
    }

    /**
     * Throws IllegalStateException if called on the main looper thread. When isComplete() is
     * already true, the result is read at once and no listener is registered.
     */
    public static <TResult> TResult OooO0OO(Task<TResult> task) throws ExecutionException, InterruptedException {
        OooOOOO_2.OooO0o0("await must not be called on the UI thread");
        if (task.isComplete()) {
            return OooOOOO_2.OooO0Oo(task);
        }
        OooOOOO_2.OooO0o_2<TResult> listener = new OooOOOO_2.OooO0o_2();
        // Any of the listener's three callbacks counts the latch down. await returns only after
        // one of them fires.
        task.addOnSuccessListener(listener).addOnFailureListener(listener);
        listener.OooO00o.await();
        return OooOOOO_2.OooO0Oo(task);
    }

    public static <TResult> TResult OooO0Oo(Task<TResult> task, long timeout, TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
        OooOOOO_2.OooO0o0("await must not be called on the UI thread");
        if (!task.isComplete()) {
            OooOOOO_2.OooO0o_2<TResult> listener = new OooOOOO_2.OooO0o_2();
            task.addOnSuccessListener(listener).addOnFailureListener(listener);
            // await returns false if the timeout elapses first. The task itself is left running
            // and may still complete later.
            if (!listener.OooO00o.await(timeout, timeUnit)) {
                throw new TimeoutException("Timed out waiting for Task");
            }
        }
        return OooOOOO_2.OooO0Oo(task);
    }

    /**
     * Runs the callable on the executor returned by TaskExecutors.background().
     */
    public static <TResult> Task<TResult> OooO0o(Callable<TResult> callable) {
        return OooO00o.OooO0OO(TaskExecutors.background(), callable);
    }

    /**
     * TaskExecutors.immediate() runs the callable on the calling thread, so the task is settled
     * before this returns.
     */
    public static <TResult> Task<TResult> OooO0o0(Callable<TResult> callable) {
        return OooO00o.OooO0OO(TaskExecutors.immediate(), callable);
    }

    public static <TResult> Task<TResult> OooO0oO(Executor executor, Callable<TResult> callable) {
        return OooO00o.OooO0OO(executor, callable);
    }

    /**
     * Returns a new task on which cancel has already been called. A token fires the same call in
     * TaskCompletionSource.
     */
    public static <TResult> Task<TResult> OooO0oo() {
        ResultTask<TResult> resultTask = new ResultTask();
        resultTask.cancel();
        return resultTask;
    }

    public static <TResult> Task<TResult> OooOO0(TResult result) {
        return OooOOOO_2.OooO00o(result);
    }

    /**
     * Empty input gives an already completed task with a null result. A null element throws
     * NullPointerException.
     */
    public static Task<Void> OooOO0O(Collection<? extends Task<?>> tasks) {
        return OooOOOO_2.OooO0oO(tasks);
    }

    public static Task<Void> OooOO0o(Task<?>... tasks) {
        return OooOOOO_2.OooO0oO(Arrays.asList(tasks));
    }

    public static <TResult> Task<List<TResult>> OooOOO(Task<?>... tasks) {
        return OooOOOO_2.OooO0o(Arrays.asList(tasks));
    }

    public static <TResult> Task<List<TResult>> OooOOO0(Collection<? extends Task<TResult>> tasks) {
        return OooOOOO_2.OooO0o(tasks);
    }
}
