/*
 * Tests GrsCacheManager, GrsResponse and PackagePrefs under Robolectric. loadedCache writes one
 * service's URLs and expiry time to prefs under the key the base info gives, then loads them into
 * a manager whose request manager records refresh requests instead of sending them.
 * getCachedParams serves that entry and asks for a refresh when it is close to expiry. answer
 * builds responses from header pairs with a fixed body, so expiry and retry-after come from the
 * headers alone. The last test checks that PackagePrefs clears its values when the version code
 * changes.
 */
package grs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import grs.request.GrsRequestInfo;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.request.GrsListener;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.GrsRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class GrsCacheTest {

    private static final String SERVICE = "svc";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    private Context context;

    private GrsBaseInfo info;

    /**
     * The services of the refresh requests sent
     */
    private final List<String> refreshes = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // ContextHolder receives the app context before any framework call in the tests.
        ContextHolder.setAppContext(context);
        info = new GrsBaseInfo();
        // loadedCache builds its prefs key from this same info, so each test reads with the info
        // it wrote with.
        info.setSerCountry("CN");
    }

    @Test
    public void aFreshEntryIsServedWithoutRefresh() {
        StateFlag flag = new StateFlag();
        // An expiry one hour ahead is fresh, so the entry is served, the flag is ready, and no
        // refresh is recorded.
        Map<String, String> urls = loadedCache(System.currentTimeMillis() + 3600000).getCachedParams(info, SERVICE, flag, context);

        assertEquals("https://a.example/", urls.get("ROOT"));
        assertTrue(flag.isReady());
        assertEquals(Collections.emptyList(), refreshes);
    }

    @Test
    public void anEntryWithinFiveMinutesOfExpiryIsServedAndRefreshed() {
        // 240000 ms is four minutes, inside the last five minutes before expiry.
        GrsCacheManager cache = loadedCache(System.currentTimeMillis() + 240000);
        // Clearing here means only the refreshes asked for by getCachedParams are counted.
        refreshes.clear();
        StateFlag flag = new StateFlag();
        Map<String, String> urls = cache.getCachedParams(info, SERVICE, flag, context);

        assertEquals("https://a.example/", urls.get("ROOT"));
        assertTrue(flag.isReady());
        assertEquals(Collections.singletonList(SERVICE), refreshes);
    }

    @Test
    public void maxAgeSetsTheExpiry() {
        long before = System.currentTimeMillis();
        // max-age=3600 is 3600 s, which adds 3,600,000 ms to the response's receive time; the
        // bounds allow for time passing around that moment.
        long expiry = Long.parseLong(answer(200, "Cache-Control", "max-age=3600").getExpireTime());

        assertTrue(expiry >= before + 3600000 && expiry <= System.currentTimeMillis() + 3600000);
    }

    @Test
    public void expiresCountsFromTheServersDate() {
        long before = System.currentTimeMillis();
        // Expires is two hours after Date, so the lifetime is 7,200,000 ms, counted from the local
        // receive time rather than the server's clock.
        long expiry = Long.parseLong(answer(200, "Date", "Tue, 15 Dec 2026 10:00:00 GMT",
            "Expires", "Tue, 15 Dec 2026 12:00:00 GMT").getExpireTime());

        assertTrue(expiry >= before + 7200000 && expiry <= System.currentTimeMillis() + 7200000);
    }

    @Test
    public void theLifetimeIsADayWhenMissingOrOverThirtyDays() {
        long before = System.currentTimeMillis();
        long missing = Long.parseLong(answer(200, "Content-Type", "application/json").getExpireTime());
        // 30 days is 2,592,000 s, so 2592001 is one second over and falls back to one day, while
        // exactly 2592000 is kept.
        long tooLong = Long.parseLong(answer(200, "Cache-Control", "max-age=2592001").getExpireTime());
        long thirtyDays = Long.parseLong(answer(200, "Cache-Control", "max-age=2592000").getExpireTime());
        long after = System.currentTimeMillis();

        assertTrue(missing >= before + DAY && missing <= after + DAY);
        assertTrue(tooLong >= before + DAY && tooLong <= after + DAY);
        assertTrue(thirtyDays >= before + 30 * DAY && thirtyDays <= after + 30 * DAY);
    }

    @Test
    public void retryAfterIsReadFromAServiceUnavailableAnswer() {
        // Retry-After is given in seconds, so 120 becomes 120000 ms; it is read only from a 503
        // answer, and a 200 answer gives 0.
        assertEquals(120000L, answer(503, "Retry-After", "120").getRetryAfter());
        assertEquals(0L, answer(200, "Retry-After", "120").getRetryAfter());
    }

    @Test
    public void anAppUpdateClearsThePrefs() {
        // A new PackagePrefs instance with the same prefix reads back the value, so values persist
        // across instances.
        new PackagePrefs(context, "test_version_").putString("k", "v");
        assertEquals("v", new PackagePrefs(context, "test_version_").getString("k", ""));

        PackageInfo packageInfo = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Raising the version code in Robolectric's package info makes the next PackagePrefs see
        // an app update.
        packageInfo.versionCode++;
        PackagePrefs prefs = new PackagePrefs(context, "test_version_");

        assertEquals("", prefs.getString("k", ""));
        assertEquals(String.valueOf(packageInfo.versionCode), prefs.getString("version", ""));
    }

    /**
     * A cache manager whose cache holds one service routed until expireTime, loaded from its
     * prefs; its refresh requests are recorded, not sent.
     */
    private GrsCacheManager loadedCache(long expireTime) {
        PackagePrefs primary = new PackagePrefs(context, "test_routes_");
        // The expiry is stored under this key with "time" appended.
        String key = info.getGrsParasKey(true, true, context);
        primary.putString(key, "{\"svc\":{\"ROOT\":\"https://a.example/\"}}");
        primary.putString(key + "time", String.valueOf(expireTime));
        GrsCacheManager cache = new GrsCacheManager(primary, new PackagePrefs(context, "test_requests_"), new GrsRequestManager() {
            @Override
            public Future<GrsResponse> sendRequest(GrsRequestInfo requestInfo, GrsListener callback, String serviceName,
                PackagePrefs prefs) {
                refreshes.add(serviceName);
                // No response future is given back, so the manager only has its call recorded.
                return null;
            }
        });
        // getCachedParams serves from what loadCache reads here, so the prefs must be written
        // before this call.
        cache.loadCache(info, context);
        return cache;
    }

    private static GrsResponse answer(int code, String... headers) {
        Map<String, List<String>> map = new HashMap<>();
        // The headers are read as name/value pairs, so their count must be even.
        for (int i = 0; i < headers.length; i += 2) {
            map.put(headers[i], Collections.singletonList(headers[i + 1]));
        }
        byte[] body = "{\"resultCode\":0,\"services\":{}}".getBytes(StandardCharsets.UTF_8);
        // The receive time is now, and header lifetimes are counted from it.
        return new GrsResponse(code, map, body, System.currentTimeMillis());
    }
}
