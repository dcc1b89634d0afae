package com.huawei.hms.mlsdk.internal.client;

/**
 * Builds the toString text of a result: the class's simple name and its named values,
 * "Name{a=1, b=x}" (OooO0OO(object) starts it, OooO00o(name, value) adds a value).
 */
public final class OooO00o_2 {
    private final StringBuilder text;

    private boolean first = true;

    private OooO00o_2(Object object) {
        text = new StringBuilder(object.getClass().getSimpleName()).append('{');
    }

    public static OooO00o_2 OooO0OO(Object object) {
        return new OooO00o_2(object);
    }

    public OooO00o_2 OooO00o(String name, Object value) {
        if (!first) {
            text.append(", ");
        }
        first = false;
        text.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString() + '}';
    }
}
