/*
 * Serves as the entry point that loads the rendering service and holds the Property read elsewhere
 * in the package. init runs the load sequence on a single background thread and reports success,
 * failure or a needed update on the main thread through OnInitEventListener. initialize runs the
 * same sequence on the caller's thread and throws instead. Both set the volatile initialized flag
 * only after Kit.getInstance succeeds; after that, init just posts onInitialized and withProperty
 * stops taking effect. Property and its builder choose a name, a graphics backend and
 * FeatureFlags, with GLES as the default backend.
 */
package com.huawei.hms.scene.sdk.render;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.BaseException;
import com.huawei.hms.scene.common.base.error.exception.ModuleException;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.error.exception.StateException;
import com.huawei.hms.scene.common.base.error.exception.UpdateNeededException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SceneKit
 * <p>
 * 渲染模块入口，包含了渲染模块的基本信息和常用接口，包括：获取单例实例、修改Property属性、初始化
 *
 */
public class SceneKit {

    /**
     * Bound to the main looper, so every listener callback runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single thread means concurrent init calls run their loads one after another, never in
     * parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Starts as DEFAULT; only withProperty replaces it, and only before initialization.
     */
    private Property property = Property.DEFAULT;

    /**
     * Volatile because it is written on the main thread or on an initialize caller's thread and
     * read by callers on any thread.
     */
    private volatile boolean initialized = false;

    private SceneKit() {

    }

    /**
     * 升级引擎
     *
     * @param listener    回调接口
     * @param e        异常信息
     */
    private static void notifyUpdateNeeded(OnInitEventListener listener, UpdateNeededException e) {
        // Passes the listener the Intent carried by the exception so that it can start the update.
        listener.onUpdateNeeded(e.getIntent());
    }

    /**
     * 后台初始化
     *
     * @param listener    回调接口
     * @param context     上下文
     */
    private void initInBackground(Context context, OnInitEventListener listener) {
        try {
            // The loader is loaded first, then analytics; a RemoteException from analytics is
            // ignored, so it never fails initialization.
            ApiCreatorLoader.getInstance().load(context);
            AnalyticsBridge.getInstance();
            try {
                AnalyticsBridge.AnalyticsApiHolder.api.initialize();
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        } catch (UpdateNeededException e) {
            // Each failure posts its own callback and returns, so onInitialized is never posted
            // after a failure and initialized stays false, which lets a later init retry.
            mainHandler.post(() -> notifyUpdateNeeded(listener, e));
            return;
        } catch (ModuleException | StateException e) {
            mainHandler.post(() -> notifyException(listener, e));
            return;
        }

        mainHandler.post(() -> notifyInitialized(listener));
    }

    private void notifyInitialized(OnInitEventListener listener) {
        try {
            // Runs on the main thread; if it throws OperationException, initialized stays false
            // and the listener gets a StateException instead.
            Kit.getInstance();
            initialized = true;
            listener.onInitialized();
        } catch (OperationException e) {
            listener.onException(new StateException(400016, "CreateKit failed"));
        }
    }

    /**
     * 通知异常接口拋给原始接口
     *
     * @param listener 回调接口
     * @param e     异常接口
     */
    private static void notifyException(OnInitEventListener listener, BaseException e) {
        listener.onException(e);
    }

    public static SceneKit getInstance() {
        return SceneKitHolder.INSTANCE;
    }

    /**
     * 获取渲染Property属性信息
     *
     * @return Property属性信息
     */
    Property getProperty() {
        return property;
    }

    /**
     * 初始化引擎
     *
     * @param context     上下文
     * @param listener    回调接口
     */
    public void init(Context context, OnInitEventListener listener) {
        Preconditions2.requireNotNullOrThrow(context, new ParamsException(500001, "context can not be null"));
        Preconditions2.requireNotNullOrThrow(listener, new ParamsException(500001, "listener can not be null"));
        if (initialized) {
            // Posted rather than called directly, so the callback is always asynchronous and on
            // the main thread; a call made while a background init is still running sees false and
            // queues another full run.
            mainHandler.post(listener::onInitialized);
        } else {
            executor.execute(() -> initInBackground(context, listener));
        }
    }

    /**
     * 初始化
     *
     * @param context     上下文
     * @throws UpdateNeededException   升级引擎异常信息
     * @throws ModuleException         渲染模块异常信息
     * @throws StateException          渲染引擎异常信息
     */
    public void initialize(Context context) throws UpdateNeededException, ModuleException, StateException {
        Preconditions2.requireNotNullOrThrow(context, new ParamsException(500001, "context can not be null"));
        // Returns early once either path has finished; unlike init there is no listener, and load
        // errors propagate to the caller.
        if (initialized) {
            return;
        }
        ApiCreatorLoader.getInstance().load(context);
        AnalyticsBridge.getInstance();
        try {
            AnalyticsBridge.AnalyticsApiHolder.api.initialize();
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        try {
            Kit.getInstance();
        } catch (OperationException e) {
            // Same mapping as in notifyInitialized, so both paths report a failed Kit creation
            // with the same code.
            throw new StateException(400016, "CreateKit failed");
        }
        initialized = true;
    }

    /**
     * 设置渲染模块的property属性
     *
     * @param property 属性信息
     * @return SceneKit
     */
    public SceneKit withProperty(Property property) {
        Preconditions2.requireNotNullOrThrow(property, new ParamsException(500001, "property can not be null"));
        // After initialization the call is ignored without error and still returns this, so the
        // backend seen by Scene.setBackgroundTransform stays the one set at init.
        if (!initialized) {
            this.property = property;
        }
        return this;
    }

    public interface OnInitEventListener {
        /**
         * 初始化成功接口
         *
         */
        void onInitialized();

        /**
         * 初始化异常接口
         *
         * @param e A throwable detailing the error
         */
        void onException(Exception e);

        /**
         * 初始化升级引擎接口
         *
         * @param intent Intent for updating engine
         */
        void onUpdateNeeded(Intent intent);
    }

    /**
     * A Property keeps a reference to the FeatureFlags it was given, so later setter calls change
     * that Property's flags.
     */
    public static class FeatureFlags {
        boolean updateNeeded = false;
        boolean ready = false;

        /**
         * ready
         *
         * @param ready ready状态
         */
        public void setReady(boolean ready) {
            this.ready = ready;
        }

        public void setUpdateNeeded(boolean updateNeeded) {
            this.updateNeeded = updateNeeded;
        }
    }

    public static class Property {
        /**
         * Empty name, GLES backend and fresh flags; used until withProperty supplies another
         * Property.
         */
        public static Property DEFAULT = new Property("", Property.GraphicsBackend.GLES, new FeatureFlags());

        public enum GraphicsBackend {
            GLES,
            VULKAN
        }

        private final String name;

        private final Property.GraphicsBackend backend;

        private final SceneKit.FeatureFlags flags;

        /**
         * Private, so code outside this class builds a Property only through builder().
         */
        private Property(String name, Property.GraphicsBackend backend, FeatureFlags flags) {
            this.name = name;
            this.backend = backend;
            this.flags = flags;
        }

        public static PropertyBuilder builder() {
            return new PropertyBuilder();
        }

        String getName() {
            return name;
        }

        Property.GraphicsBackend getBackend() {
            return backend;
        }

        FeatureFlags getFlags() {
            return flags;
        }

        /**
         * Each setter returns the builder for chaining; build can be called repeatedly, and every
         * Property built shares the builder's current FeatureFlags object.
         */
        public static class PropertyBuilder {
            private String name = "";

            private Property.GraphicsBackend backend = Property.GraphicsBackend.GLES;

            private SceneKit.FeatureFlags flags = new FeatureFlags();

            PropertyBuilder() {

            }

            public Property build() {
                return new Property(name, backend, flags);
            }

            public PropertyBuilder setName(String name) {
                this.name = name;
                return this;
            }

            public PropertyBuilder setBackend(GraphicsBackend backend) {
                this.backend = backend;
                return this;
            }

            public PropertyBuilder setFlags(FeatureFlags flags) {
                this.flags = flags;
                return this;
            }
        }
    }

    /**
     * Holder idiom: the single SceneKit, together with its Handler and executor, is created on the
     * first getInstance call.
     */
    private static class SceneKitHolder {
        private static final SceneKit INSTANCE = new SceneKit();
    }
}
