package com.huawei.hms.framework.network.grs.request;

import grs.cache.GrsCacheManager;
import grs.cache.PackagePrefs;
import grs.request.GrsRequestInfo;
import grs.request.TimedFuture;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.LocalManagerProxy;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends a cache manager's routing requests, in the background, and puts their answers into its
 * cache. A request for the same parameters as one sent less than five minutes ago is not sent
 * again: that one's answer stands.
 */
public class GrsRequestManager {

    private static final String TAG = "GrsRequestManager";

    private static final int RETRY_COUNT = 1;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * The requests sent, by the parameters key of their base info
     */
    private final Map<String, TimedFuture> requests = new ConcurrentHashMap<>(16);

    private GrsCacheManager cacheManager;

    /**
     * Registers the cache manager whose cache the answers go to.
     */
    public void setCacheManager(GrsCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Sends the request to the routing server (the local route config's query URL) unless one for
     * the same parameters was sent less than five minutes ago. The answer updates the cache, then
     * goes to callback (if any). Returns the pending answer, or null when there is no routing
     * server to ask.
     */
    public synchronized Future<GrsResponse> sendRequest(GrsRequestInfo requestInfo, GrsListener callback,
        String serviceName, PackagePrefs prefs) {
        Context context = requestInfo.getContext();
        GrsBaseInfo baseInfo = requestInfo.getBaseInfo();
        String key = baseInfo.getGrsParasKey(true, true, context);
        TimedFuture sent = requests.get(key);
        if (sent != null && sent.isFresh()) {
            Future<GrsResponse> pending = sent.getFuture();
            if (callback != null) {
                EXECUTOR.execute(() -> {
                    try {
                        callback.onResponse(pending.get());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e) {
                        Logger.w(TAG, "earlier request failed: %s", e.getMessage());
                    }
                });
            }
            return pending;
        }
        String url = LocalManagerProxy.getInstance(context.getPackageName(), baseInfo).getRouter().getQueryUrl(context);
        if (TextUtils.isEmpty(url)) {
            Logger.i(TAG, "no routing server set");
            return null;
        }
        GrsListener listener = response -> {
            cacheManager.updateCache(baseInfo, response, context, requestInfo);
            if (callback != null) {
                callback.onResponse(response);
            }
        };
        Callable<GrsResponse> task =
            new GrsTaskBuilder(url, RETRY_COUNT, listener, context, serviceName, baseInfo, prefs).createTask();
        if (task == null) {
            Logger.w(TAG, "query url names no protocol version: %s", url);
            return null;
        }
        Future<GrsResponse> future = EXECUTOR.submit(task);
        requests.put(key, new TimedFuture(future));
        return future;
    }

    /**
     * Forgets the request sent for the parameters key, so that the next one is sent.
     */
    public void removeRequest(String key) {
        requests.remove(key);
    }
}
