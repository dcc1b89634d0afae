// Stands in for the data buffer of the services app's AIDL: a request or answer with its uri, a
// header Bundle and a body Bundle. Only the client's side of the AIDL is here, within one process
// (no services app answers on this device), so it is not parcelled.
package com.huawei.hms.core.aidl;

import android.os.Bundle;

public class DataBuffer {
    /** The uri: the name of the api the request is for. */
    public String uri;

    /** The header. */
    public Bundle header;

    private final int protocol;

    private Bundle body;

    public DataBuffer(String uri, int protocol) {
        this.uri = uri;
        this.protocol = protocol;
    }

    /** The protocol level, which picks the codec. */
    public int getProtocol() {
        return protocol;
    }

    /** Sets the body. */
    public void setBody(Bundle body) {
        this.body = body;
    }

    /** The body. */
    public Bundle getBody() {
        return body;
    }

    /** The number of entries in the body, 0 without one. */
    public int getBodySize() {
        return body == null ? 0 : body.size();
    }
}
