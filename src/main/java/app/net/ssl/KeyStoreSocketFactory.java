/*
 * Apache HttpClient SSL socket factory that replaces the parent's TLS setup with its own
 * SSLContext, whose only trust manager comes either from a keystore stream and password or from an
 * Android context. Each socket returned by the two createSocket overrides comes from that
 * context's socket factory, and SSLUtil then restricts its protocols and cipher suites. The
 * context-based path is a lazily built, process-wide singleton, while the stream-based constructor
 * makes a fresh factory on each call.
 */
package app.net.ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SSLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

@Deprecated
public class KeyStoreSocketFactory extends SSLSocketFactory {
    public static final X509HostnameVerifier BROWSER_COMPAT_VERIFIER =
        new BrowserCompatHostnameVerifier();
    public static final X509HostnameVerifier STRICT_VERIFIER = new StrictHostnameVerifier();

    /**
     * volatile so that the double-checked locking in getInstance sees a fully built factory.
     */
    private static volatile KeyStoreSocketFactory instance = null;
    private SSLContext sslContext;
    private Context context;

    private KeyStoreSocketFactory(KeyStore trustKeyStore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        super(trustKeyStore);
    }

    @Deprecated
    public KeyStoreSocketFactory(KeyStore trustKeyStore, InputStream is, String password)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException, CertificateException, IOException {
        super(trustKeyStore);
        sslContext = SSLUtil.getSSLContext();
        // Null key managers and a null SecureRandom leave those to the provider's defaults; only
        // the trust manager is supplied here.
        sslContext.init(null, new X509TrustManager[] {new StreamTrustManager(is, password)}, null);
    }

    @Deprecated
    public static KeyStoreSocketFactory getInstance(KeyStore trustKeyStore, Context context)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException, CertificateException, IOException, IllegalAccessException {
        // Only the first successful call builds the factory; later calls return it and ignore
        // their trustKeyStore and context arguments. If construction throws, instance stays null
        // and the next call tries again.
        if (instance == null) {
            synchronized (KeyStoreSocketFactory.class) {
                if (instance == null) {
                    instance = new KeyStoreSocketFactory(trustKeyStore, context);
                }
            }
        }
        return instance;
    }

    private KeyStoreSocketFactory(KeyStore trustKeyStore, Context context)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException, CertificateException, IOException, IllegalAccessException {
        super(trustKeyStore);
        this.context = context;
        sslContext = SSLUtil.getSSLContext();
        sslContext.init(null, new X509TrustManager[] {new ContextTrustManager(this.context)}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Goes through this class's sslContext, not the parent's, so the trust manager chosen in
        // the constructor applies.
        Socket ss = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        configureSocket(ss);
        return ss;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket ss = sslContext.getSocketFactory().createSocket();
        configureSocket(ss);
        return ss;
    }

    private void configureSocket(Socket ss) {
        // Assumes the socket is an SSLSocket; a plain Socket here throws ClassCastException.
        SSLUtil.setEnableSafeProtocols((SSLSocket) ss);
        SSLUtil.setEnableSafeCipherSuites((SSLSocket) ss);
    }
}
