package com.huawei.hms.mlsdk.mlvision;

import android.util.SparseArray;

/**
 * Thread-safe lookup of integer values by integer key.
 */
public class IntCache {
    /**
     * The lock is static, so lookups on every IntCache instance share it and run one at a time.
     */
    private static final Object LOCK = new Object();
    private SparseArray<Integer> values;

    public IntCache() {
        new SparseArray<>();
        values = new SparseArray<>();
    }

    /**
     * Returns the value stored for the key, or -1 if there is none.
     */
    public int get(int key) {
        synchronized (LOCK) {
            if (values.get(key) != null) {
                return values.get(key);
            }
            return -1;
        }
    }
}
