package com.huawei.hms.mlsdk.dynamic.policy;

import android.content.Context;

/**
 * Chooses where a module is taken from: the context to load it from, null when it can't be had.
 */
public interface IContextPolicy {
    Context getDynamicContext(Context context, String moduleName);
}
