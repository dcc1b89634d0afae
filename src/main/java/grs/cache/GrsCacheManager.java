/*
 * Keeps an in-memory copy of the service address maps and their expiry times, keyed by the string
 * from getGrsParasKey(true, true, context) and backed by primaryPrefs. Under each key primaryPrefs
 * holds the services JSON, plus "time" and "ETag" entries stored under the key with those
 * suffixes. loadCache copies the persisted JSON and expiry into memory and may send an
 * asynchronous request. getCachedParams reads memory and sets a StateFlag, updateCache writes a
 * server response to both layers, and clearCache drops both and the pending request for the key.
 * Each public method builds the same key, so the memory maps, the prefs entries and the request
 * manager all stay aligned.
 */
package grs.cache;

import grs.expiry.ExpiryChecker;

import grs.request.GrsRequestInfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsJsonUtils;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.GrsRequestManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个缓存管理类
 */
public class GrsCacheManager {

    /**
     * Log日志用的tag
     */
    private static final String logTag = "a";

    /**
     * 双缓存用到的其中一个文件缓存
     */
    private final PackagePrefs secondaryPrefs;

    /**
     * 双缓存用到的另外一个文件缓存
     */
    private final PackagePrefs primaryPrefs;

    /**
     * 用于发送异步GRS请求
     */
    private final GrsRequestManager requestManager;

    /**
     * 以　getGrsParasKey()　的结果为键，缓存　服务key值-服务地址　映射
     */
    private final Map<String, Map<String, Map<String, String>>> cache = new ConcurrentHashMap<>(16);

    /**
     * 以　getGrsParasKey()　的结果为键，缓存　服务过期时间
     */
    private final Map<String, Long> cacheTimes = new ConcurrentHashMap<>(16);


    /**
     * 构造函数。
     * <p>
     * 构造时会把本对象注册到　requestManager　中。
     *
     * @param primaryPrefs   注入_缓存持有者_
     * @param secondaryPrefs
     * @param requestManager 注入_请求管理者_
     */
    public GrsCacheManager(PackagePrefs primaryPrefs, PackagePrefs secondaryPrefs, GrsRequestManager requestManager) {
        // primaryPrefs holds the persisted services, expiry and ETag; secondaryPrefs is never read
        // here and is only passed on to the request manager.
        this.secondaryPrefs = secondaryPrefs;
        this.primaryPrefs = primaryPrefs;
        this.requestManager = requestManager;
        // The request manager holds a reference to this instance from construction on.
        requestManager.setCacheManager(this);
    }

    /**
     * 在　getCachedParams　中被使用
     * 1. 计算出缓存的key
     * 2. 在缓存中拿到过期时间
     *    如果过期时间为null，则该缓存未初始化，把状态设为非Ready
     * 3. 如果已超过5分钟的期限，异步发送GRS请求，刷新该缓存
     * 4. 把状态设为Ready
     */
    private void refreshIfExpired(GrsBaseInfo baseInfo, StateFlag flag, Context context, String serviceName) {
        // 计算键值
        String key = baseInfo.getGrsParasKey(true, true, context);

        // 取出服务过期时间
        Long time = cacheTimes.get(key);

        // 检测是否为null
        // 服务过期时间_未初始化_
        if (ExpiryChecker.isNull(time)) {
            // 此处就相当于，直接把State设为非Ready
            flag.setState(2);
            // The flag stays at 2 (not ready) and no request is sent, because there is no expiry
            // time to compare against.
            return;
        }

        // 检测是否过期(5分钟)
        if (ExpiryChecker.isExpired(time, 1000 * 60 * 5)) {
            GrsRequestInfo requestInfo = new GrsRequestInfo(baseInfo, context);
            // Whether or not this request is sent, the flag below becomes 1 (ready), because the
            // current in-memory entry is still returned to the caller.
            requestManager.sendRequest(
                    // 服务请求体
                    requestInfo,
                    null,
                        // 服务名
                    serviceName,
                        // secondaryPrefs
                    secondaryPrefs
            );
        }

        // 更改标志位
        flag.setState(1);
    }

    /**
     * 检查要不要发送网络请求，刷新缓存
     */
    private void refreshExpired(GrsBaseInfo baseInfo, String urlParamKey, Context context) {
        // Unlike refreshIfExpired, there is no null check, and the request carries a null service
        // name, so the fetch is not tied to one service.
        Long valueOf = cacheTimes.get(urlParamKey);
        if (ExpiryChecker.isExpired(valueOf, 1000 * 60 * 5)) {
            GrsRequestInfo grsRequestInfo = new GrsRequestInfo(baseInfo, context);
            requestManager.sendRequest(grsRequestInfo, null, null, secondaryPrefs);
        }
    }

    /**
     * Exposes the store that is handed to every request this class sends.
     */
    public PackagePrefs getSecondaryPrefs() {
        return secondaryPrefs;
    }

    public PackagePrefs getPrimaryPrefs() {
        return primaryPrefs;
    }

    /**
     * 返回该服务serviceName对应的内存缓存信息，由　服务key-服务value　映射构成；内存中没有时返回空映射。
     * 在　refreshIfExpired()　方法中按需进行一次网络请求
     *
     * @param baseInfo
     * @param serviceName
     * @param flag
     * @param context
     * @return
     */
    public Map<String, String> getCachedParams(GrsBaseInfo baseInfo, String serviceName, StateFlag flag, Context context) {
        // 计算键值
        String urlParamKey = baseInfo.getGrsParasKey(true, true, context);

        // 查找缓存（全部服务）
        Map<String, Map<String, String>> serviceMap = cache.get(urlParamKey);

        // 如果查找不到或者为空（全部服务）
        if (serviceMap == null || serviceMap.isEmpty()) {
            // Nothing is cached for this key, so the method returns early: the flag is left
            // unchanged (a new StateFlag stays at 3, not ready) and no refresh is triggered.
            return new HashMap<>();
        }

        // 检查全部服务，更新服务
        refreshIfExpired(baseInfo, flag, context, serviceName);

        // 拿到　服务key-服务地址　的映射
        return serviceMap.get(serviceName);
    }

    /**
     * 清理该 baseInfo 对应的缓存
     *
     * @param baseInfo
     * @param context
     */
    public void clearCache(GrsBaseInfo baseInfo, Context context) {

        // 重置Cache的expireTime
        String params = baseInfo.getGrsParasKey(true, true, context);
        // The persisted expiry is set to "0" so that a later loadCache reads 0 instead of the old
        // time. The services JSON itself is left in primaryPrefs.
        primaryPrefs.putString(params + "time", "0");

        // 清理内存的expireTime
        cacheTimes.remove(params);

        // 清理内存的服务缓存
        cache.remove(params);

        // 通知请求管理者清理该键
        requestManager.removeRequest(params);

    }

    /**
     * 用服务器的响应更新缓存
     *
     * @param baseInfo
     * @param grsResponse
     * @param context
     * @param query
     */
    public void updateCache(GrsBaseInfo baseInfo, GrsResponse grsResponse, Context context, GrsRequestInfo query) {
        // 从服务器更新缓存时，如果获取失败，则直接返回，不作缓存的刷新
        if (grsResponse.getResultCode() == 2) {
            // A result code of 2 counts as a failed fetch, so memory, prefs, ETag and expiry all
            // keep their previous values.
            Logger.w(logTag, "update cache from server failed");
            return;
        }

        /**
         * 这里缓存分两种，一种是服务查询的缓存 serviceMap；另一种是国家码查询的缓存 geoipCountryCode
         */
        boolean isServiceMap = query.getServices().size() == 0;

        // 缓存服务信息
        if (isServiceMap) {
            // 缓存的key
            String urlParamKey = baseInfo.getGrsParasKey(true, true, context);

            // For a not-modified response, the JSON already stored under the key is parsed again,
            // so memory matches disk without rewriting it. If nothing is stored, the default "" is
            // parsed.
            if (grsResponse.isNotModified()) { // 本地缓存已经是最新的
                String value = primaryPrefs.getString(urlParamKey, "");

                // 把系统的Cache转为内存的Cache
                cache.put(urlParamKey, GrsJsonUtils.parseServices(value));

            } else { // 服务器返回了新数据
                // 更新primaryPrefs（主要的缓存）
                primaryPrefs.putString(urlParamKey, grsResponse.getServices());

                // 把系统的Cache转为内存的Cache
                cache.put(urlParamKey, GrsJsonUtils.parseServices(grsResponse.getServices()));
            }

            // 更新ETag
            if (!TextUtils.isEmpty(grsResponse.getEtag())) {

                // 保存到primaryPrefs（缓存）
                primaryPrefs.putString(urlParamKey + "ETag", grsResponse.getEtag());
            }

            // 更新expireTime
            // 保存到primaryPrefs（缓存）
            primaryPrefs.putString(urlParamKey + "time", grsResponse.getExpireTime());

            // 将过期时间记录到cacheTimes
            cacheTimes.put(urlParamKey, Long.parseLong(grsResponse.getExpireTime()));
        } else {
            // 缓存国家码信息
            // 更新primaryPrefs（主要的缓存）
            primaryPrefs.putString("geoipCountryCode", grsResponse.getServices());
            // 更新excpireTime
            primaryPrefs.putString("geoipCountryCodetime", grsResponse.getExpireTime());
        }
    }

    public GrsRequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * 从缓存加载到内存，并按需刷新
     */
    public void loadCache(GrsBaseInfo baseInfo, Context context) {
        // 计算键值
        String params = baseInfo.getGrsParasKey(true, true, context);

        // 找到primaryPrefs（缓存）
        // grs/cache/PackagePrefs.getString(String, String)
        String serviceMap = primaryPrefs.getString(params, "");

        // findTime
        String time = primaryPrefs.getString(params + "time", "0");
        // The expiry defaults to 0 when the stored value is empty or not all digits; the regex
        // rejects values such as "-5" and "1.5".
        long findTime = 0L;
        if (!TextUtils.isEmpty(time) && time.matches("\\d+")) {
            try {
                // A digit string too large for a long, such as "99999999999999999999", passes the
                // regex but throws here, and findTime stays 0.
                findTime = Long.parseLong(time);
            } catch (NumberFormatException e) {
                Logger.w(logTag, "convert urlParamKey from String to Long catch NumberFormatException.", e);
            }
        }

        // cacheMap
        Map<String, Map<String, String>> cacheMap = GrsJsonUtils.parseServices(serviceMap);
        // Both maps are overwritten on every load, even when the parsed JSON is empty; an empty
        // map later makes getCachedParams return an empty result.
        cache.put(params, cacheMap);
        cacheTimes.put(params, findTime);

        // This must follow the cacheTimes.put above, because refreshExpired reads the expiry from
        // cacheTimes, not from prefs.
        refreshExpired(baseInfo, params, context);
    }
}
