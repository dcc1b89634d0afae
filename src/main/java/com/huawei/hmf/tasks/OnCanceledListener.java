/*
 * Callback a Task runs when it is canceled; it takes no arguments.
 */
package com.huawei.hmf.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
