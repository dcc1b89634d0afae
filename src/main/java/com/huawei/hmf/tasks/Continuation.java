package com.huawei.hmf.tasks;

/**
 * Turns a finished task, successful or not, into the next value.
 */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
