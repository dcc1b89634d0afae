package com.huawei.hms.framework.network.grs;

import grs.cache.GrsCacheManager;
import grs.cache.PackagePrefs;
import grs.cache.StateFlag;
import grs.request.GrsRequestInfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.LocalManagerProxy;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.GrsRequestManager;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Looks up service addresses for a base info. The routing server's answers are cached (in memory
 * and in preferences) and refreshed in the background when they near their expiry; while there is
 * no answer, the lookup waits for the routing server; what it does not route comes from the local
 * route config.
 */
public class GrsClient {

    private static final String TAG = "GrsClient";

    /**
     * How long a lookup waits for the routing server, in seconds
     */
    private static final long REQUEST_TIMEOUT = 30;

    private final Context context;

    private final GrsBaseInfo baseInfo;

    private final LocalManagerProxy localManager;

    private final GrsCacheManager cacheManager;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context.getApplicationContext();
        this.baseInfo = baseInfo;
        ContextHolder.setAppContext(this.context);
        localManager = new LocalManagerProxy(this.context, baseInfo, true);
        localManager.applyInfo(baseInfo);
        cacheManager = new GrsCacheManager(new PackagePrefs(this.context, "grs_services_"),
            new PackagePrefs(this.context, "grs_requests_"), new GrsRequestManager());
        cacheManager.loadCache(baseInfo, this.context);
    }

    /**
     * The address of the service under key, "" if neither the routing server nor the local route
     * config has one.
     */
    public String synGetGrsUrl(String serviceName, String key) {
        StateFlag flag = new StateFlag();
        Map<String, String> urls = cacheManager.getCachedParams(baseInfo, serviceName, flag, context);
        if (!flag.isReady()) {
            Future<GrsResponse> answer = cacheManager.getRequestManager().sendRequest(
                new GrsRequestInfo(baseInfo, context), null, serviceName, cacheManager.getSecondaryPrefs());
            if (answer != null) {
                try {
                    answer.get(REQUEST_TIMEOUT, TimeUnit.SECONDS);
                } catch (ExecutionException | TimeoutException e) {
                    Logger.w(TAG, "no answer from the routing server", e);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                urls = cacheManager.getCachedParams(baseInfo, serviceName, flag, context);
            }
        }
        String url = urls == null ? null : urls.get(key);
        if (TextUtils.isEmpty(url)) {
            url = localManager.queryMap(context, cacheManager, baseInfo, serviceName, true).get(key);
        }
        return url == null ? "" : url;
    }
}
