/*
 * Holds one face's attribute scores and age exactly as passed to the constructor. The hat,
 * moustache and sunglasses getters convert the stored raw scores on each read, while the rest
 * return them unchanged.
 */
package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.internal.client.ToStringHelper;

public class FaceAttributes {

    private static final float PROBABILITY_MAX = 1.0f;

    private static final float PROBABILITY_MIN = -1.0f;

    private int age;

    private float hat;

    private float leftEyeOpen;

    private float moustache;

    private float rightEyeOpen;

    private float sex;

    private float sunGlass;

    /**
     * Argument order is left eye open, right eye open, sunglasses, sex, hat, moustache, then age;
     * nothing is range-checked.
     */
    public FaceAttributes(float f, float f2, float f3, float f4, float f5, float f6, int i) {
        this.leftEyeOpen = f;
        this.rightEyeOpen = f2;
        this.sunGlass = f3;
        this.sex = f4;
        this.hat = f5;
        this.moustache = f6;
        this.age = i;
    }

    public int getAge() {
        return this.age;
    }

    public float getHatProbability() {
        float f = this.hat;
        // A negative raw value passes through unchanged; otherwise it is inverted, so a stored 0.3
        // reads as 0.7.
        return f < 0.0f ? f : PROBABILITY_MAX - f;
    }

    public float getLeftEyeOpenProbability() {
        return this.leftEyeOpen;
    }

    public float getMoustacheProbability() {
        float f = this.moustache;
        // Any negative raw value collapses to -1; otherwise it is inverted, so a stored 0.25 reads
        // as 0.75.
        return f < 0.0f ? PROBABILITY_MIN : PROBABILITY_MAX - f;
    }

    public float getSexProbability() {
        return this.sex;
    }

    public float getRightEyeOpenProbability() {
        return this.rightEyeOpen;
    }

    public float getSunGlassProbability() {
        float f = this.sunGlass;
        // Negative raw values collapse to -1; others are returned as stored, without inversion.
        return f < 0.0f ? PROBABILITY_MIN : f;
    }

    @Override
    public String toString() {
        // Sunglasses and moustache go through their getters, so a negative stored score prints as
        // -1; the other fields print as stored.
        return ToStringHelper.of(this).add("leftEyeOpenProbability", this.leftEyeOpen).add("rightEyeOpenProbability", this.rightEyeOpen).add("sunGlassProbability", getSunGlassProbability()).add("sexProbability", this.sex).add("hatProbability", this.hat).add("moustacheProbability", getMoustacheProbability()).add("age", this.age).toString();
    }
}
