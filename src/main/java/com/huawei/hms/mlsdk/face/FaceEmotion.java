/*
 * Immutable holder for seven emotion scores of one face, set once by the constructor and exposed
 * through getters and toString with no conversion or range check.
 */
package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.internal.client.ToStringHelper;

public class FaceEmotion {
    private float angryProbability;

    private float disgustProbability;

    private float fearProbability;

    private float neutralProbability;

    private float sadProbability;

    private float smilingProbability;

    private float surpriseProbability;

    /**
     * Argument order is smiling, neutral, angry, disgust, fear, sad, surprise, which differs from
     * the getters' order; swapping two arguments silently mislabels those scores.
     */
    public FaceEmotion(float f, float f2, float f3, float f4, float f5, float f6, float f7) {
        this.smilingProbability = f;
        this.neutralProbability = f2;
        this.angryProbability = f3;
        this.disgustProbability = f4;
        this.fearProbability = f5;
        this.sadProbability = f6;
        this.surpriseProbability = f7;
    }

    public float getAngryProbability() {
        return this.angryProbability;
    }

    public float getDisgustProbability() {
        return this.disgustProbability;
    }

    public float getFearProbability() {
        return this.fearProbability;
    }

    public float getNeutralProbability() {
        return this.neutralProbability;
    }

    public float getSmilingProbability() {
        return this.smilingProbability;
    }

    public float getSadProbability() {
        return this.sadProbability;
    }

    public float getSurpriseProbability() {
        return this.surpriseProbability;
    }

    @Override
    public String toString() {
        // Fields print in constructor order, so the output lines up with the arguments that were
        // passed.
        return ToStringHelper.of(this).add("smilingProbability", this.smilingProbability).add("neutralProbability", this.neutralProbability).add("angryProbability", this.angryProbability).add("disgustProbability", this.disgustProbability).add("fearProbability", this.fearProbability).add("sadProbability", this.sadProbability).add("surpriseProbability", this.surpriseProbability).toString();
    }
}
