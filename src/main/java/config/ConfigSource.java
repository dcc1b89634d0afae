/*
 * Lazily opens a configuration stream: the first getStream call asks the subclass's openStream
 * using the stored context, later calls return that cached stream, and close releases it quietly.
 */
package config;

import android.content.Context;

import com.huawei.agconnect.config.a.Utils;

import java.io.InputStream;

/**
 * Lazily opened configuration stream.
 */
@Deprecated
public abstract class ConfigSource {
    private final Context context;
    private InputStream stream;

    public ConfigSource(Context context) {
        this.context = context;
    }

    public final void close() {
        Utils.closeQuietly(this.stream);
    }

    public InputStream getStream() {
        // A null result from openStream is not cached, so the next call asks again.
        if (this.stream == null) {
            this.stream = openStream(this.context);
        }
        return this.stream;
    }

    public abstract InputStream openStream(Context context);
}
