package com.huawei.igraphicskit;

/**
 * IGFXVector2的Java封装类
 */
public final class IGFXVector2 {
    /**
     * 向量的x坐标
     */
    public float x;

    /**
     * 向量的y坐标
     */
    public float y;

    /**
     * 长度为1的X轴矢量
     */
    public static final IGFXVector2 UNIT_X = new IGFXVector2(1.0f, 0.0f);

    /**
     * 长度为1的Y轴矢量
     */
    public static final IGFXVector2 UNIT_Y = new IGFXVector2(0.0f, 1.0f);

    /**
     * 零矢量
     */
    public static final IGFXVector2 ZERO = new IGFXVector2(0.0f, 0.0f);

    /**
     * 拷贝构造函数
     *
     * @param vector 另一个二维矢量
     */
    public IGFXVector2(IGFXVector2 vector) {
        this.x = vector.x;
        this.y = vector.y;
    }

    /**
     * 构造函数
     *
     * @param x 矢量x坐标
     * @param y 矢量y坐标
     */
    public IGFXVector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 向量加法
     *
     * @param vec 加数
     */
    public void add(IGFXVector2 vec) {
        this.x += vec.x;
        this.y += vec.y;
    }

    /**
     * 计算两向量之间的夹角
     *
     * @param v 要计算的向量
     * @return 两个向量之间的夹角(弧度制)
     */
    public float angle(IGFXVector2 v) {
        float len = this.length();
        // A null argument counts as zero length, so the angle is 0 and nothing is thrown.
        float vLen = v != null ? v.length() : 0.0f;
        if (len == 0.0f || vLen == 0.0f)
            return 0.0f;

        float dotResult = this.dotProduct(v) / (len * vLen);
        // Rounding can push the cosine just outside [-1, 1], for example 1.0000001 for parallel
        // vectors. Math.acos would then return NaN, so the value is clamped and the angle comes
        // out as 0 or pi.
        if (dotResult < -1.0f) {
            dotResult = -1.0f;
        }
        if (dotResult > 1.0f) {
            dotResult = 1.0f;
        }

        return (float) Math.acos(dotResult);
    }

    /**
     * 点积
     *
     * @param vec 与之相乘的矢量
     * @return 返回一个值
     */
    public float dotProduct(IGFXVector2 vec) {
        return this.x * vec.x + this.y * vec.y;
    }

    /**
     * 逐分量判断相等
     *
     * @param vec 与之判断相等的矢量
     * @return 相等的判断结果
     */
    public boolean equals(IGFXVector2 vec) {
        // The tolerance is absolute: each component may differ by less than 1e-6. Near 1e7, where
        // adjacent floats are 1 apart, only exact matches compare equal. This overloads
        // Object.equals rather than overriding it.
        return Math.abs(this.x - vec.x) < 1e-06f &&
                Math.abs(this.y - vec.y) < 1e-06f;
    }

    /**
     * 计算矢量长度
     *
     * @return 矢量长度
     */
    public float length() {
        return (float) Math.sqrt(this.x * this.x + this.y * this.y);
    }

    /**
     * 线性插值
     *
     * @param vec    与之插值的矢量
     * @param factor 插值因子
     */
    public void lerp(IGFXVector2 vec, float factor) {
        // Factor 0 keeps this vector and 1 gives vec; factors outside [0, 1] extrapolate. Example:
        // (0,0) toward (2,4) with 0.5 gives (1,2).
        this.x += (vec.x - this.x) * factor;
        this.y += (vec.y - this.y) * factor;
    }

    /**
     * 数乘
     *
     * @param factor 乘数
     */
    public void multiply(float factor) {
        this.x *= factor;
        this.y *= factor;
    }

    /**
     * 归一化
     */
    public void normalize() {
        float len = this.length();
        // A zero vector is left as it is rather than being divided by zero.
        if (len == 0.0f) {
            return;
        }

        this.multiply(1.0f / len);
    }

    /**
     * 获取该矢量在平面上的投影
     *
     * @param normal 参照平面的法线
     * @return 返回投影后的矢量
     */
    public IGFXVector2 projectOnPlane(IGFXVector2 normal) {
        // The work is done on a copy, so this vector is not modified.
        IGFXVector2 result = new IGFXVector2(this);
        result.subtract(result.projectOnVector(normal));
        return result;
    }

    /**
     * 获取该矢量在另一个矢量上的投影
     *
     * @param normal 参照矢量
     * @return 返回投影后的矢量
     */
    public IGFXVector2 projectOnVector(IGFXVector2 normal) {
        IGFXVector2 result = new IGFXVector2(0.0f, 0.0f);
        // A null normal gives a zero projection, so projectOnPlane then returns an unchanged copy
        // of this vector.
        if (normal != null) {
            result = new IGFXVector2(normal);
            // Scale is dot(this, n) / dot(n, n). Example: (3,4) onto (2,0) gives 6 / 4 = 1.5, so
            // the result is (3,0).
            result.multiply(this.dotProduct(normal) / normal.dotProduct(normal));
        }
        return result;
    }

    /**
     * 向量减法
     *
     * @param vec 被减数
     */
    public void subtract(IGFXVector2 vec) {
        this.x -= vec.x;
        this.y -= vec.y;
    }

    /**
     * 与另一个矢量逐分量相乘
     *
     * @param vec 与之相乘的矢量
     */
    public void multiply(IGFXVector2 vec) {
        this.x *= vec.x;
        this.y *= vec.y;
    }

}
