package com.huawei.secure.android.common.ssl;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * SSL utilities: the context the socket factories use and the protocol and cipher-suite
 * restrictions applied to every socket they hand out.
 */
public final class SSLUtil {
    private SSLUtil() {
    }

    /**
     * A TLS context; sockets it makes still need {@link #setEnableSafeProtocols} and
     * {@link #setEnableSafeCipherSuites}.
     */
    public static SSLContext getSSLContext() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }

    /**
     * Keeps only TLSv1.2 and TLSv1.3 of the socket's enabled protocols.
     */
    public static void setEnableSafeProtocols(SSLSocket socket) {
        List<String> kept = new ArrayList<>();
        for (String protocol : socket.getEnabledProtocols()) {
            if ("TLSv1.2".equals(protocol) || "TLSv1.3".equals(protocol)) {
                kept.add(protocol);
            }
        }
        socket.setEnabledProtocols(kept.toArray(new String[0]));
    }

    /**
     * Keeps only the enabled cipher suites with an AEAD cipher (GCM, ChaCha20-Poly1305) and
     * forward secrecy: the TLSv1.3 suites and the (EC)DHE ones of TLSv1.2.
     */
    public static void setEnableSafeCipherSuites(SSLSocket socket) {
        List<String> kept = new ArrayList<>();
        for (String suite : socket.getEnabledCipherSuites()) {
            boolean tls13 = suite.startsWith("TLS_AES_") || suite.startsWith("TLS_CHACHA20_");
            boolean ephemeral = suite.contains("_ECDHE_") || suite.contains("_DHE_");
            boolean aead = suite.contains("_GCM_") || suite.contains("_CHACHA20_");
            if ((tls13 || ephemeral) && aead) {
                kept.add(suite);
            }
        }
        socket.setEnabledCipherSuites(kept.toArray(new String[0]));
    }
}
