// Stands in for what a foreground bus callback gives back to the resolution screen; no member of
// it is used in this build.
package com.huawei.hms.activity.internal;

public class BusResponseResult {
}
