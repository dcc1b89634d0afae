package analytics.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import analytics.util.IdTransformer;

import java.util.UUID;

/**
 * DeviceIdManager
 */
public class DeviceIdManager {
    public static DeviceIdManager INSTANCE = null;
    /**
     * android context
     */
    public Context appContext;

    /**
     * singleton method
     *
     * @return DeviceIdManager
     */
    public static DeviceIdManager getInstance() {
        // Synchronizes on the class so concurrent first calls share one instance.
        synchronized (DeviceIdManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new DeviceIdManager();
            }
            return INSTANCE;
        }
    }

    public String getConfigPrimaryValue(String appId, String configName) {
        return AppConfig.getPrimaryValue(appId, configName);
    }

    public String getDevicePrimaryValue(String appId, String configName) {
        return DeviceValues.getPrimaryValue(appContext, appId, configName);
    }

    /**
     * Returns the cached UUID, loading it from preferences or generating and persisting a new one when absent.
     *
     * @param enabled whether the UUID may be used
     * @return the UUID, or an empty string when disabled
     */
    public String getUuid(boolean enabled) {
        if (!enabled) {
            return "";
        }
        // Lookup order is the in-memory cache, then the "global_v2" preferences, then a fresh
        // random UUID. The result is cached, so later calls skip preferences.
        String uuid = IdStorage.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = SharedPrefUtil.getString(appContext, "global_v2", "uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                // This gives 32 hex characters: the 36-character UUID string minus its four
                // hyphens.
                uuid = UUID.randomUUID().toString().replace("-", "");
                // Persisted before caching so the same value is found again after the process
                // restarts.
                SharedPrefUtil.putString(appContext, "global_v2", "uuid", uuid);
            }
            IdStorage.setUuid(uuid);
        }
        return uuid;
    }

    /**
     * init method
     *
     * @param appCtx context
     */
    public void initContext(Context appCtx) {
        // The first context wins and later calls are ignored. Methods that use appContext depend
        // on this having run.
        if (this.appContext == null) {
            this.appContext = appCtx;
        }
    }

    public IdResult queryIdResult(String appId, String configName) {
        return new IdQuery(appId, configName).query(appContext);
    }

    public String getDeviceSecondaryValue(String appId, String configName) {
        return DeviceValues.getSecondaryValue(appContext, appId, configName);
    }

    public String getConfigSecondaryValue(String appId, String configName) {
        return AppConfig.getSecondaryValue(appId, configName);
    }

    /**
     * The configured primary value (the region), or the device's when none is configured.
     */
    public String buildKey(String appId, String configName) {
        String value = getConfigPrimaryValue(appId, configName);
        return TextUtils.isEmpty(value) ? getDevicePrimaryValue(appId, configName) : value;
    }

    /**
     * The configured secondary value (the app's device id), or the device's anonymous id.
     */
    public String buildKeyAlt(String appId, String configName) {
        String value = getConfigSecondaryValue(appId, configName);
        return TextUtils.isEmpty(value) ? getDeviceSecondaryValue(appId, configName) : value;
    }

    /**
     * Returns the stored ID pair, reading it from the device and caching it when not yet stored.
     *
     * @param appId app id
     * @param configName config name
     * @return the ID pair, or a pair of empty strings when disabled
     */
    public Pair<String, String> getIdPair(String appId, String configName) {
        // The stored pair is used only when both halves are non-empty. Otherwise the device is
        // read again and both stored halves are overwritten with whatever that read returns.
        if (FlagChecks.isIdPairEnabled(appId, configName)) {
            String first = GlobalConfig.getInstance().getDeviceConfig().getIdPairFirst();
            String second = GlobalConfig.getInstance().getDeviceConfig().getIdPairSecond();
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                return new Pair<>(first, second);
            }
            Pair pair = DeviceUtil.readIdPair(appContext);
            GlobalConfig.getInstance().getDeviceConfig().setIdPairFirst((String) pair.first);
            GlobalConfig.getInstance().getDeviceConfig().setIdPairSecond((String) pair.second);
            return pair;
        }
        return new Pair<>("", "");
    }

    public static class IdQuery extends QueryBase {

        public String appId;

        public String configName;

        public IdQuery(String appId, String configName) {
            this.appId = appId;
            this.configName = configName;
        }

        @Override
        public String getFirstId() {
            return FlagChecks.getFirstId(appId, configName);
        }

        @Override
        public String transformId(String v) {
            return IdTransformer.transform(v);
        }

        @Override
        public int getEnabledIdFlags() {
            // Bit mask with 4 for the third ID, 2 for the first and 1 for the second. For example,
            // first and second enabled gives 3.
            int result = 0;
            if (FlagChecks.isThirdIdEnabled(appId, configName)) {
                result |= 4;
            }
            if (FlagChecks.isFirstIdEnabled(appId, configName)) {
                result |= 2;
            }
            if (FlagChecks.isSecondIdEnabled(appId, configName)) {
                result |= 1;
            }
            return result;
        }

        @Override
        public String getThirdId() {
            return FlagChecks.getThirdId(appId, configName);
        }

        @Override
        public String getSecondId() {
            return FlagChecks.getSecondId(appId, configName);
        }
    }

}
