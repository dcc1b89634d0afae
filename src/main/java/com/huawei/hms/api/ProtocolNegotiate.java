package com.huawei.hms.api;

/**
 * Keeps the protocol version the services app agreed on when the client last connected.
 */
final class ProtocolNegotiate {
    private static final ProtocolNegotiate INSTANCE = new ProtocolNegotiate();

    private volatile int protocolVersion;

    private ProtocolNegotiate() {
    }

    static ProtocolNegotiate getInstance() {
        return INSTANCE;
    }

    void setVersion(int version) {
        protocolVersion = version;
    }
}
