/*
 * Builds fixed-size thread pools whose threads are named after the pool with a running number and
 * log any uncaught exception.
 */
package executor;

import com.huawei.hms.common.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/***
 * 动态部分线程池管理类（工厂）
 */
public class ExecutorFactory
{
    public static final String TAG = "ExecutorsManager";
    public static final long KEEP_ALIVE_SECONDS = 60L;
    public static ExecutorService newExecutor(int poolSize, String poolName)
    {
        // Core and maximum sizes are equal and the queue is unbounded, so surplus tasks wait in
        // the queue instead of adding threads.
        ThreadPoolExecutor threadPoolExecutor =
                new ThreadPoolExecutor(poolSize, poolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(poolName));
        // Core threads also exit after 60 idle seconds, so an unused pool shrinks to zero threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    public static class NamedThreadFactory implements ThreadFactory
    {
        public final AtomicInteger threadCount;

        public final String namePrefix;

        public NamedThreadFactory(String poolName)
        {
            // Numbering starts at 1, so a pool named net yields net-thread-1, then net-thread-2;
            // the atomic counter keeps numbers unique across concurrent calls.
            threadCount = new AtomicInteger(1);
            namePrefix = poolName + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable)
        {
            Thread thread = new Thread(runnable, namePrefix + threadCount.getAndIncrement());
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
            {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable)
                {
                    // Only the thread name and exception message are logged, not the stack trace.
                    Logger.e(TAG, thread.getName() + " : " + throwable.getMessage());
                }
            });
            return thread;
        }
    }
}
