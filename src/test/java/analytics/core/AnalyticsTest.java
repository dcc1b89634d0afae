/*
 * Checks the telemetry core through its static entry points: the upload record and headers
 * ReportFactory builds for a configured instance, the device identity and the stored uuid, the
 * string cipher, and the facade that forwards events to the registered client. The managers and
 * configs are singletons or static fields, so they would carry values from one test into the next.
 * setUp therefore rebuilds them before each test, and tearDown clears the client, the facade and
 * the unlock checker.
 */
package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import analytics.hash.HashUtil;

import app.analytics.ReportRecord;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * The instance name: setUp registers the config under it, every ReportFactory call passes it
     * to find that config, and it is also the expected default App-Id header.
     */
    private static final String TAG = "app1";

    private Context context;
    /**
     * The enabled "oper" config registered for TAG. Tests change it in place, for example by
     * disabling it or giving it headers, and the factory sees the change because it reads this
     * same object from GlobalConfig.
     */
    private ReportConfig oper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Dropping the instance and the cached uuid makes each test see a device whose uuid must
        // come from preferences or be newly generated.
        DeviceIdManager.INSTANCE = null;
        DeviceIdManager.getInstance().initContext(context);
        IdStorage.setUuid("");
        GlobalConfig.instance = new GlobalConfig();
        oper = new ReportConfig();
        oper.setEnabled(true);
        // The factory reads these back: channel "store" becomes the upload's region.
        oper.getOptions().appSecret = "secret";
        oper.getOptions().channel = "store";
        InstDataConfig inst = new InstDataConfig(TAG);
        inst.setOperConfig(oper);
        GlobalConfig.getInstance().instConfigs.put(TAG, inst);
    }

    @After
    public void tearDown() {
        InstanceHolder.getInstance().setAnalytics(null);
        AnalyticsFacade.analytics = null;
        UserUnlockChecker.getInstance().context = null;
        UserUnlockChecker.getInstance().unlocked = false;
    }

    @Test
    public void uploadDataHoldsSignedRecordDeviceAppInfoAndRecords() throws Exception {
        List<ReportRecord> records = Collections.singletonList(new ReportRecord("open", "oper", "{}", "1", false, "app"));

        // The last two arguments end up in signed.extra and appInfo.extra, as the asserts below
        // show.
        UploadData data = ReportFactory.buildUploadData(records, TAG, "oper", "s1", "a1");

        String uuid = SharedPrefUtil.getString(context, "global_v2", "uuid", "");
        SignedRecord signed = data.signedRecord;
        assertEquals(context.getPackageName(), signed.context);
        assertEquals("s1", signed.extra);
        // The token is recomputed by digesting the session prefix, the uuid and the record's own
        // timestamp, concatenated in that order. It matches only if all three values and their
        // order agree with the factory's.
        assertEquals(HashUtil.digest(SessionUtil.getSessionPrefix() + uuid + signed.timestamp), signed.token);
        assertEquals(uuid, data.deviceInfo.uuid);
        assertEquals("a1", data.appInfo.extra);
        assertEquals("store", data.region);
        // assertSame shows the list is kept, not copied.
        assertSame(records, data.records);
        JSONObject json = data.toJson();
        assertEquals("open", json.getJSONArray("records").getJSONObject(0).getString("eventName"));
        assertEquals(signed.token, json.getJSONObject("signedRecord").getString("token"));

        oper.setEnabled(false);
        // With the config disabled, the factory builds nothing and answers null.
        assertNull(ReportFactory.buildUploadData(records, TAG, "oper", "s1", "a1"));
    }

    @Test
    public void configHeadersReplaceDefaultsOfTheSameName() {
        Map<String, String> own = new HashMap<>();
        own.put("App-Id", "other");
        own.put("X-Trace", "1");
        oper.setHeaders(own);

        // Config headers are merged over the defaults: the shared name App-Id takes the config's
        // value, the new name X-Trace is added, and an untouched default such as Content-Type
        // stays.
        Map<String, String> headers = ReportFactory.buildHeaders(TAG, "oper", "e");
        assertEquals("other", headers.get("App-Id"));
        assertEquals("1", headers.get("X-Trace"));
        assertEquals("application/json", headers.get("Content-Type"));

        // no config of this type: the defaults alone
        Map<String, String> defaults = ReportFactory.buildHeaders(TAG, "maint", "e");
        assertEquals(TAG, defaults.get("App-Id"));
        // A type with no config gets exactly three defaults, one of them App-Id holding the
        // instance name.
        assertEquals(3, defaults.size());
    }

    @Test
    public void eventRecordFillsOnlyTheFoundIdentity() {
        GlobalConfig.IdConfig ids = new GlobalConfig.IdConfig();
        ids.imeiEnabled = true;
        ids.imei = "ab12";
        ids.udidEnabled = true;
        ids.udid = "u1";
        GlobalConfig.getInstance().idConfigs.put(TAG, ids);

        // Both imei and udid are enabled, yet only imei is filled, upper-cased from "ab12" to
        // "AB12". udid and sn stay empty strings rather than null.
        DeviceIdInfo info = ReportFactory.buildEventRecord(TAG, "oper");
        assertEquals("AB12", info.imei);
        assertEquals("", info.udid);
        assertEquals("", info.sn);

        ids.imeiEnabled = false;
        // With imei off, the udid is the one filled, again upper-cased.
        info = ReportFactory.buildEventRecord(TAG, "oper");
        assertEquals("", info.imei);
        assertEquals("U1", info.udid);
    }

    @Test
    public void uuidIsGeneratedOnceAndKeptInPreferences() {
        String uuid = DeviceIdManager.getInstance().getUuid(true);
        // The uuid is 32 lowercase hex characters and is stored under global_v2/uuid in the same
        // call.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, SharedPrefUtil.getString(context, "global_v2", "uuid", ""));

        // a new process: no cached value, the stored one is read back
        IdStorage.setUuid("");
        DeviceIdManager.INSTANCE = null;
        DeviceIdManager.getInstance().initContext(context);
        assertEquals(uuid, DeviceIdManager.getInstance().getUuid(true));
        // With false, the stored uuid is not returned and the answer is "".
        assertEquals("", DeviceIdManager.getInstance().getUuid(false));
    }

    @Test
    public void aesCipherRoundTripsThroughIvAndCiphertextHex() {
        String key = "00112233445566778899aabbccddeeff";

        String payload = AesStringCipher.encryptBytes("hello".getBytes(StandardCharsets.UTF_8), key);

        // 16 bytes of IV and one 16-byte block, as hex
        assertTrue(payload.matches("[0-9a-f]{64}"));
        assertEquals("hello", AesStringCipher.decrypt(payload, key));
        // A four-character key gives "" instead of a payload, so a key of the wrong length ends in
        // an empty string rather than an exception.
        assertEquals("", AesStringCipher.encryptBytes("hello".getBytes(StandardCharsets.UTF_8), "0011"));
    }

    @Test
    public void facadePassesOnlyTypesZeroAndOneAndFlushesAllWhileUnlocked() {
        List<String> calls = new ArrayList<>();
        // The anonymous client records each call as text, so the test can assert the exact order
        // and arguments the facade produced.
        InstanceHolder.getInstance().setAnalytics(new AnalyticsClient() {
            @Override
            public void onEvent(int type, String eventId, LinkedHashMap<String, String> paramMap) {
                calls.add("event " + type + " " + eventId);
            }

            @Override
            public void reportEventLegacy(Context context, String eventId, String miniSckey) {
            }

            @Override
            public void flushType(int type) {
                calls.add("flush " + type);
            }
        });
        // Giving the checker a context lets it find the user unlocked, so calls go through.
        UserUnlockChecker.getInstance().context = context;

        AnalyticsFacade.onEvent(2, "e2", new LinkedHashMap<>());
        AnalyticsFacade.onEvent(1, "e1", new LinkedHashMap<>());
        AnalyticsFacade.flushEvents();
        // Type 2 is dropped and type 1 is forwarded. flushEvents asks the client to flush type -1,
        // a single call that covers all types.
        assertEquals(List.of("event 1 e1", "flush -1"), calls);

        // no context to ask: the user counts as locked and nothing goes through
        calls.clear();
        UserUnlockChecker.getInstance().context = null;
        UserUnlockChecker.getInstance().unlocked = false;
        AnalyticsFacade.onEvent(0, "e0", new LinkedHashMap<>());
        AnalyticsFacade.flushEvents();
        assertEquals(Collections.emptyList(), calls);
    }
}
