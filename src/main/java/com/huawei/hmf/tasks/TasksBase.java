package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.a.TasksImpl;
import com.huawei.hmf.tasks.impl.ResultTask;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TasksBase {
    /**
     * Shared instance used by every callable-launching overload below.
     */
    private static TasksImpl impl = new TasksImpl();

    /**
     * Returns a task already settled through setException with the given exception. No executor is
     * involved.
     */
    public static <TResult> Task<TResult> fromException(Exception e) {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource();
        tcs.setException(e);
        return tcs.getTask();
    }

    public static Task<List<Task<?>>> join(Collection<? extends Task<?>> tasks) {
        return TasksImpl.join(tasks);
    }

    public static Task<List<Task<?>>> join(Task<?>... tasks) {
        return TasksImpl.join(Arrays.asList(tasks));
    }

    /**
     * Throws IllegalStateException if called on the main looper thread. When isComplete() is
     * already true, the result is read at once and no listener is registered.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        TasksImpl.checkNotMainThread("await must not be called on the UI thread");
        if (task.isComplete()) {
            return TasksImpl.getResultOrThrow(task);
        }
        TasksImpl.AwaitListener<TResult> listener = new TasksImpl.AwaitListener();
        // Any of the listener's three callbacks counts the latch down. await returns only after
        // one of them fires.
        task.addOnSuccessListener(listener).addOnFailureListener(listener);
        listener.latch.await();
        return TasksImpl.getResultOrThrow(task);
    }

    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
        TasksImpl.checkNotMainThread("await must not be called on the UI thread");
        if (!task.isComplete()) {
            TasksImpl.AwaitListener<TResult> listener = new TasksImpl.AwaitListener();
            task.addOnSuccessListener(listener).addOnFailureListener(listener);
            // await returns false if the timeout elapses first. The task itself is left running
            // and may still complete later.
            if (!listener.latch.await(timeout, timeUnit)) {
                throw new TimeoutException("Timed out waiting for Task");
            }
        }
        return TasksImpl.getResultOrThrow(task);
    }

    /**
     * Runs the callable on the executor returned by TaskExecutors.background().
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return impl.call(TaskExecutors.background(), callable);
    }

    /**
     * TaskExecutors.immediate() runs the callable on the calling thread, so the task is settled
     * before this returns.
     */
    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return impl.call(TaskExecutors.immediate(), callable);
    }

    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        return impl.call(executor, callable);
    }

    /**
     * Returns a new task on which cancel has already been called. A token fires the same call in
     * TaskCompletionSource.
     */
    public static <TResult> Task<TResult> fromCanceled() {
        ResultTask<TResult> resultTask = new ResultTask();
        resultTask.cancel();
        return resultTask;
    }

    public static <TResult> Task<TResult> fromResult(TResult result) {
        return TasksImpl.fromResult(result);
    }

    /**
     * Empty input gives an already completed task with a null result. A null element throws
     * NullPointerException.
     */
    public static Task<Void> allOf(Collection<? extends Task<?>> tasks) {
        return TasksImpl.allOf(tasks);
    }

    public static Task<Void> allOf(Task<?>... tasks) {
        return TasksImpl.allOf(Arrays.asList(tasks));
    }

    public static <TResult> Task<List<TResult>> successOf(Task<?>... tasks) {
        return TasksImpl.successOf(Arrays.asList(tasks));
    }

    public static <TResult> Task<List<TResult>> successOf(Collection<? extends Task<TResult>> tasks) {
        return TasksImpl.successOf(tasks);
    }
}
