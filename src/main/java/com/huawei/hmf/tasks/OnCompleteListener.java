/*
 * Callback a Task runs once it finishes, given the task, whatever the outcome.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
