/*
 * Builds an X509TrustManager from a PKCS#12 keystore, which is either the bundled asset or a
 * caller's stream. All three X509TrustManager methods are passed to the platform trust manager
 * that TrustManagerFactory creates for that keystore. Both constructors go through load, so a
 * keystore that cannot be read or parsed makes construction throw rather than produce a manager.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509TrustManager that trusts only the CA certificates of one PKCS#12 keystore: the CA store
 * bundled in the assets, or a keystore read from a stream.
 */
public class SecureX509TrustManager implements X509TrustManager {
    /**
     * The bundled CA store, an unprotected PKCS#12 keystore (read without a password).
     */
    private static final String CA_STORE = "ssl_ca_store.p12";

    private final X509TrustManager trustManager;

    public SecureX509TrustManager(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            IllegalAccessException {
        if (context == null) {
            // A null context is reported as IllegalAccessException, one of the declared checked
            // exceptions, instead of failing later on getAssets.
            throw new IllegalAccessException("context is null");
        }
        InputStream in = context.getAssets().open(CA_STORE);
        try {
            trustManager = load(in, null);
        } finally {
            // This constructor opens the asset stream, so it closes it here, also when load
            // throws. The stream constructor leaves closing to its caller.
            IOUtil.closeQuietly(in);
        }
    }

    /**
     * Reads the keystore from the stream, which stays open.
     */
    public SecureX509TrustManager(InputStream is, String password)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        trustManager = load(is, password);
    }

    private static X509TrustManager load(InputStream in, String password)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // With a null password the keystore loads without an integrity check. A wrong password
        // makes load throw IOException.
        keyStore.load(in, password == null ? null : password.toCharArray());
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // The cast relies on the default algorithm's first trust manager being an
        // X509TrustManager.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Throws CertificateException when the chain does not lead to a CA in this keystore. The
        // platform's system CAs take no part.
        trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
