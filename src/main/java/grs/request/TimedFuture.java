/*
 * Pairs a pending GrsResponse future with the moment it was created, so callers can tell whether
 * the request is still within five minutes.
 */
package grs.request;

import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.request.GrsResponse;

import java.util.concurrent.Future;

public class TimedFuture {
    /**
     * 异步请求的结果
     */
    private final Future<GrsResponse> future;

    /**
     * 请求创建的时间
     */
    private final long createdAt;

    public TimedFuture(Future<GrsResponse> future) {
        this.future = future;

        // 使用系统启动以来经过的毫秒时间
        this.createdAt = SystemClock.elapsedRealtime();
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }

    /**
     * 是否新鲜
     */
    public boolean isFresh() {
        // 创建后 5 分钟内有效
        return SystemClock.elapsedRealtime() - createdAt <= 1000 * 60 * 5;
    }
}
