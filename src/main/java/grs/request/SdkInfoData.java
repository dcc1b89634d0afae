/*
 * Analytics record pre-filled with the SDK version under "sdk_version".
 */
package grs.request;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class SdkInfoData extends HianalyticsBaseData {

    public SdkInfoData() {
        put("sdk_version", "5.0.10.302");
    }
}
