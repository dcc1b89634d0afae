package com.huawei.hmf.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation: listeners and continuations are attached to it and run
 * once it succeeds, fails or is canceled. Listeners given no executor run on the main thread;
 * those given an Activity are dropped when that Activity stops.
 */
public abstract class Task<TResult> {

    /** Adds a failure listener run on the executor. */
    public abstract Task<TResult> addOnFailureListener(Executor executor,
            OnFailureListener onFailureListener);

    /** Adds a cancel listener bound to the activity. */
    public abstract Task<TResult> addOnCanceledListener(Activity activity,
            OnCanceledListener onCanceledListener);

    /** Adds a cancel listener. */
    public abstract Task<TResult> addOnCanceledListener(OnCanceledListener onCanceledListener);

    /** Adds a cancel listener run on the executor. */
    public abstract Task<TResult> addOnCanceledListener(Executor executor,
            OnCanceledListener onCanceledListener);

    /** Adds a completion listener bound to the activity. */
    public abstract Task<TResult> addOnCompleteListener(Activity activity,
            OnCompleteListener<TResult> onCompleteListener);

    /** Adds a completion listener run on the executor. */
    public abstract Task<TResult> addOnCompleteListener(Executor executor,
            OnCompleteListener<TResult> onCompleteListener);

    /** Adds a completion listener. */
    public abstract Task<TResult> addOnCompleteListener(
            OnCompleteListener<TResult> onCompleteListener);

    /** Adds a failure listener bound to the activity. */
    public abstract Task<TResult> addOnFailureListener(Activity activity,
            OnFailureListener onFailureListener);

    /** Adds a failure listener. */
    public abstract Task<TResult> addOnFailureListener(OnFailureListener onFailureListener);

    /** Adds a success listener bound to the activity. */
    public abstract Task<TResult> addOnSuccessListener(Activity activity,
            OnSuccessListener<TResult> onSuccessListener);

    /** Adds a success listener. */
    public abstract Task<TResult> addOnSuccessListener(
            OnSuccessListener<TResult> onSuccessListener);

    /** Adds a success listener run on the executor. */
    public abstract Task<TResult> addOnSuccessListener(Executor executor,
            OnSuccessListener<TResult> onSuccessListener);

    /** Continues with the continuation's return value, run on the executor. */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor,
            Continuation<TResult, TContinuationResult> continuation);

    /** Continues with the continuation's return value. */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(
            Continuation<TResult, TContinuationResult> continuation);

    /** Continues with the task the continuation returns. */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Continuation<TResult, Task<TContinuationResult>> continuation);

    /** Continues with the task the continuation returns, run on the executor. */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation);

    /** The result. */
    public abstract TResult getResult();

    /** The failure, or null. */
    public abstract Exception getException();

    /** The result, rethrowing a failure of the given type as it is. */
    public abstract <E extends Throwable> TResult getResultThrowException(Class<E> exceptionType)
            throws E;

    /** Continues a success with the task the continuation returns, run on the executor. */
    public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor,
            SuccessContinuation<TResult, TContinuationResult> continuation);

    /** Whether the task has finished, whatever the outcome. */
    public abstract boolean isComplete();

    /** Whether the task was canceled. */
    public abstract boolean isCanceled();

    /** Whether the task finished with a result. */
    public abstract boolean isSuccessful();

    /** Continues a success with the task the continuation returns. */
    public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(
            SuccessContinuation<TResult, TContinuationResult> continuation);
}
