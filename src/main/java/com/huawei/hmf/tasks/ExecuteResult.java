package com.huawei.hmf.tasks;

/**
 * A listener queued on a task: called once the task completes, or dropped by cancel.
 */
public interface ExecuteResult<TResult> {
    void onComplete(Task<TResult> task);

    void cancel();
}
