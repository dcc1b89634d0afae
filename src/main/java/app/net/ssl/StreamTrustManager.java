package app.net.ssl;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Trust manager built from a keystore read from a stream.
 */
@Deprecated
public class StreamTrustManager extends SecureX509TrustManager {
    /**
     * @param is - the stream the keystore is read from
     * @param password - the password of the keystore
     */
    @Deprecated
    public StreamTrustManager(InputStream is, String password)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        // The stream and password go unchanged to SecureX509TrustManager. This class never closes
        // the stream, and its checked exceptions propagate.
        super(is, password);
    }
}
