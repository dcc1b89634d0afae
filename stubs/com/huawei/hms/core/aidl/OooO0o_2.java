// Stands in for the codec factory of the services app's AIDL: every protocol level uses the one
// Bundle codec (OooO_2) here.
package com.huawei.hms.core.aidl;

public class OooO0o_2 {
    private static final OooO_2 CODEC = new OooO_2();

    public static OooO_2 OooO00o(int protocol) {
        return CODEC;
    }
}
