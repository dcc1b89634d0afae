package com.huawei.hms.scene.sdk.render;

import app.optional.Optional2;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * This interface describes resources used for rendering.
 */
public interface Resource {
    interface OnLoadEventListener<T extends Resource> {
        /**
         * 资源加载完成
         * resource loaded
         */
        void onLoaded(T resource);

        /**
         * 资源加载失败
         * resource load failed, returns exceptions
         */
        void onException(Exception exception);
    }

    /**
     * Collects params and a uri. Subclasses load the resource and report the result or the failure
     * through the listener.
     */
    abstract class Builder<T extends Resource> {
        private final ResourceData data = new ResourceData();

        ResourceData getData() {
            return data;
        }

        /**
         * Add a parameter to the resource
         *
         * @param key   parameter name
         * @param value parameter value
         * @return Builder
         */
        public Builder<T> withParam(String key, String value) {
            // Putting a key that is already present replaces its earlier value.
            data.putParam(key, value);
            return this;
        }

        public Builder<T> withUri(Uri uri) {
            data.setUri(uri);
            return this;
        }

        public abstract void load(Context context, OnLoadEventListener<T> listener);
    }

    class ResourceData {
        /**
         * Each builder owns its own map.
         */
        private final Map<String, String> params = new HashMap<>();

        /**
         * Stays null until setUri is called, so getUri can return null rather than an Optional2.
         */
        private Optional2<Uri> uri = Optional2.empty();

        Optional2<Uri> getUri() {
            return uri;
        }

        void setUri(Uri uri) {
            this.uri = Optional2.ofNullable(uri);
        }

        void putParam(String key, String value) {
            params.put(key, value);
        }
    }
}
