/*
 * Gives the status values 0 and 1 named constants.
 */
package com.huawei.hms.scene.common.base.error;

public class SceneStatusCode {
    public static final int CODE_ONE = 1;
    public static final int CODE_ZERO = 0;
}
