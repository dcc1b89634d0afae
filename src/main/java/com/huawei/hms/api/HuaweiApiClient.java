/*
 * Declares, without implementing, the operations of a client connection to the services app. These
 * cover starting, forcing, dropping and restoring the connection, blocking connects that return a
 * ConnectionResult, per-api state queries, and Activity lifecycle hooks. Connection progress
 * reaches callers through two listener interfaces, registered and unregistered here. The failure
 * listener receives a ConnectionResult.
 */
package com.huawei.hms.api;

import android.app.Activity;

import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.client.SubAppInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A client of the services app: connects to it for a set of apis and reports the connection.
 */
public abstract class HuaweiApiClient {

    public abstract void connect(Activity activity);

    public abstract void forceConnect();

    public abstract void disconnect();

    public abstract void reconnect();

    public abstract void reconnectOnSuspended(int cause);

    /**
     * The outcome is returned as a ConnectionResult, whose code ConnectionResult.getErrorString
     * names, with 0 meaning success.
     */
    public abstract ConnectionResult blockingConnect();

    /**
     * Gives the same result type as blockingConnect, with the wait bounded by timeout in timeUnit.
     */
    public abstract ConnectionResult blockingConnectWithTimeout(long timeout, TimeUnit timeUnit);

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract boolean isApiConnected(Api<?> api);

    public abstract ConnectionResult getConnectionResult(Api<?> api);

    public abstract Map<Api<?>, Api.ApiOptions> getApiOptionsMap();

    public abstract Activity getActivity();

    /**
     * The outcome arrives later as an int through CheckUpdatelistener.onResult, not as a return
     * value.
     */
    public abstract void checkUpdate(Activity activity, CheckUpdatelistener listener);

    public abstract PendingResult<Status> createStatusPendingResult();

    public abstract void disableLifeCycleManagement(Activity activity);

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract boolean setSubAppInfo(SubAppInfo subAppInfo);

    public abstract void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks);

    public abstract void registerConnectionFailedListener(OnConnectionFailedListener connectionFailedListener);

    public abstract void unregisterConnectionCallback(ConnectionCallbacks connectionCallbacks);

    public abstract void unregisterConnectionFailedListener(OnConnectionFailedListener connectionFailedListener);

    /**
     * Pairs with registerConnectionCallbacks and unregisterConnectionCallback to tell whether the
     * given callbacks object is currently registered.
     */
    public abstract boolean isConnectionCallbacksRegistered(ConnectionCallbacks connectionCallbacks);

    public abstract boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener connectionFailedListener);

    /**
     * Told when the client has connected and when the connection is suspended.
     */
    public interface ConnectionCallbacks {
        void onConnected();

        /**
         * cause is the same int that reconnectOnSuspended takes.
         */
        void onConnectionSuspended(int cause);
    }

    /**
     * Told when a connection attempt fails.
     */
    public interface OnConnectionFailedListener {
        /**
         * result carries the error code and, for an error the user can resolve, the PendingIntent
         * that starts the resolution.
         */
        void onConnectionFailed(ConnectionResult result);
    }
}
