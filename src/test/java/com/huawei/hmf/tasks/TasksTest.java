/*
 * Drives the task API through its static helpers and TaskCompletionSource, checking results,
 * failures and cancellation as seen by a caller that blocks in await. Tasks come out complete from
 * the start through fromResult or fromException, are finished by a background callable, or are
 * finished by hand through a completion source. Continuations chain them, and allOf and successOf
 * join them. Each test builds its own tasks and needs nothing beyond the looper mode set on the
 * class.
 */
package com.huawei.hmf.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The task API: await, continuations, whenAll, timeouts and token cancellation. The main looper
 * runs on its own thread, as on a device, so listeners without an executor are delivered while
 * the test thread awaits.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class TasksTest {

    @Test
    public void awaitWaitsForBackgroundTask() throws Exception {
        final CountDownLatch go = new CountDownLatch(1);
        final AtomicReference<Thread> worker = new AtomicReference<>();
        // This thread releases the latch 100 ms later, so the callable is still blocked when await
        // starts and await has to wait.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            go.countDown();
        }).start();
        Task<String> task = TasksBase.callInBackground(() -> {
            worker.set(Thread.currentThread());
            go.await();
            return "done";
        });

        assertEquals("done", TasksBase.await(task));
        // The callable ran on a worker thread, not on the test thread that awaited it.
        assertNotSame(Thread.currentThread(), worker.get());

        IOException boom = new IOException("boom");
        Task<String> failing = TasksBase.callInBackground(() -> {
            throw boom;
        });
        try {
            TasksBase.await(failing);
            fail();
        } catch (ExecutionException e) {
            // await wraps the callable's exception in an ExecutionException and keeps the very
            // same instance as its cause.
            assertSame(boom, e.getCause());
        }
    }

    @Test
    public void continuationsPassResultOn() throws Exception {
        // Traced through the chain: 2 times 3 is 6, plus 1 is 7, times 10 is 70.
        Task<Integer> task = TasksBase.fromResult(2)
                .continueWith(t -> t.getResult() * 3)
                .continueWithTask(t -> TasksBase.fromResult(t.getResult() + 1))
                .onSuccessTask(r -> TasksBase.fromResult(r * 10));

        assertEquals(Integer.valueOf(70), TasksBase.await(task, 5, TimeUnit.SECONDS));
    }

    @Test
    public void continuationsPassFailureOn() throws Exception {
        IOException boom = new IOException("boom");
        AtomicBoolean successContinuationRan = new AtomicBoolean();
        // The explicit <Integer> is needed because fromException has nothing to infer the result
        // type from.
        Task<Integer> task = TasksBase.<Integer>fromException(boom)
                .onSuccessTask(r -> {
                    successContinuationRan.set(true);
                    return TasksBase.fromResult(r);
                })
                .continueWithTask(t -> t)
                .continueWith(t -> {
                    if (!t.isSuccessful()) {
                        // Rethrowing the task's own exception keeps boom as the cause that await
                        // reports.
                        throw t.getException();
                    }
                    return t.getResult();
                });

        try {
            TasksBase.await(task, 5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertSame(boom, e.getCause());
        }
        // onSuccessTask never ran its function on the failed task.
        assertFalse(successContinuationRan.get());
    }

    @Test
    public void whenAllFailsWhenOneTaskFails() throws Exception {
        IOException boom = new IOException("boom");
        TaskCompletionSource<String> late = new TaskCompletionSource<>();
        Task<String> done = TasksBase.fromResult("a");
        Task<Void> all = TasksBase.allOf(done, late.getTask());
        Task<List<String>> results = TasksBase.successOf(done, late.getTask());
        // allOf stays incomplete while any joined task is still pending.
        assertFalse(all.isComplete());

        late.setException(boom);

        try {
            TasksBase.await(all, 5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            // Each joined task fails with an exception of its own whose cause is boom, one level
            // deeper than the cause of a single task.
            assertSame(boom, e.getCause().getCause());
        }
        try {
            TasksBase.await(results, 5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertSame(boom, e.getCause().getCause());
        }
    }

    @Test
    public void awaitWithTimeoutExpires() throws Exception {
        Task<String> pending = new TaskCompletionSource<String>().getTask();
        try {
            // After 50 ms, await throws TimeoutException and leaves the task pending, neither
            // failed nor canceled.
            TasksBase.await(pending, 50, TimeUnit.MILLISECONDS);
            fail();
        } catch (TimeoutException expected) {
        }
        assertFalse(pending.isComplete());
    }

    @Test
    public void tokenCancelsTask() throws Exception {
        final List<Runnable> registered = new ArrayList<>();
        // The token only records the callbacks the source registers, so the test decides when
        // cancellation happens by running them.
        CancellationToken token = new CancellationToken() {
            @Override
            public void register(Runnable runnable) {
                registered.add(runnable);
            }
        };
        TaskCompletionSource<String> source = new TaskCompletionSource<>(token);
        Task<String> task = source.getTask();
        CountDownLatch canceled = new CountDownLatch(1);
        task.addOnCanceledListener(canceled::countDown);

        for (Runnable runnable : registered) {
            runnable.run();
        }
        // Cancellation came first, so this later result is ignored and the task stays canceled.
        source.setResult("late");

        // The listener has no executor and is delivered on the main looper thread, so the test
        // waits on the latch instead of asserting at once.
        assertTrue(canceled.await(5, TimeUnit.SECONDS));
        assertTrue(task.isCanceled());
        assertFalse(task.isSuccessful());
        // A canceled task reports no result.
        assertNull(task.getResult());
    }
}
