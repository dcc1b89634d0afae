/*
 * Has no members and a private constructor, so it cannot be instantiated.
 */
package com.huawei.hms.scene.sdk.loader;

public final class ModuleLoaderUtil {
    private ModuleLoaderUtil() {
    }
}
