/*
 * javax.net.ssl socket factory whose sockets come from a private SSLContext that trusts either
 * what an Android context yields or a keystore read from a stream. The context-based variant is a
 * lazily created singleton, while the public stream constructor builds a new factory each time.
 * All host/port createSocket overloads lead into createSocket(host, port), which, like the layered
 * overload, restricts protocols and cipher suites through SSLUtil before returning.
 */
package app.net.ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SSLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

@Deprecated
public class TrustedSocketFactory extends SSLSocketFactory {
    public static final X509HostnameVerifier BROWSER_COMPAT_VERIFIER =
            new BrowserCompatHostnameVerifier();

    public static final X509HostnameVerifier STRICT_VERIFIER = new StrictHostnameVerifier();

    /**
     * volatile for double-checked locking, because getInstance reads it without holding the lock.
     */
    private static volatile TrustedSocketFactory instance = null;

    private SSLContext sslContext = null;

    private Context context;

    private TrustedSocketFactory(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException, IllegalAccessException {
        this.context = context;
        sslContext = SSLUtil.getSSLContext();
        sslContext.init(null, new X509TrustManager[] {new ContextTrustManager(this.context)}, null);
    }

    @Deprecated
    public static TrustedSocketFactory getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            IllegalAccessException, KeyManagementException {
        // The context passed on the first successful call fixes the trust setup, and later
        // contexts are ignored. A thrown exception leaves instance null, so a later call tries
        // again.
        if (instance == null) {
            synchronized (TrustedSocketFactory.class) {
                if (instance == null) {
                    instance = new TrustedSocketFactory(context);
                }
            }
        }
        return instance;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        Socket ss = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);

        // The instanceof check keeps configureSocket's cast from throwing; a non-SSL socket is
        // returned unconfigured.
        if (ss instanceof SSLSocket) {
            configureSocket(ss);
        }

        return ss;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports no suites: each call returns a new empty array. The suites actually enabled on
        // sockets are set by configureSocket.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return this.createSocket(address.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        // localHost and localPort are not passed on; the socket is made exactly as the plain
        // host/port overload makes it.
        return this.createSocket(host, port);
    }

    @Override
    public Socket createSocket(
            InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return this.createSocket(address.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket ss = sslContext.getSocketFactory().createSocket(host, port);
        if (ss instanceof SSLSocket) {
            configureSocket(ss);
        }
        return ss;
    }

    /**
     * Both SSLUtil calls run in this order on every socket before it is returned. The caller must
     * pass an SSLSocket, or the cast throws ClassCastException.
     */
    private void configureSocket(Socket ss) {
        SSLUtil.setEnableSafeProtocols((SSLSocket) ss);
        SSLUtil.setEnableSafeCipherSuites((SSLSocket) ss);
    }

    @Deprecated
    public TrustedSocketFactory(InputStream is, String password)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException {
        // context stays null on this path; only the stream trust manager is used.
        sslContext = SSLUtil.getSSLContext();
        sslContext.init(null, new X509TrustManager[] {new StreamTrustManager(is, password)}, null);
    }
}
