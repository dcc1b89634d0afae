package com.huawei.hiar;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): a feature point hit. */
public class ARPoint extends ARTrackable {
}
