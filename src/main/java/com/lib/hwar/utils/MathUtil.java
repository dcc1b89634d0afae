/*
 * Small numeric helpers: min and max for int, long and float, and a tolerance check against zero.
 */
package com.lib.hwar.utils;

/**
 * 数学工具类
 */
public class MathUtil {

    public static final float EPSILON = 1e-5f;// 判定浮点数近似为零的阈值

    /**
     * 最小的整型
     */
    public static int minInt(int x, int y) {
        return x > y ? y : x;
    }

    /**
     * 最大的整型
     */
    public static int maxInt(int x, int y) {
        return x > y ? x : y;
    }

    public static long maxLong(long x, long y) {
        return x > y ? x : y;
    }

    /**
     * 最大的浮点
     */
    public static float maxFloat(float x, float y) {
        return Math.max(x, y);
    }

    /**
     * 判定是否为可看做0的值
     */
    public static boolean isNearZero(float x) {
        // The check includes the bound: 1e-5 and -1e-5 count as zero. A NaN input gives false.
        return EPSILON >= Math.abs(x);
    }
}
