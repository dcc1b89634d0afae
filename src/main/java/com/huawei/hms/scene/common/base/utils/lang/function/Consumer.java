package com.huawei.hms.scene.common.base.utils.lang.function;

/**
 * A function object, as java.util.function's (which needs API 24).
 */
public interface Consumer<T> {
    void accept(T value);
}
