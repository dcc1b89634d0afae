/*
 * Tests the download service against a local TestServer started fresh for each test. The shared
 * callback appends a word to outcome, and download() clears it, starts the request and idles until
 * a callback has fired. The tests cover a full download that is later reported without a new
 * request, failure for a missing file or an empty address, and resuming an interrupted download
 * from a record saved in shared preferences.
 */
package com.lib.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lib.service.ServicesProvider;
import com.lib.service.interaction.callbacks.IDownloadCallback;
import com.lib.service.services.IDownloadService;
import com.smart.scan.TestServer;
import com.smart.scan.os.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * A local copy of the bytes the server must return for /models/objects.zip; downloaded files
     * are compared against it byte for byte.
     */
    private static final File ZIP = new File("stubs/appserver/models/objects.zip");

    private AppServer server;
    private Application app;
    private IDownloadService service;
    /**
     * Each callback appends its word, so a second callback would show up as joined words and fail
     * the equality checks.
     */
    private final StringBuilder outcome = new StringBuilder();

    private final IDownloadCallback callback = new IDownloadCallback() {
        @Override
        public void onCanceled() {
            outcome.append("canceled");
        }

        @Override
        public void onFailed() {
            outcome.append("failed");
        }

        @Override
        public void onSuccessful() {
            outcome.append("successful");
        }
    };

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        service = ServicesProvider.getDownloadService();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String download(String url, File file) {
        outcome.setLength(0);
        service.downloadToPath(url, file.getPath(), callback);
        // The download runs off the test thread, so the looper is idled until any callback has
        // appended.
        TestServer.idleUntil(() -> outcome.length() > 0);
        return outcome.toString();
    }

    @Test
    public void aDownloadFromTheServerLandsInTheFileAndIsNotFetchedAgain() throws IOException {
        String url = server.getUrl() + "/models/objects.zip";
        // The "d" directory is not created by the test, so a successful download also has to
        // create it.
        File file = new File(app.getFilesDir(), "d/objects.zip");

        assertEquals("successful", download(url, file));
        assertArrayEquals(Files.readAllBytes(ZIP.toPath()), Files.readAllBytes(file.toPath()));
        assertFalse(service.isDownloading(url));

        // A finished download whose file is still there is reported without a request.
        server.stop();
        // With the server stopped, any new request would fail, so success proves the finished
        // record and the existing file are enough.
        assertEquals("successful", download(url, file));
    }

    @Test
    public void aMissingFileOrNoAddressFails() {
        File file = new File(app.getFilesDir(), "missing.zip");
        assertEquals("failed", download(server.getUrl() + "/models/missing.zip", file));
        // A failed download must not leave a file behind.
        assertFalse(file.exists());

        outcome.setLength(0);
        service.downloadToPath("", file.getPath(), callback);
        // The outcome is read without idling, so an empty address must fail synchronously inside
        // downloadToPath.
        assertEquals("failed", outcome.toString());
    }

    @Test
    public void aDownloadCutOffInAnEarlierRunIsResumedWithARangeRequest() throws IOException {
        String url = server.getUrl() + "/models/objects.zip";
        File file = new File(app.getFilesDir(), "objects.zip");
        byte[] zip = Files.readAllBytes(ZIP.toPath());
        // The earlier run had saved 100 bytes when it stopped (marked here, to tell them from the
        // rest that the range request brings).
        byte[] saved = new byte[100];
        // The 'x' bytes differ from the archive's, so the final file shows whether the first 100
        // bytes were kept or fetched again.
        Arrays.fill(saved, (byte) 'x');
        Files.write(file.toPath(), saved);
        // Its record, as the download manager keeps it: still running.
        app.getSharedPreferences("downloads", 0).edit().putString(url, "{\"mUri\":\"" + url + "\",\"mFileName\":\""
                + file.getPath() + "\",\"mStatus\":2,\"mTotalBytes\":" + zip.length + ",\"mCurrentBytes\":100}").commit();
        // With the record written under the URL's key in the "downloads" preferences,
        // isDownloading reports true before init runs.
        assertTrue(service.isDownloading(url));

        // The start marks it paused, and the download goes on from byte 100.
        service.init(app);
        // After init the same record no longer counts as downloading.
        assertFalse(service.isDownloading(url));
        assertEquals("successful", download(url, file));
        byte[] expected = zip.clone();
        System.arraycopy(saved, 0, expected, 0, 100);
        // The expected file is the archive with its first 100 bytes replaced by the markers. This
        // holds only if the service asked for the rest from byte 100 and appended it, not if it
        // rewrote the whole file.
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }
}
