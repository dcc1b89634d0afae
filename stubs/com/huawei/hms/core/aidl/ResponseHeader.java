// Stands in for the answer header of the services app's AIDL: the status code of the answer, set
// by the codec from the header Bundle.
package com.huawei.hms.core.aidl;

public class ResponseHeader implements IMessageEntity {
    private int statusCode;

    /** The status code. */
    public int getStatusCode() {
        return statusCode;
    }
}
