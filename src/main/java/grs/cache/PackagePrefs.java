/*
 * Wraps a PLSharedPreferences store named by the given name followed by the package name. Stores
 * are shared through a static map, so every PackagePrefs with the same name in one package locks
 * and edits the same instance. Construction also compares the app's versionCode with the stored
 * "version" entry and wipes the whole store when they differ. Every accessor falls back to its
 * default, an empty map or a no-op when prefs is null.
 */
package grs.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存管理类
 *
 */
public class PackagePrefs {

    private static final String TAG = "c";

    /**
     * 持有缓存的引用
     */
    private final PLSharedPreferences prefs;

    /**
     * 维护一个缓存
     * key：name 与包名的拼串
     */
    private static final Map<String, PLSharedPreferences> prefsCache = new ConcurrentHashMap<>(16);


    /**
     * 构造函数
     * 尝试获取指定的缓存，如果有，取出来；如果没有，就新建
     * @param context
     * @param name 缓存名前缀，与包名拼接后作为缓存名
     */
    public PackagePrefs(Context context, String name) {
        // 获取PackageName
        String sPackageName = context.getPackageName() ;
        Logger.d(TAG, "get pkgname from context is{%s}", sPackageName);

        // 以 name 与包名的拼串为键，查询缓存
        if (prefsCache.containsKey(name + sPackageName)) {
            prefs = prefsCache.get(name + sPackageName) ;
        } else {
            prefs = new PLSharedPreferences(context, name + sPackageName);
            prefsCache.put(name + sPackageName, prefs);
        }

        // 做一次版本检测
        checkAppVersion(context);
    }

    private void checkAppVersion(Context context) {
        Logger.i(TAG, "ContextHolder.getAppContext() from GRS is:" + ContextHolder.getAppContext());
        // The application context from ContextHolder is preferred; the passed context is used only
        // when that is null.
        if (ContextHolder.getAppContext() != null) {
            context = ContextHolder.getAppContext();
        }
        String appVersionName;
        // If the package lookup fails, the method returns before comparing versions, so the store
        // is neither cleared nor given a "version" entry.
        try {
            // 获取App版本号
            appVersionName = Long.toString(
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 16384)
                            .versionCode
            );
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(TAG, "get app version failed and catch NameNotFoundException");
            return;
        }
        // 对比新旧版本号，并初始化version
        String oldVersion = getString("version", "");
        // On first use the stored version is "" and so always differs; this clears an empty store
        // and records the version. For example, a stored "100" with an app now at 101 wipes every
        // entry, including cached services, and then stores "101". Clearing runs before the put,
        // so the new version survives.
        if (!appVersionName.equals(oldVersion)) {
            Logger.i(TAG, "app version changed! old version{%s} and new version{%s}", oldVersion, appVersionName);

            // 清除Cache
            clear();

            // 更新版本号
            putString("version", appVersionName);
        }
    }


    public String getString(String key, String defaultValue) {
        if (prefs == null) {
            return defaultValue;
        }
        // Locking on the shared store makes reads and writes from different wrappers of the same
        // store run one at a time.
        synchronized (prefs) {
            return prefs.getString(key, defaultValue);
        }
    }

    /**
     * @return prefs中全部的缓存
     */
    public Map<String, ?> getAll() {
        if (prefs == null) {
            return new HashMap<>();
        }
        synchronized (prefs) {
            return prefs.getAll();
        }
    }

    public void remove(String key) {
        if (prefs == null) {
            return;
        }
        synchronized (prefs) {
            prefs.remove(key);
        }
    }


    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }
        synchronized (prefs) {
            prefs.putString(key, value);
        }
    }

    /**
     * 清空全部缓存，在　checkAppVersion() 方法中被调用
     */
    public void clear() {
        if (prefs == null) {
            return;
        }
        synchronized (prefs) {
            prefs.clear();
        }
    }
}
