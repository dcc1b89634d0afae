/*
 * Builds the parts of a report upload for a tag and type pair: a signed record with a timestamped
 * token, device identifiers, app and session info, and HTTP headers. Each builder starts from an
 * object made by the matching create method of BaseFactory and fills in values from
 * DeviceIdManager and ConfigLookup. buildUploadData ties the first three together with a region
 * and the list of records into one UploadData.
 */
package analytics.core;

import android.util.Pair;

import analytics.hash.HashUtil;

import app.analytics.ReportRecord;

import com.huawei.hms.hatool.DeviceBuild;
import com.huawei.hms.hatool.IdType;

import java.util.List;
import java.util.Map;

public class ReportFactory extends BaseFactory {
    public static SignedRecord buildSignedRecord(String context, String tag, String type, String extra) {
        SignedRecord createSignedRecord = createSignedRecord(context, tag, type, extra);
        String uuid = DeviceIdManager.getInstance().getUuid(ConfigLookup.lookupSignKey(tag, type));
        // One clock reading feeds both the digest and the stored timestamp, so the token and the
        // timestamp in a record always match.
        long currentTimeMillis = System.currentTimeMillis();
        // The token is a digest over the session prefix, the device id and the timestamp.
        String digest = HashUtil.digest(SessionUtil.getSessionPrefix() + uuid + currentTimeMillis);
        createSignedRecord.setTimestamp(String.valueOf(currentTimeMillis));
        createSignedRecord.setToken(digest);
        return createSignedRecord;
    }

    public static DeviceIdInfo buildEventRecord(String tag, String type) {
        DeviceIdInfo createDeviceInfo = createDeviceInfo(tag, type);
        IdResult queryIdentity = DeviceIdManager.getInstance().queryIdResult(tag, type);
        createDeviceInfo.setUuid(DeviceIdManager.getInstance().getUuid(ConfigLookup.lookupSignKey(tag, type)));
        createDeviceInfo.setUpid(ConfigLookup.lookupRegion(tag, type));
        createDeviceInfo.setOaid(DeviceIdManager.getInstance().buildKeyAlt(tag, type));
        IdType info = queryIdentity.getInfo();
        // At most one of sn, imei or udid is set here, picked by the identity type. Any other type
        // leaves all three as createDeviceInfo made them.
        switch (info) {
            case SN:
                createDeviceInfo.setSn(queryIdentity.getToken());
                break;
            case IMEI:
                createDeviceInfo.setImei(queryIdentity.getToken());
                break;
            case UDID:
                createDeviceInfo.setUdid(queryIdentity.getToken());
                break;
            default:
                break;
        }
        return createDeviceInfo;
    }

    /**
     * Takes type before tag, unlike its sibling methods. The session key and session id come from
     * the first and second members of the id pair.
     */
    public static AppInfo buildAppInfo(String type, String tag, String extra) {
        AppInfo createAppInfo = createAppInfo(type, tag, extra);
        Pair<String, String> idPair = DeviceIdManager.getInstance().getIdPair(tag, type);
        createAppInfo.setSessionKey((String) idPair.first);
        createAppInfo.setSessionId((String) idPair.second);
        createAppInfo.setBuildTag(DeviceBuild.getBuildTags());
        createAppInfo.setRegion(DeviceIdManager.getInstance().buildKey(tag, type));
        return createAppInfo;
    }

    public static UploadData buildUploadData(List<ReportRecord> list, String tag, String type, String signedExtra, String appExtra) {
        Logger2.info("hmsSdk", "generate UploadData");
        UploadData createUploadData = createUploadData(tag, type);
        // Returns null before any identity lookup when the base factory gives no UploadData, so
        // callers must check the result for null.
        if (createUploadData == null) {
            return null;
        }
        createUploadData.setSignedRecord(buildSignedRecord(AppContextHolder.getInstance().getContext(), tag, type, signedExtra));
        createUploadData.setDeviceInfo(buildEventRecord(tag, type));
        createUploadData.setAppInfo(buildAppInfo(type, tag, appExtra));
        createUploadData.setRegion(ConfigLookup.lookupChannel(tag, type));
        createUploadData.setRecords(list);
        return createUploadData;
    }

    public static Map<String, String> buildHeaders(String tag, String type, String extra) {
        Map<String, String> createHeaders = createHeaders(tag, extra);
        Map<String, String> lookupHeaders = ConfigLookup.lookupHeaders(tag, type);
        // Without configured headers, the base map is returned as is. Otherwise configured entries
        // override base entries of the same name, so base {"A":"1"} plus configured {"A":"2"}
        // yields "2".
        if (lookupHeaders == null) {
            return createHeaders;
        }
        createHeaders.putAll(lookupHeaders);
        return createHeaders;
    }
}
