/*
 * Producer side of a task: each source makes one ResultTask, hands it out through getTask and
 * finishes it with setResult or setException, so callers hold the Task while the source's owner
 * completes it.
 */
package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.ResultTask;

public class TaskCompletionSource<TResult> {
    /**
     * The field is final, so getTask returns the same task before and after completion.
     */
    private final ResultTask<TResult> task = new ResultTask<>();

    public TaskCompletionSource() {
    }

    public Task<TResult> getTask() {
        return this.task;
    }

    public void setException(Exception exception) {
        this.task.setException(exception);
    }

    public void setResult(TResult result) {
        this.task.setResult(result);
    }

    /**
     * When the token runs the registered runnable, cancel is invoked on the held task.
     */
    public TaskCompletionSource(CancellationToken token) {
        token.register(new Runnable() {
            @Override
            public void run() {
                TaskCompletionSource.this.task.cancel();
            }
        });
    }
}
