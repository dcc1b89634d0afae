/*
 * Checks ServicesProvider's static registry: registerAll fills every getter with its
 * implementation, while register and unregister by path add and remove single entries.
 */
package com.lib.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lib.service.interaction.callbacks.IDownloadCallback;
import com.lib.service.services.IDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesProviderTest {

    /**
     * Stub service that does nothing, so that identity can be checked with assertSame.
     */
    private final IDownloadService download = new IDownloadService() {
        @Override
        public void downloadToPath(String url, String path, IDownloadCallback callback) {
        }

        @Override
        public boolean isDownloading(String url) {
            return false;
        }
    };

    @Before
    public void setUp() {
        // The registry is static and outlives each test, so it is emptied first; otherwise
        // registerAll from one test would leave getMapService non-null in the next.
        ServicesProvider.unregisterAll();
    }

    @Test
    public void registerAllRegistersEveryService() {
        ServicesProvider.registerAll();

        assertTrue(ServicesProvider.getMainService() instanceof com.smart.scan.MainServiceImpl);
        assertTrue(ServicesProvider.getCountService() instanceof com.smart.count.CountServiceImpl);
        assertTrue(ServicesProvider.getArMeasureService() instanceof com.lib.armeasure.ArMeasureServiceImpl);
        assertTrue(ServicesProvider.getVideoService() instanceof com.lib.video.VideoServiceImpl);
        assertTrue(ServicesProvider.getMapService() instanceof com.lib.map.MapServiceImpl);
        assertTrue(ServicesProvider.getDownloadService() instanceof com.lib.download.DownloadServiceImpl);
    }

    @Test
    public void registeredServiceComesBackUntilUnregistered() {
        ServicesProvider.register("/service/download", download);
        assertSame(download, ServicesProvider.getDownloadService());
        // Only the download path was registered, so the other getters stay null.
        assertNull(ServicesProvider.getMapService());

        ServicesProvider.unregister("/service/download");
        assertNull(ServicesProvider.getDownloadService());

        ServicesProvider.register("/service/download", download);
        // unregisterAll also removes entries added by register, not just those from registerAll.
        ServicesProvider.unregisterAll();
        assertNull(ServicesProvider.getDownloadService());
    }
}
