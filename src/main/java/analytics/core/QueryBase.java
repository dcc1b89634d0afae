package analytics.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.hatool.IdType;

/**
 * Finds the device identity to report. The third id is the SN, the first the IMEI, the second the
 * UDID; getEnabledIdFlags gives them the bits 4, 2 and 1.
 */
public abstract class QueryBase {

    public abstract String getFirstId();

    public abstract String getSecondId();

    public abstract String getThirdId();

    public abstract String transformId(String v);

    public abstract int getEnabledIdFlags();

    /**
     * Takes the first enabled id with a value, SN before IMEI before UDID. An id's configured value
     * comes first; when it is empty the device is asked (the UDID has no public API, so it has only
     * its configured value). A device that refuses answers "". No id gives IdType.EMPTY.
     */
    public IdResult query(Context context) {
        int flags = getEnabledIdFlags();
        if ((flags & 4) != 0) {
            String sn = getThirdId();
            if (TextUtils.isEmpty(sn)) {
                sn = readSerial();
            }
            if (!TextUtils.isEmpty(sn)) {
                return new IdResult(IdType.SN, transformId(sn));
            }
        }
        if ((flags & 2) != 0) {
            String imei = getFirstId();
            if (TextUtils.isEmpty(imei)) {
                imei = readImei(context);
            }
            if (!TextUtils.isEmpty(imei)) {
                return new IdResult(IdType.IMEI, transformId(imei));
            }
        }
        if ((flags & 1) != 0) {
            String udid = getSecondId();
            if (!TextUtils.isEmpty(udid)) {
                return new IdResult(IdType.UDID, transformId(udid));
            }
        }
        return new IdResult(IdType.EMPTY, "");
    }

    private static String readSerial() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return "";
        }
    }

    private static String readImei(Context context) {
        try {
            return context.getSystemService(TelephonyManager.class).getImei();
        } catch (SecurityException e) {
            return "";
        }
    }
}
