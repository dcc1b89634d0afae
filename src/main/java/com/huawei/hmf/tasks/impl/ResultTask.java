/*
 * A task whose single outcome (a result, an exception or cancellation) is set from outside, and
 * which then runs the callbacks registered on it. Callers finish it through setResult,
 * setException or cancel. The first of these wins because each one checks the done flag under the
 * shared lock. Registration goes through addListener, which either queues a callback or, if the
 * task has already finished, calls its onComplete at once on the registering thread. On completion
 * notifyListeners calls each queued callback and drops the list. The continuation methods return a
 * fresh ResultTask that is completed from this task's outcome.
 */
package com.huawei.hmf.tasks.impl;

import android.app.Activity;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.hmf.tasks.a.CanceledCallback;
import com.huawei.hmf.tasks.a.CompleteCallback;
import com.huawei.hmf.tasks.a.FailureCallback;
import com.huawei.hmf.tasks.a.SuccessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ResultTask<TResult> extends Task<TResult> {
    /**
     * Guards done, result, exception and listeners, and is the monitor that the completion methods
     * wake with notifyAll.
     */
    private final Object lock = new Object();

    /**
     * Pending callbacks; after notification this is null, so addListener must never add to it once
     * done is true, and it checks done before doing so.
     */
    private List<ExecuteResult<TResult>> listeners = new ArrayList<>();

    private TResult result;

    private Exception exception;

    /**
     * Set by whichever completion method runs first and never cleared, so the task completes at
     * most once.
     */
    private boolean done;

    /**
     * Volatile so that isCanceled can read it without taking lock.
     */
    private volatile boolean cancelled;

    /**
     * The completeness check and the add share one lock, so a callback cannot be queued just after
     * notifyListeners has drained and dropped the list. A late callback is called outside the
     * lock.
     */
    private Task<TResult> addListener(ExecuteResult<TResult> executeResult) {
        boolean complete;
        synchronized (lock) {
            complete = isComplete();
            if (!complete) {
                listeners.add(executeResult);
            }
        }
        if (complete) {
            executeResult.onComplete(ResultTask.this);
        }
        return this;
    }

    /**
     * Runs only from the completion methods, which already hold lock, so queued callbacks are
     * called while the lock is held. Checked exceptions from a callback are rethrown wrapped in
     * RuntimeException.
     */
    private void notifyListeners() {
        synchronized (lock) {
            for (ExecuteResult<TResult> listener : listeners) {
                try {
                    listener.onComplete(ResultTask.this);
                } catch (RuntimeException runtimeException) {
                    throw runtimeException;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Later registrations see done and call the callback directly, so the list is no
            // longer needed.
            listeners = null;
        }
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor,
            OnFailureListener onFailureListener) {
        return addListener(
                new FailureCallback<TResult>(executor, onFailureListener));
    }

    @Override
    public final Task<TResult> addOnCanceledListener(Activity activity,
            OnCanceledListener onCanceledListener) {
        // Activity overloads always use the UI thread executor and register the same callback
        // object with ActivityListenerHelper before adding it here.
        CanceledCallback<TResult> callback =
                new CanceledCallback<TResult>(TaskExecutors.uiThread(), onCanceledListener);
        ActivityListenerHelper.register(activity, callback);
        return addListener(callback);
    }

    @Override
    public final Task<TResult> addOnCanceledListener(OnCanceledListener onCanceledListener) {
        // Overloads without an executor default to TaskExecutors.uiThread().
        return addOnCanceledListener(TaskExecutors.uiThread(), onCanceledListener);
    }

    @Override
    public final Task<TResult> addOnCanceledListener(Executor executor,
            OnCanceledListener onCanceledListener) {
        return addListener(new CanceledCallback<TResult>(executor, onCanceledListener));
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Activity activity,
            OnCompleteListener<TResult> onCompleteListener) {
        CompleteCallback<TResult> callback =
                new CompleteCallback<TResult>(TaskExecutors.uiThread(), onCompleteListener);
        ActivityListenerHelper.register(activity, callback);
        return addListener(callback);
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor,
            OnCompleteListener<TResult> onCompleteListener) {
        return addListener(new CompleteCallback<TResult>(executor, onCompleteListener));
    }

    @Override
    public final Task<TResult> addOnCompleteListener(
            OnCompleteListener<TResult> onCompleteListener) {
        return addOnCompleteListener(TaskExecutors.uiThread(), onCompleteListener);
    }

    @Override
    public final Task<TResult> addOnFailureListener(Activity activity,
            OnFailureListener onFailureListener) {
        FailureCallback<TResult> callback =
                new FailureCallback<TResult>(
                        TaskExecutors.uiThread(), onFailureListener);
        ActivityListenerHelper.register(activity, callback);
        return addListener(callback);
    }

    @Override
    public final Task<TResult> addOnFailureListener(OnFailureListener onFailureListener) {
        return addOnFailureListener(TaskExecutors.uiThread(), onFailureListener);
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Activity activity,
            OnSuccessListener<TResult> onSuccessListener) {
        SuccessCallback<TResult> callback =
                new SuccessCallback<TResult>(TaskExecutors.uiThread(), onSuccessListener);
        ActivityListenerHelper.register(activity, callback);
        return addListener(callback);
    }

    @Override
    public final Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> onSuccessListener) {
        return addOnSuccessListener(TaskExecutors.uiThread(), onSuccessListener);
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Executor executor,
            OnSuccessListener<TResult> onSuccessListener) {
        return addListener(new SuccessCallback<TResult>(executor, onSuccessListener));
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor, final Continuation<TResult, TContinuationResult> continuation) {
        // next is returned at once and is completed later from this task's completion listener.
        final ResultTask<TContinuationResult> next = new ResultTask<TContinuationResult>();
        addOnCompleteListener(executor, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                // Cancellation skips the continuation and cancels next, but a failed task still
                // reaches the continuation. For example, if this task failed with an IOException
                // and then() returns "fallback", next succeeds with "fallback".
                if (task.isCanceled()) {
                    next.cancel();
                } else {
                    try {
                        TContinuationResult result = continuation.then(task);
                        next.setResult(result);
                    } catch (Exception e) {
                        // This also catches the RuntimeException that getResult throws when the
                        // continuation reads the result of a failed task.
                        next.setException(e);
                    }
                }
            }
        });
        return next;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(
            Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(TaskExecutors.uiThread(), continuation);
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTask(TaskExecutors.uiThread(), continuation);
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Executor executor,
            final Continuation<TResult, Task<TContinuationResult>> continuation) {
        // Unlike continueWith, the continuation runs for every outcome, including cancellation,
        // and next mirrors the task that it returns.
        final ResultTask<TContinuationResult> next = new ResultTask<TContinuationResult>();
        addOnCompleteListener(executor, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                Task<TContinuationResult> result;
                try {
                    result = continuation.then(task);
                } catch (Exception e) {
                    next.setException(e);
                    return;
                }
                // A null task cannot be followed, so next fails with a NullPointerException.
                if (result == null) {
                    next.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                // This inner listener uses the UI thread default, not the given executor. It
                // copies success, then cancellation, then failure to next, in that order of
                // checks.
                result.addOnCompleteListener(new OnCompleteListener<TContinuationResult>() {
                    @Override
                    public void onComplete(Task<TContinuationResult> task) {
                        if (task.isSuccessful()) {
                            next.setResult(task.getResult());
                        } else if (task.isCanceled()) {
                            next.cancel();
                        } else {
                            next.setException(task.getException());
                        }
                    }
                });
            }
        });
        return next;
    }

    @Override
    public final TResult getResult() {
        // Does not block. A failure is rethrown wrapped in RuntimeException, while an unfinished
        // or cancelled task returns the stored result, which stays null unless setResult set it.
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final <E extends Throwable> TResult getResultThrowException(Class<E> exceptionType)
            throws E {
        synchronized (lock) {
            // A stored exception of the requested type is thrown unwrapped, and any other failure
            // is wrapped as in getResult. For example, after setException(new IOException()),
            // getResultThrowException(IOException.class) throws that IOException itself, while a
            // null exceptionType wraps every failure.
            if (exceptionType != null && exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(
            Executor executor,
            final SuccessContinuation<TResult, TContinuationResult> continuation) {
        final ResultTask<TContinuationResult> next = new ResultTask<TContinuationResult>();
        // Only success goes through the given executor. Failure and cancellation are passed on to
        // next by the two listeners below, which use the default TaskExecutors.uiThread() executor.
        addOnSuccessListener(executor, new OnSuccessListener<TResult>() {
            @Override
            public void onSuccess(TResult tResult) {
                Task<TContinuationResult> result;
                try {
                    // The continuation receives the plain result rather than the task, and runs
                    // only on success.
                    result = continuation.then(tResult);
                } catch (Exception e) {
                    next.setException(e);
                    return;
                }
                if (result == null) {
                    next.setException(
                            new NullPointerException("SuccessContinuation returned null"));
                    return;
                }
                // Forwards the returned task's outcome to next exactly as continueWithTask does.
                result.addOnCompleteListener(new OnCompleteListener<TContinuationResult>() {
                    @Override
                    public void onComplete(Task<TContinuationResult> task) {
                        if (task.isSuccessful()) {
                            next.setResult(task.getResult());
                        } else if (task.isCanceled()) {
                            next.cancel();
                        } else {
                            next.setException(task.getException());
                        }
                    }
                });
            }
        });

        addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Passes the failure to next unchanged, without calling the continuation.
                next.setException(e);
            }
        });

        addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                next.cancel();
            }
        });
        return next;
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            // done is written under lock and is not volatile, so it is read under lock too.
            return done;
        }
    }

    @Override
    public final boolean isCanceled() {
        // cancelled is set only together with done, so true here implies isComplete().
        return cancelled;
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // A finished task with a null result still counts as successful, and so does one
            // finished by setException(null), because exception stays null.
            return done && !isCanceled() && exception == null;
        }
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(
            SuccessContinuation<TResult, TContinuationResult> continuation) {
        return onSuccessTask(TaskExecutors.uiThread(), continuation);
    }

    /**
     * Under lock, the order is: mark done, store the outcome, wake waiters on lock, then run the
     * listeners. A second call to any completion method returns without effect.
     */
    public final void setException(Exception e) {
        synchronized (lock) {
            if (this.done) {
                return;
            }
            this.done = true;
            this.exception = e;
            lock.notifyAll();
            notifyListeners();
        }
    }

    public final void setResult(TResult result) {
        synchronized (lock) {
            if (this.done) {
                return;
            }
            this.done = true;
            this.result = result;
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * Returns true only for the call that actually finished the task, and false if it had already
     * finished in any way.
     */
    public final boolean cancel() {
        synchronized (lock) {
            if (done) {
                return false;
            }
            done = true;
            cancelled = true;
            lock.notifyAll();
            notifyListeners();
            return true;
        }
    }
}
