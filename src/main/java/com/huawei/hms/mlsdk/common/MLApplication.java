/*
 * Keeps a process-wide registry of named application instances, each holding a context, a service
 * config and an optional API key and access token. Registry access and the key and token accessors
 * all synchronize on one static lock, which is reentrant, so nested calls such as
 * getDefaultInstance from inside initialize do not deadlock. initializeNamed ensures the AGConnect
 * instance exists, fills in a config if none is given, stores the instance under its name and
 * records the application context in the shared ApplicationHolder. Credentials flow toward the
 * default entry: a key set on a named instance is copied to the default one, and getAccessToken
 * falls back to getApiKey.
 */
package com.huawei.hms.mlsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * MLApplication，Application used to store application information
 */
public class MLApplication {
    /**
     * Registry key of the default instance; isDefault compares the app name with this value.
     */
    public static final String DEFAULT_NAME= "_DEFAULT_";
    // application lock
    private static final Object LOCK = new Object();

    private static final String TAG = "MLApplication";

    /**
     * Registered application instances, keyed by application name.
     */
    static final Map<String, MLApplication> INSTANCES = new HashMap<>();

    /**
     * Set by setApiKey or setApiKeyReady; getApiKey checks the default instance's flag rather than
     * this instance's.
     */
    private boolean apiKeyReady = false;

    /**
     * Once true it stays true, and from then on getAccessToken returns the stored token instead of
     * the API key.
     */
    private boolean accessTokenSet = false;

    /**
     * Name of this application instance.
     */
    private final String appName;

    /**
     * Application context.
     */
    private final Context context;

    /**
     * Can be null only if the constructor gets null directly, since initializeNamed replaces a
     * null config; getMetaData checks for null.
     */
    private final ServiceConfig appSetting;

    private String accessToken;

    private String apiKey;

    /**
     * Only stores the values; the instance enters INSTANCES only through initializeNamed.
     */
    protected MLApplication(Context context, String applicationName, ServiceConfig appSetting) {
        this.context = context;
        this.appName = applicationName;
        this.appSetting = appSetting;
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity, and returns null
     * when the innermost context is not one.
     */
    private static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Copies the names under the lock and sorts them afterwards, so error messages list registered
     * names alphabetically.
     */
    private static List<String> getAppNames() {
        List<String> appNames = new ArrayList<>();
        synchronized (LOCK) {
            for (MLApplication application : INSTANCES.values()) {
                appNames.add(application.getAppName());
            }
        }

        Collections.sort(appNames);
        return appNames;
    }

    /**
     * Returns a new list copied under the lock, so callers can iterate it while other threads
     * register instances.
     */
    public static List<MLApplication> getInstances(Context context) {
        synchronized (LOCK) {
            return new ArrayList<>(INSTANCES.values());
        }
    }

    /**
     * Get the default application, initializing it if needed.
     */
    public static MLApplication getDefaultInstance() {
        MLApplication uniderstandApplication;
        synchronized (LOCK) {
            uniderstandApplication = INSTANCES.get(DEFAULT_NAME);
            if (uniderstandApplication == null) {
                // Creates the default entry from the AGConnect instance's context; initialize
                // calls back here only when the entry already exists, so the two methods do not
                // recurse endlessly.
                uniderstandApplication = initialize(com.huawei.agconnect.AGConnectInstance.getInstance().getContext());
                if (uniderstandApplication == null) {
                    throw new IllegalStateException(
                            "Please call MLApplication.initialize(Context) to initialize application first.");
                }
            }
        }
        return uniderstandApplication;
    }

    public static MLApplication getInstance(String name) {
        synchronized (LOCK) {
            MLApplication application = INSTANCES.get(name);
            if (application == null) {
                List<String> appNames = getAppNames();
                // With instances "demo" and "_DEFAULT_" the suffix reads "Available app names:
                // _DEFAULT_, demo"; with none registered it is empty.
                String availableAppNames = appNames.isEmpty() ? "" : "Available app names: " + TextUtils.join(", ",
                        appNames);
                String errorMessage =
                        String.format(Locale.ENGLISH, "application doesn't exist. current available application names:%s",
                                availableAppNames);
                throw new IllegalStateException(errorMessage);
            }
            return application;
        }
    }

    public static MLApplication initialize(Context context) {
        SmartLog.i(TAG, "initialize one para");
        synchronized (LOCK) {
            // AGConnect must exist before the default instance is looked up or created.
            ensureAgConnect(context);

            // An existing default is returned as is, keeping its key, token and flags.
            if (INSTANCES.containsKey(DEFAULT_NAME)) {
                return getDefaultInstance();
            }
            new ServiceConfig.ServiceConfigBuilder().build();
            // Builds a config from the given context and registers it under DEFAULT_NAME through
            // initializeNamed.
            return initializeWithSetting(context, ServiceConfig.fromContext(context));
        }
    }

    /**
     * Each part is URL-safe Base64 without padding or line breaks, joined by "+": "demo" becomes
     * "ZGVtbw". A null name or app id becomes the literal text "null" through string
     * concatenation, for example "ZGVtbw+null".
     */
    public static String encodeAppKey(String appName, ServiceConfig setting) {
        String en_appName = appName != null ? Base64.encodeToString(appName.getBytes(Charset.defaultCharset()),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) : null;
        String en_packageName = setting != null && setting.getAppId() != null ? Base64.encodeToString(
                setting.getAppId().getBytes(Charset.defaultCharset()),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) : null;
        return en_appName + "+" + en_packageName;
    }

    public static MLApplication initializeWithSetting(Context context, final ServiceConfig serviceConfig) {
        SmartLog.i(TAG, "initialize two para");
        return initializeNamed(context, serviceConfig, DEFAULT_NAME);
    }

    public static MLApplication initializeNamed(Context context, ServiceConfig serviceConfig, String name) {
        // The application-wide context is stored when there is one, so the registry does not hold
        // the caller's context, for example an Activity.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        synchronized (LOCK) {
            ensureAgConnect(appContext);
            ServiceConfig setting = serviceConfig;
            if (setting == null) {
                new ServiceConfig.ServiceConfigBuilder().build();
                // This config is read from the caller's original context, not from appContext.
                setting = ServiceConfig.fromContext(context);
            }

            MLApplication uniderstandApplication = new MLApplication(appContext,name,setting);

            // put replaces any instance already registered under the name, so initializing a name
            // again drops the old instance's key, token and flags.
            INSTANCES.put(name, uniderstandApplication);
            com.huawei.hms.ml.common.utils.ApplicationHolder instance =
                    com.huawei.hms.ml.common.utils.ApplicationHolder.INSTANCE;
            // Only the first Application-typed context is recorded; later initializations leave
            // the holder unchanged.
            if ((instance.getApplication() == null) && (appContext instanceof Application)) {
                instance.setApplication((Application) appContext);
            }

            return uniderstandApplication;
        }
    }

    /**
     * Called with LOCK held, so two threads cannot both see a missing instance and initialize it
     * twice.
     */
    private static void ensureAgConnect(Context context) {
        if (com.huawei.agconnect.AGConnectInstance.getInstance() == null) {
            com.huawei.agconnect.AGConnectInstance.initialize(context);
        }
    }

    /**
     * Reads the application label from the package manager; any failure is logged and yields an
     * empty string.
     */
    private static String readAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            return info.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.e(TAG, "PackageManager NameNotFoundException");
        } catch (Resources.NotFoundException e) {
            SmartLog.e(TAG, "Resources NotFoundException");
        } catch (Exception e) {
            SmartLog.e(TAG, "readManifest Exception");
        }
        return "";
    }

    /**
     * Returns the access token, or the API key if no token has been set.
     */
    public String getAccessToken() {
        // Before setAccessToken is called this defers to getApiKey, which throws when no key is
        // ready. After a token is set, a null or empty token throws an Error instead of falling
        // back to the key.
        synchronized (LOCK) {
            if (!this.accessTokenSet) {
                return getApiKey();
            }

            if (TextUtils.isEmpty(accessToken)) {

                throw new Error("access token is empty");
            }
            return this.accessToken;
        }
    }

    public <T> T getService(Class<T> service) {
        return null;
    }

    public String getApiKey() {
        // The logged flag is this instance's, while the check below uses the default instance's
        // flag.
        SmartLog.i(TAG, "get ky flag: " + apiKeyReady);
        synchronized (LOCK) {
            MLApplication defaultInstance = getDefaultInstance();
            // Both conditions must hold: the default instance is marked ready and this instance
            // has a non-empty key. If a key was set only on the default instance, calling this on
            // a named instance still throws, because its own key is null.
            if (!defaultInstance.isApiKeyReady() || this.apiKey == null || this.apiKey.length() == 0) {
                throw new Error("please set your app apiKey");
            }
            return this.apiKey;
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public ServiceConfig getAppSetting() {
        return appSetting;
    }

    /**
     * Derived on each call from the name and the config's app id; see encodeAppKey.
     */
    public String getAppKey() {
        return encodeAppKey(getAppName(), getAppSetting());
    }

    public boolean isApiKeyReady() {
        return apiKeyReady;
    }

    public boolean isDefault() {
        return DEFAULT_NAME.equals(getAppName());
    }

    /**
     * With a null config the Bundle comes back empty; otherwise appName falls back to an empty
     * string when the label cannot be read.
     */
    public Bundle getMetaData() {
        Bundle metaData = new Bundle();
        if (getAppSetting() != null) {
            metaData.putString("appid", getAppSetting().getAppId());
            metaData.putString("appName", readAppName(getContext()));
            metaData.putString("packageName", getAppSetting().getPackageName());
            metaData.putString("com.huawei.hms.client.service.name:ml-computer-vision",
                    getAppSetting().getMlSdkVersion());
            metaData.putBoolean("openHa", getAppSetting().getAcceptHa());
            com.huawei.hms.ml.common.utils.CountryCodeBean utils =
                    new com.huawei.hms.ml.common.utils.CountryCodeBean(context, false);
            metaData.putString("countryCode", utils.getCountryCode());
        } else {
            SmartLog.w(TAG, "APP setting is null.");
        }
        return metaData;
    }

    /**
     * Null or empty values are accepted here, but getAccessToken then throws, because
     * accessTokenSet is already true.
     */
    public void setAccessToken(String accessToken) {
        SmartLog.i(TAG, "set a tkn");
        synchronized (LOCK) {
            this.accessToken = accessToken;
            this.accessTokenSet = true;
        }
    }

    public void setApiKey(String apiKey) {
        SmartLog.i(TAG, "set a ky");
        synchronized (LOCK) {
            this.apiKey = apiKey;
            this.apiKeyReady = true;

            // On the default instance the nested setApiKey sees isDefault true, so propagation
            // stops after one level.
            if (!isDefault()) {
                // Propagate the key to the default application as well.
                getDefaultInstance().setApiKey(apiKey);
                getDefaultInstance().setApiKeyReady(true);
            }

        }
    }

    /**
     * Sets only the flag; getApiKey still requires a non-empty key on the instance it is called
     * on.
     */
    public void setApiKeyReady(boolean apiKeyReady) {
        this.apiKeyReady = apiKeyReady;
    }

    /**
     * Prints the name and the config's own toString, but not the key or the token.
     */
    @Override
    public String toString() {
        return "appName=" + appName + ", appSetting=" + appSetting;
    }
}
