// Stands in for the data buffer of the services app's AIDL: a request or answer with its uri, a
// header Bundle and a body Bundle. Only the client's side of the AIDL is here, within one process
// (no services app answers on this device), so it is not parcelled.
package com.huawei.hms.core.aidl;

import android.os.Bundle;

public class b {
    /** The uri: the name of the api the request is for. */
    public String OooO00o;

    /** The header. */
    public Bundle OooO0O0;

    private final int protocol;

    private Bundle body;

    public b(String uri, int protocol) {
        this.OooO00o = uri;
        this.protocol = protocol;
    }

    /** The protocol level, which picks the codec. */
    public int OooO0oO() {
        return protocol;
    }

    /** Sets the body. */
    public void OooO0OO(Bundle body) {
        this.body = body;
    }

    /** The body. */
    public Bundle OooO0O0() {
        return body;
    }

    /** The number of entries in the body, 0 without one. */
    public int OooO0o() {
        return body == null ? 0 : body.size();
    }
}
