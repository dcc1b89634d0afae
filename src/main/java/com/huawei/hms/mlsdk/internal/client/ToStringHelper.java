package com.huawei.hms.mlsdk.internal.client;

/**
 * Builds the toString text of a result: the class's simple name and its named values,
 * "Name{a=1, b=x}" (of(object) starts it, add(name, value) adds a value).
 */
public final class ToStringHelper {
    private final StringBuilder text;

    private boolean first = true;

    private ToStringHelper(Object object) {
        text = new StringBuilder(object.getClass().getSimpleName()).append('{');
    }

    public static ToStringHelper of(Object object) {
        return new ToStringHelper(object);
    }

    public ToStringHelper add(String name, Object value) {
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
