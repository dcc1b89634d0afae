package com.huawei.igraphicskit;

/**
 * IGFXVector3的Java封装类
 */
public final class IGFXVector3 {
    /**
     * 三维矢量的X坐标
     */
    public float x;
    /**
     * 三维矢量的Y坐标
     */
    public float y;
    /**
     * 三维矢量的Z坐标
     */
    public float z;

    /**
     * 长度为1的X轴矢量
     */
    public static final IGFXVector3 UNIT_X = new IGFXVector3(1.0f, 0.0f, 0.0f);

    /**
     * 长度为1的Y轴矢量
     */
    public static final IGFXVector3 UNIT_Y = new IGFXVector3(0.0f, 1.0f, 0.0f);

    /**
     * 长度为1的Z轴矢量
     */
    public static final IGFXVector3 UNIT_Z = new IGFXVector3(0.0f, 0.0f, 1.0f);

    /**
     * 零矢量
     */
    public static final IGFXVector3 ZERO = new IGFXVector3(0.0f, 0.0f, 0.0f);

    /**
     * 拷贝构造函数
     *
     * @param vec 另一个三维矢量
     */
    public IGFXVector3(IGFXVector3 vec) {
        this.x = vec.x;
        this.y = vec.y;
        this.z = vec.z;
    }

    /**
     * 构造函数
     *
     * @param x 矢量X坐标
     * @param y 矢量Y坐标
     * @param z 矢量Z坐标
     */
    public IGFXVector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * 限制值在一个范围内
     *
     * @param minVal 最小值
     * @param maxVal 最大值
     * @param val 源值
     * @return 处于[min,max]之间的值
     */
    private float clamp(float minVal,float maxVal,float val){
        // Below minVal gives minVal; otherwise the result is capped at maxVal. A NaN val fails
        // both tests and comes back as NaN.
        return val < minVal ? minVal : Math.min(val,maxVal);
    }

    /**
     * 向量加法
     *
     * @param vec 加数
     */
    public void add(IGFXVector3 vec) {
        this.x += vec.x;
        this.y += vec.y;
        this.z += vec.z;
    }

    /**
     * 计算两向量之间的夹角
     *
     * @param v 要计算的向量
     * @return 两个向量之间的夹角(弧度制)
     */
    public float angle(IGFXVector3 v) {
        float len = this.length();
        // A null argument counts as zero length, so the angle is 0 and nothing is thrown.
        float vLen = v != null ? v.length() : 0.0f;
        // Rounding can leave the cosine just outside [-1, 1], for example 1.0000001, and Math.acos
        // would then give NaN. The clamp keeps the angle within [0, pi].
        return len!=0.0f && vLen!=0.0f ? (float)Math.acos( clamp(-1,1,this.dotProduct(v)/ (len*vLen)) ) : 0.0f;
    }

    /**
     * 叉积
     *
     * @param vec 与之相乘的矢量
     * @return 返回一个新矢量
     */
    public IGFXVector3 crossProduct(IGFXVector3 vec) {
        // Neither operand is changed and a new vector is returned. The order of operands sets the
        // sign, for example UNIT_X x UNIT_Y = (0,0,1) and UNIT_Y x UNIT_X = (0,0,-1).
        float x1, y1, z1;
        x1 = this.y * vec.z - this.z * vec.y;
        y1 = this.z * vec.x - this.x * vec.z;
        z1 = this.x * vec.y - this.y * vec.x;
        return new IGFXVector3(x1, y1, z1);
    }

    /**
     * 点积
     *
     * @param vec 与之相乘的矢量
     * @return 返回一个值
     */
    public float dotProduct(IGFXVector3 vec) {
        return this.x * vec.x + this.y * vec.y + this.z * vec.z;
    }

    /**
     * 逐分量判断相等
     *
     * @param vec 与之判断相等的矢量
     * @return 相等的判断结果
     */
    public boolean equals(IGFXVector3 vec) {
        // The tolerance is absolute: each component may differ by less than 1e-6. This overloads
        // Object.equals rather than overriding it.
        return Math.abs(this.x - vec.x) < 1e-06f &&
                Math.abs(this.y - vec.y) < 1e-06f &&
                Math.abs(this.z - vec.z) < 1e-06f;
    }

    /**
     * 计算矢量长度
     *
     * @return 矢量长度
     */
    public float length() {
        return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }

    /**
     * 线性插值
     *
     * @param vec    与之插值的矢量
     * @param factor 插值因子
     */
    public void lerp(IGFXVector3 vec, float factor) {
        // Factor 0 keeps this vector and 1 gives vec; other factors extrapolate. Example: (0,0,0)
        // toward (2,4,6) with 0.5 gives (1,2,3).
        this.x += (vec.x - this.x) * factor;
        this.y += (vec.y - this.y) * factor;
        this.z += (vec.z - this.z) * factor;
    }

    /**
     * 数乘
     *
     * @param factor 乘数
     */
    public void multiply(float factor) {
        this.x *= factor;
        this.y *= factor;
        this.z *= factor;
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
    public IGFXVector3 projectOnPlane(IGFXVector3 normal) {
        // The work is done on a copy, so this vector is not modified.
        IGFXVector3 result = new IGFXVector3(this);
        result.subtract(result.projectOnVector(normal));
        return result;
    }

    /**
     * 获取该矢量在另一个矢量上的投影
     *
     * @param normal 参照矢量
     * @return 返回投影后的矢量
     */
    public IGFXVector3 projectOnVector(IGFXVector3 normal) {
        IGFXVector3 result = new IGFXVector3(0.0f, 0.0f, 0.0f);
        // A null normal gives a zero projection, so projectOnPlane then returns an unchanged copy.
        if (normal != null) {
            result = new IGFXVector3(normal);
            // Example: (1,2,3) onto (0,0,2) has scale 6 / 4 = 1.5, so the result is (0,0,3).
            result.multiply(this.dotProduct(normal) / normal.dotProduct(normal));
        }
        return result;
    }

    /**
     * 向量减法
     *
     * @param vec 被减数
     */
    public void subtract(IGFXVector3 vec) {
        this.x -= vec.x;
        this.y -= vec.y;
        this.z -= vec.z;
    }

    /**
     * 与另一个矢量分量相乘
     *
     * @param vec 与之相乘的矢量
     */
    public void multiply(IGFXVector3 vec) {
        this.x *= vec.x;
        this.y *= vec.y;
        this.z *= vec.z;
    }
}
