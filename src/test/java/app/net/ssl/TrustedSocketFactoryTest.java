/*
 * Builds a throwaway certificate authority, a server certificate it signed and a self-signed one
 * with the JDK keytool. It then runs real TLS handshakes on loopback against a
 * TrustedSocketFactory loaded from a trust store holding only the CA certificate. makeCertificates
 * runs once before any test and fills the static files the helpers read, and handshakeWith serves
 * one handshake per call. The second test only opens a plain TCP connection, to inspect the
 * protocols and suites the factory's sockets enable.
 */
package app.net.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

/**
 * A socket factory made from a CA keystore trusts servers whose certificate that CA issued, and
 * its sockets offer only TLSv1.2/1.3 with forward-secret AEAD suites. The certificates are made
 * with the JDK's keytool when the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class TrustedSocketFactoryTest {
    /**
     * One password serves every keystore and the key entries in it, since keytool is always given
     * this -storepass and PKCS12 keeps the key under it.
     */
    private static final String PASSWORD = "password";

    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();

    private static File trustStore;
    private static File issuedServer;
    private static File selfSignedServer;

    @BeforeClass
    public static void makeCertificates() throws Exception {
        File ca = new File(DIR.getRoot(), "ca.p12");
        File caCert = new File(DIR.getRoot(), "ca.crt");
        File request = new File(DIR.getRoot(), "server.csr");
        File serverCert = new File(DIR.getRoot(), "server.crt");
        trustStore = new File(DIR.getRoot(), "trust.p12");
        issuedServer = new File(DIR.getRoot(), "issued.p12");
        selfSignedServer = new File(DIR.getRoot(), "self.p12");
        // "-ext bc:c" marks this key as a CA in its basic constraints, which the issued server's
        // chain needs in order to validate.
        keytool("-genkeypair", "-keystore", ca.getPath(), "-alias", "ca", "-keyalg", "EC",
                "-dname", "CN=Test CA", "-ext", "bc:c");
        // Only the CA certificate, not its key, goes into the trust store the factory loads.
        keytool("-exportcert", "-rfc", "-keystore", ca.getPath(), "-alias", "ca", "-file", caCert.getPath());
        keytool("-importcert", "-noprompt", "-keystore", trustStore.getPath(), "-alias", "ca",
                "-file", caCert.getPath());

        keytool("-genkeypair", "-keystore", issuedServer.getPath(), "-alias", "server", "-keyalg", "EC",
                "-dname", "CN=localhost");
        // The server key gets a signing request, which gencert then signs with the CA's key.
        keytool("-certreq", "-keystore", issuedServer.getPath(), "-alias", "server", "-file", request.getPath());
        keytool("-gencert", "-rfc", "-keystore", ca.getPath(), "-alias", "ca", "-infile", request.getPath(),
                "-outfile", serverCert.getPath());
        // The CA certificate is imported before the signed one, because keytool accepts a
        // certificate reply under a key alias only when it can build the chain to a certificate it
        // already holds.
        keytool("-importcert", "-noprompt", "-keystore", issuedServer.getPath(), "-alias", "ca",
                "-file", caCert.getPath());
        keytool("-importcert", "-noprompt", "-keystore", issuedServer.getPath(), "-alias", "server",
                "-file", serverCert.getPath());

        // This server has the same CN=localhost but no CA signature, so the only difference from
        // the issued server is who signed it.
        keytool("-genkeypair", "-keystore", selfSignedServer.getPath(), "-alias", "server", "-keyalg", "EC",
                "-dname", "CN=localhost");
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        // Uses the keytool of the JDK running the test, not whichever one is on the path.
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(Arrays.asList(args));
        // Appended to every command, so each store is PKCS12 with the same password.
        command.addAll(Arrays.asList("-storetype", "PKCS12", "-storepass", PASSWORD));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The merged output is read to the end before waitFor, so keytool cannot stall on a full
        // pipe. On a non-zero exit, that output becomes the assertion message.
        byte[] output = process.getInputStream().readAllBytes();
        assertEquals(new String(output), 0, process.waitFor());
    }

    /**
     * Builds a fresh factory from the trust store on each call. The stream is closed as soon as
     * the constructor returns.
     */
    private static TrustedSocketFactory factoryFromCaFile() throws Exception {
        try (InputStream in = new FileInputStream(trustStore)) {
            return new TrustedSocketFactory(in, PASSWORD);
        }
    }

    /**
     * Serves one TLS handshake on loopback with the key and chain of the keystore, then connects
     * with the factory and returns the client's handshake failure, or null when it succeeded.
     */
    private static IOException handshakeWith(File serverKeyStore) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(serverKeyStore)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // Null trust managers and a null random take the platform defaults. The server asks for no
        // client certificate, so only the client's check of the server decides the outcome.
        serverContext.init(keys.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory()
                .createServerSocket(0, 1, loopback)) {
            // The server side handshakes on its own thread, since startHandshake blocks on each
            // end until the other answers.
            Thread serving = new Thread(() -> {
                try (SSLSocket accepted = (SSLSocket) server.accept()) {
                    accepted.startHandshake();
                } catch (IOException ignored) {
                    // the client's side reports the outcome
                }
            });
            serving.start();
            try (SSLSocket client = (SSLSocket) factoryFromCaFile().createSocket(loopback, server.getLocalPort())) {
                client.startHandshake();
                return null;
            } catch (IOException e) {
                return e;
            } finally {
                // The wait is bounded so a stuck server thread cannot hang the test. The client
                // socket is already closed by the time finally runs, which ends a pending server
                // handshake.
                serving.join(10000);
            }
        }
    }

    @Test
    public void trustsServersIssuedByTheCaOnly() throws Exception {
        // null means the handshake completed with the CA-issued chain.
        assertNull(handshakeWith(issuedServer));
        IOException rejected = handshakeWith(selfSignedServer);
        // The message shows what came back when it was not a handshake failure, such as null or
        // another IOException.
        assertTrue(String.valueOf(rejected), rejected instanceof SSLHandshakeException);
    }

    @Test
    public void socketsAllowOnlyTls12And13WithForwardSecretAeadSuites() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // A plain TCP server is enough: the connection waits in the backlog without accept, and
        // the socket's settings are read without any handshake.
        try (ServerSocket server = new ServerSocket(0, 1, loopback);
                SSLSocket socket = (SSLSocket) factoryFromCaFile().createSocket(loopback, server.getLocalPort())) {
            List<String> protocols = Arrays.asList(socket.getEnabledProtocols());
            assertFalse(protocols.isEmpty());
            for (String protocol : protocols) {
                assertTrue(protocol, protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3"));
            }
            List<String> suites = Arrays.asList(socket.getEnabledCipherSuites());
            assertFalse(suites.isEmpty());
            for (String suite : suites) {
                // TLS 1.3 names such as TLS_AES_128_GCM_SHA256 carry no key exchange, which in 1.3
                // is always ephemeral, so they count by prefix. For 1.2,
                // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 passes while
                // TLS_RSA_WITH_AES_128_GCM_SHA256 fails.
                boolean forwardSecret = suite.startsWith("TLS_AES_") || suite.startsWith("TLS_CHACHA20_")
                        || suite.contains("_ECDHE_") || suite.contains("_DHE_");
                // AEAD is judged only by GCM or ChaCha20 in the name, so an enabled
                // TLS_AES_128_CCM_SHA256 would fail this check.
                boolean aead = suite.contains("_GCM_") || suite.contains("_CHACHA20_");
                assertTrue(suite, forwardSecret && aead);
            }
        }
    }
}
