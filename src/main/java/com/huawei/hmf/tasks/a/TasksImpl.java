/*
 * Implements the static task helpers. allOf is the core: it attaches one shared listener to every
 * input for success, failure and cancel, and join and successOf chain a continuation onto its task
 * to build their lists. call runs a Callable on an executor and settles a TaskCompletionSource,
 * and await support combines checkNotMainThread, AwaitListener's one-shot latch and
 * getResultOrThrow.
 */
package com.huawei.hmf.tasks.a;

import android.os.Looper;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.impl.ResultTask;
import com.huawei.hmf.tasks.impl.WhenAllListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class TasksImpl {

    // Releases the latch once the awaited task succeeds, fails or is canceled.
    public static final class AwaitListener<TResult> implements OnCanceledListener, OnFailureListener, OnSuccessListener<TResult> {
        /**
         * Count of one, so whichever callback fires first releases every waiter; later callbacks
         * just decrement an already-zero latch.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onCanceled() {
            this.latch.countDown();
        }

        @Override
        public final void onFailure(Exception exception) {
            this.latch.countDown();
        }

        @Override
        public final void onSuccess(TResult tResult) {
            this.latch.countDown();
        }
    }

    public static <TResult> Task<TResult> fromResult(TResult result) {
        // The task is settled before it is returned, so callers see isComplete() true at once.
        com.huawei.hmf.tasks.TaskCompletionSource<TResult> tcs = new com.huawei.hmf.tasks.TaskCompletionSource();
        tcs.setResult(result);
        return tcs.getTask();
    }

    public static Task<List<Task<?>>> join(final Collection<? extends Task<?>> tasks) {
        // Once the task from allOf is continued, the input tasks are copied in the collection's
        // iteration order.
        return allOf(tasks).continueWith(new Continuation<Void, List<Task<?>>>() {
            @Override
            public final List<Task<?>> then(Task<Void> task) throws Exception {
                // The returned list holds the input tasks themselves, not their results, so the
                // caller inspects each for success, failure or cancellation.
                List<Task<?>> list = new ArrayList(tasks.size());
                list.addAll(tasks);
                return list;
            }
        });
    }

    public static void checkNotMainThread(String string) {
        // On a thread with no looper myLooper() is null and differs from the main looper, so such
        // threads pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(string);
        }
    }

    public static <TResult> TResult getResultOrThrow(Task<TResult> task) throws ExecutionException {
        // Unless isSuccessful() is true, wraps getException() in ExecutionException. Otherwise
        // returns getResult().
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }

    public static <TResult> Task<List<TResult>> successOf(final Collection<? extends Task<?>> tasks) {
        return allOf(tasks).continueWith(new Continuation<Void, List<TResult>>() {
            @Override
            public final List<TResult> then(Task<Void> task) throws Exception {
                List<TResult> list = new ArrayList();
                // Iterates the original collection, so results follow its order; the cast is
                // unchecked, and under erasure a wrong type only fails where the caller reads the
                // element.
                for (Task<?> task2 : tasks) {
                    list.add((TResult) task2.getResult());
                }
                return list;
            }
        });
    }

    public static Task<Void> allOf(Collection<? extends Task<?>> tasks) {
        // An empty collection yields a task already completed with a null result, and no listener
        // is created.
        if (tasks.isEmpty()) {
            return fromResult(null);
        }
        // All elements are checked before any listener is attached, so a null anywhere throws
        // without leaving listeners on the other tasks.
        for (Task<?> task : tasks) {
            if (task == null) {
                throw new NullPointerException("task can not is null");
            }
        }
        ResultTask<Void> result = new ResultTask();
        // One listener is shared across all inputs and given their count, for example 3 for three
        // tasks, together with the task it reports to.
        WhenAllListener<Object> listener = new WhenAllListener(tasks.size(), result);
        for (Task task2 : tasks) {
            // The immediate executor makes the shared listener run on whichever thread settles
            // each input.
            task2.addOnSuccessListener(com.huawei.hmf.tasks.TaskExecutors.immediate(), listener);
            task2.addOnFailureListener(com.huawei.hmf.tasks.TaskExecutors.immediate(), listener);
            task2.addOnCanceledListener(com.huawei.hmf.tasks.TaskExecutors.immediate(), listener);
        }
        return result;
    }

    public final <TResult> Task<TResult> call(Executor executor, final Callable<TResult> callable) {
        final com.huawei.hmf.tasks.TaskCompletionSource<TResult> tcs = new com.huawei.hmf.tasks.TaskCompletionSource();
        try {
            // If execute itself throws, such as on a rejected submission, the catch below fails
            // the task instead of throwing to the caller.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Any Exception from the callable becomes the task's failure; an Error is
                        // not caught and propagates on the executor's thread.
                        tcs.setResult(callable.call());
                    } catch (Exception exception) {
                        tcs.setException(exception);
                    }
                }
            });
        } catch (Exception exception) {
            tcs.setException(exception);
        }
        return tcs.getTask();
    }
}
