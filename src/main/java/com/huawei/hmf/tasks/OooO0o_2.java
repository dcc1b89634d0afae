/*
 * Declares a final class whose private constructor blocks instantiation from other classes.
 */
package com.huawei.hmf.tasks;

public final class OooO0o_2 {
    private OooO0o_2() {
    }
}
