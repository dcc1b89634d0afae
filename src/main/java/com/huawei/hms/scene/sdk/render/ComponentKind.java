/*
 * Defines a fixed set of ten numbered kind constants, each wrapping an int from 0 to 9.
 */
package com.huawei.hms.scene.sdk.render;

/**
 * A numbered kind.
 */
public class ComponentKind {
    /**
     * The constructor is private, so these ten are the only instances and can be compared by
     * identity; each number equals the constant's suffix, for example KIND_3 holds 3.
     */
    public static final ComponentKind KIND_0 = new ComponentKind(0);
    public static final ComponentKind KIND_1 = new ComponentKind(1);
    public static final ComponentKind KIND_2 = new ComponentKind(2);
    public static final ComponentKind KIND_3 = new ComponentKind(3);
    public static final ComponentKind KIND_4 = new ComponentKind(4);
    public static final ComponentKind KIND_5 = new ComponentKind(5);
    public static final ComponentKind KIND_6 = new ComponentKind(6);
    public static final ComponentKind KIND_7 = new ComponentKind(7);
    public static final ComponentKind KIND_8 = new ComponentKind(8);
    public static final ComponentKind KIND_9 = new ComponentKind(9);

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private int value;

    /**
     * ComponentKind Construction method.
     *
     * @param value The kind identification.
     */
    private ComponentKind(int value) {
        this.value = value;
    }

    /**
     * Returns the number the constant was built with, for example 9 for KIND_9.
     */
    public int getValue() {
        return value;
    }
}
