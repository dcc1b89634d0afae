package com.huawei.hms.mlsdk.mlvision;

/**
 * Use this helper class to create a StringBuilder.
 */
public class StringBuilderHelper {

    /**
     * This method returns an instance of StringBuilder.
     *
     * @return an instance of StringBuilder.
     */
    public static StringBuilder createBuilder(String res) {
        // The builder starts out holding res; a null res appends the four characters "null".
        return new StringBuilder().append(res);
    }
}
