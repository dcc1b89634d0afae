package app.net.ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Trust manager built from the given context.
 */
@Deprecated
public class ContextTrustManager extends SecureX509TrustManager {
    @Deprecated
    public ContextTrustManager(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            IllegalAccessException {
        // The context goes unchanged to SecureX509TrustManager. Its checked exceptions, including
        // IllegalAccessException, propagate to the caller.
        super(context);
    }
}
