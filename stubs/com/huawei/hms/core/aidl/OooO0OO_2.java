// Stands in for the answer header of the services app's AIDL: the status code of the answer, set
// by the codec from the header Bundle.
package com.huawei.hms.core.aidl;

public class OooO0OO_2 implements IMessageEntity {
    private int statusCode;

    /** The status code. */
    public int OooO00o() {
        return statusCode;
    }
}
