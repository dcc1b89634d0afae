package com.huawei.hms.api;

/**
 * Keeps the protocol version the services app agreed on when the client last connected.
 */
final class OooOO0_2 {
    private static final OooOO0_2 INSTANCE = new OooOO0_2();

    private volatile int protocolVersion;

    private OooOO0_2() {
    }

    static OooOO0_2 OooO00o() {
        return INSTANCE;
    }

    void OooO0OO(int version) {
        protocolVersion = version;
    }
}
