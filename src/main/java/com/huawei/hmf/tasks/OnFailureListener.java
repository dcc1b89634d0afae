/*
 * Callback a Task runs with the exception that made it fail.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
