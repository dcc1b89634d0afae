/*
 * Connects an app to the HMS core service through a bound Android service and tracks the link in a
 * five-value state held in an AtomicInteger. connect checks availability against a computed
 * minimum version, moves to binding and binds with a 5 s timeout. onServiceConnected then sends a
 * connect request through ConnectService with a 3 s timeout, and its result, posted to the main
 * looper, either marks the client connected and runs callbacks, the notice request and
 * post-processors, or unbinds and reports a ConnectionResult to the failure listener. disconnect,
 * isConnected and the blocking connect variants read and change the same state, and each move to
 * states 1, 2 or 3 wakes threads waiting in the blocking variants. The class is also the
 * InnerApiClient from which request code reads the app id, session id, API names and binder, and
 * asyncRequest sends raw Bundle requests over that binder.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hms.common.api.ConnectionPostProcessor;
import com.huawei.hms.common.internal.AutoLifecycleFragment;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.DataBuffer;
import com.huawei.hms.core.aidl.IAIDLCallback;
import com.huawei.hms.core.aidl.IAIDLInvoke;
import com.huawei.hms.support.api.PendingResultImpl;
import com.huawei.hms.support.api.ResolveResult;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.BundleResult;
import com.huawei.hms.support.api.client.InnerApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.core.ConnectService;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.entity.core.CheckConnectInfo;
import com.huawei.hms.support.api.entity.core.ConnectInfo;
import com.huawei.hms.support.api.entity.core.ConnectResp;
import com.huawei.hms.support.api.entity.core.DisconnectInfo;
import com.huawei.hms.support.api.entity.core.DisconnectResp;
import com.huawei.hms.support.api.entity.core.JosGetNoticeResp;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.UIUtil;
import com.huawei.hms.utils.Util;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * HuaweiApiClient implementation bound to the HMS core service.
 *
 */
public class HuaweiApiClientImpl extends HuaweiApiClient
        implements InnerApiClient, ServiceConnection {
    /**
     * Internal state, disconnected
     */
    public final static int DISCONNECTED = 1;
    /**
     * Message id for the bind service timeout: 2
     */
    public final static int CONNECT_TIMEOUT_MSG = 2;
    /**
     * Default account
     */
    public static final String DEFAULT_ACCOUNT = "<<default account>>";
    /**
     * Static, so shared by every instance; guards connectTimeoutHandler in bindCoreService, which
     * schedules the timeout while holding it, and in clearTimeoutHandler.
     */
    private static final Object BIND_LOCK = new Object();
    /**
     * Static lock guarding processTimeoutHandler in scheduleProcessTimeout and
     * clearTimeoutHandler.
     */
    private final static Object PROCESS_LOCK = new Object();

    private final Context context;
    // 1: disconnected, 2: connect request pending, 3: connected, 4: disconnecting, 5: binding core service
    private final AtomicInteger connectionState = new AtomicInteger(DISCONNECTED);
    /**
     * Taken by the is-registered and unregister methods while they compare or clear a listener by
     * identity.
     */
    private final Object listenerLock = new Object();
    /**
     * blockingConnect and blockingConnectWithTimeout hold this lock and wait on stateCondition;
     * setConnectionState takes it to signal the condition.
     */
    private final ReentrantLock stateLock = new ReentrantLock();
    private final Condition stateCondition = stateLock.newCondition();

    /**
     * Created lazily by scheduleConnectTimeout and set back to null by clearTimeoutHandler, so the
     * next scheduling builds a new handler on the main looper.
     */
    private Handler connectTimeoutHandler = null;
    private Handler processTimeoutHandler = null;
    /**
     * Stays -1 until setLifecycleManagerId is called; disableLifeCycleManagement throws while it
     * is negative.
     */
    private int autoManageId = -1;
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener connectionFailedListener;
    /**
     * Activity given to the last connect call with a non-null activity; used for resolution
     * pending intents, the notice request and post-processors, and held weakly so the activity can
     * still be collected.
     */
    private WeakReference<Activity> connectActivityRef;
    /**
     * Set by connect and onResume and returned by getActivity, so it follows the most recently
     * resumed activity.
     */
    private WeakReference<Activity> resumedActivityRef;
    /**
     * Last failure reported to the failure listener; cleared on success and returned by
     * getConnectionResult and the blocking connects when the client is not connected.
     */
    private ConnectionResult connectionResult;
    private Map<Api<?>, Api.ApiOptions> apiOptionsMap;
    private final String appId;
    private String cpId;
    /**
     * Taken from the connect response and sent in the header of each asyncRequest.
     */
    private String sessionId;
    private List<Scope> scopes;
    private List<PermissionInfo> permissionInfos;
    /**
     * Written by onServiceConnected and cleared by unbindCoreService and onServiceDisconnected;
     * connect binds only while it is null, otherwise it reuses this binder.
     */
    private volatile IAIDLInvoke coreService;
    /**
     * Time in milliseconds of the last remote check in isConnected; starting at 0 makes the first
     * check always go to the service.
     */
    private long lastCheckTime = 0;
    /**
     * Value returned by getAppID; connect and forceConnect reset it to the host app id, and
     * onConnectResult replaces it with the sub app id when one is set.
     */
    private String resolvedAppId;

    // for multi-hms framework version
    private int multiServiceVersion = 0;
    /**
     * Set by NoticeResultCallback or setNoticeShown; once true, requestNotice returns without
     * asking the service again.
     */
    private boolean noticeShown = false;

    private SubAppInfo subAppInfo;

    /**
     * resolvedAppId starts equal to the host app id and is recomputed on each connect.
     */
    public HuaweiApiClientImpl(Context context) {
        this.context = context;
        this.appId = Util.getAppId(context);
        this.resolvedAppId = this.appId;
        this.cpId = Util.getCpId(context);
    }

    /**
     * Called from connect while the state is 5; on success the rest of the flow continues in
     * onServiceConnected or in the 5 s timeout, whichever comes first.
     */
    private void bindCoreService() {
        String baseIntentAction = HMSPackageManager.getInstance(context).getServiceAction();
        Intent intent = new Intent(baseIntentAction);

        // Refreshes the package choice before reading it, so the intent targets the package
        // selected at this moment.
        HMSPackageManager.getInstance(context).refreshForMultiService();
        String packageName = HMSPackageManager.getInstance(context).getHMSPackageNameForMultiService();
        intent.setPackage(packageName);
        // bindService and the timeout scheduling happen under BIND_LOCK, so clearTimeoutHandler,
        // which takes the same lock, cannot run between them.
        synchronized (BIND_LOCK) {
            if (context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                scheduleConnectTimeout();
                return;
            }
        }
        // Reached only when bindService returns false; moving to state 1 wakes blocking callers,
        // and the failure listener gets code 6 or 7.
        setConnectionState(DISCONNECTED);
        HMSLog.e("HuaweiApiClientImpl",
                "In connect, bind core service fail");
        notifyConnectionFailed();
    }

    /**
     * messageType 3 is the connect request timeout and CONNECT_TIMEOUT_MSG the bind timeout; each
     * handler is nulled after its messages are removed.
     */
    private void clearTimeoutHandler(int messageType) {
        if (messageType == CONNECT_TIMEOUT_MSG) {
            synchronized (BIND_LOCK) {
                if (null != connectTimeoutHandler) {
                    connectTimeoutHandler.removeMessages(messageType);
                    connectTimeoutHandler = null;
                }
            }
        }

        if (messageType == 3) {
            synchronized (PROCESS_LOCK) {
                if (null != processTimeoutHandler) {
                    processTimeoutHandler.removeMessages(messageType);
                    processTimeoutHandler = null;
                }
            }
        }

        // Runs for any messageType, so clearTimeoutHandler(3) from onConnectResult also removes a
        // pending bind timeout.
        synchronized (BIND_LOCK) {
            if (null != connectTimeoutHandler) {
                connectTimeoutHandler.removeMessages(CONNECT_TIMEOUT_MSG);
                connectTimeoutHandler = null;
            }
        }
    }

    /**
     * Runs on the main looper, posted by ConnectResultCallback, so it never overlaps the timeout
     * handlers, which use the same looper.
     */
    private void onConnectResult(ResolveResult<ConnectResp> result) {
        HMSLog.i("HuaweiApiClientImpl", "Enter onConnectionResult");
        // Drops results that arrive after the state left 2 or the binder was cleared; for example,
        // disconnect during a pending request sets state 4 and the late result is ignored here.
        if (null == coreService || connectionState.get() != 2) {
            HMSLog.e("HuaweiApiClientImpl", "Invalid onConnectionResult");
            return;
        }
        // Cancels the 3 s request timeout before handling the status, so the timeout cannot report
        // a second failure after a real result.
        clearTimeoutHandler(3);
        ConnectResp resp = result.getValue();
        if (resp != null) {
            sessionId = resp.sessionId;
        }
        // The sub app id replaces resolvedAppId whatever the status, so getAppID returns it from
        // now on.
        String realSubAppId = subAppInfo == null ? null : subAppInfo.getSubAppID();
        if (!TextUtils.isEmpty(realSubAppId)) {
            resolvedAppId = realSubAppId;
        }
        int mResult = result.getStatus().getStatusCode();
        HMSLog.i("HuaweiApiClientImpl",
                "Enter onConnectionResult, connect to server result: " + mResult);
        if (Status.SUCCESS.equals(result.getStatus())) {
            onConnectSuccess(result);
            return;
        }

        // Status code 1001 is reported as a suspension with cause 3, not as a failure, and no
        // connectionResult is stored.
        if (result.getStatus() != null && result.getStatus().getStatusCode() == 1001) {
            unbindCoreService();
            setConnectionState(DISCONNECTED);
            if (connectionCallbacks != null) {
                connectionCallbacks.onConnectionSuspended(3);
            }
        } else {
            // Any other failure: the binder is released, and a resolution pending intent is built
            // only while the connect activity is still alive; the result is stored for
            // getConnectionResult and the blocking connects.
            unbindCoreService();
            setConnectionState(DISCONNECTED);
            PendingIntent pendingIntent = null;
            if (connectionFailedListener != null) {
                if (null != connectActivityRef && connectActivityRef.get() != null) {
                    Activity curActivity = connectActivityRef.get();
                    pendingIntent =
                            ApiAvailability.getInstance().getResolutionPendingIntent(curActivity, mResult);
                }
                ConnectionResult connectionResult = new ConnectionResult(mResult, pendingIntent);
                connectionFailedListener.onConnectionFailed(connectionResult);
                this.connectionResult = connectionResult;
            }
        }
    }

    /**
     * Shared by bind failure and both timeouts; it unbinds first, even when no listener is
     * registered.
     */
    private void notifyConnectionFailed() {
        unbindCoreService();
        if (connectionFailedListener != null) {
            PendingIntent pendingIntent = null;
            // Code 6 is used, or 7 when UIUtil.isBackground reports the app in the background; the
            // same code is passed when building the pending intent.
            int error = 6;
            if (UIUtil.isBackground(context)) {
                error = 7;
            }
            if (null != connectActivityRef && connectActivityRef.get() != null) {
                Activity curActivity = connectActivityRef.get();
                pendingIntent =
                        ApiAvailability.getInstance().getResolutionPendingIntent(curActivity, error);
            }
            ConnectionResult connectionResult = new ConnectionResult(error, pendingIntent);
            connectionFailedListener.onConnectionFailed(connectionResult);
            this.connectionResult = connectionResult;
        }
    }

    /**
     * Callers check that connectionFailedListener is set before calling; errorCode is the
     * availability result from connect.
     */
    private void notifyFailureWithCode(int errorCode) {
        PendingIntent pendingIntent = null;
        if (null != connectActivityRef && connectActivityRef.get() != null) {
            Activity curActivity = connectActivityRef.get();
            pendingIntent =
                    ApiAvailability.getInstance().getResolutionPendingIntent(curActivity, errorCode);
            HMSLog.i("HuaweiApiClientImpl", "connect 2.0 fail: " + errorCode);
        }
        ConnectionResult connectionResult = new ConnectionResult(errorCode, pendingIntent);
        connectionFailedListener.onConnectionFailed(connectionResult);
        this.connectionResult = connectionResult;
    }

    /**
     * Unbinds and returns to state 1 whatever status the service returned, which also wakes
     * blocking waiters.
     */
    private void onDisconnectResult(ResolveResult<DisconnectResp> result) {
        HMSLog.i(
                "HuaweiApiClientImpl",
                "Enter onDisconnectionResult, disconnect from server result: "
                        + result.getStatus().getStatusCode());
        unbindCoreService();
        setConnectionState(DISCONNECTED);
    }

    @Override
    public ConnectionResult getConnectionResult(Api<?> api) {
        if (isConnected()) {
            connectionResult = null;
            return new ConnectionResult(0, null);
        }

        return connectionResult != null ? connectionResult : new ConnectionResult(13, null);
    }

    @Override
    public void checkUpdate(Activity activity, CheckUpdatelistener listener) {
        if (listener == null) {
            HMSLog.e("HuaweiApiClientImpl", "listener is null!");
            return;
        }
        listener.onResult(-1);
    }

    @Override
    public void reconnect() {
        disconnect();
        connect(null);
    }

    @Override
    public void reconnectOnSuspended(int cause) {
        connect(null);
    }

    @Override
    public void connect(Activity activity) {
        HMSLog.i("HuaweiApiClientImpl", "====== HMSSDK version: 60400302 ======");
        int state = connectionState.get();
        HMSLog.i("HuaweiApiClientImpl", "Enter connect, Connection Status: " + state);
        // Only state 1, or any value other than 2 to 5, proceeds; a client that is connecting,
        // connected or disconnecting ignores the call.
        if (state != 3
                && state != 5
                && state != 2
                && state != 4) {
            if (activity != null) {
                connectActivityRef = new WeakReference<>(activity);
                resumedActivityRef = new WeakReference<>(activity);
            }
            // An empty host app id is read again from the context, and any sub app id from an
            // earlier connect is dropped until the next connect result.
            resolvedAppId = TextUtils.isEmpty(appId) ? Util.getAppId(context) : appId;
            final int minVersion = resolveMinVersion();
            HMSLog.i("HuaweiApiClientImpl", "connect minVersion:" + minVersion);
            // The computed minimum is stored in ApiAvailability before the availability check runs
            // against the same value.
            ApiAvailability.setCoreVersion(minVersion);
            int isHuaweiMobileServicesAvailable =
                    HuaweiMobileServicesUtil.checkHmsAvailability(context, minVersion);
            HMSLog.i(
                    "HuaweiApiClientImpl",
                    "In connect, isHuaweiMobileServicesAvailable result: "
                            + isHuaweiMobileServicesAvailable);
            // for multi-hms framework
            multiServiceVersion = HMSPackageManager.getInstance(context).getHmsMultiServiceVersion();
            // Zero lets the connection proceed; any other value is passed unchanged to the failure
            // listener as the result code.
            if (isHuaweiMobileServicesAvailable == 0) {
                setConnectionState(5);
                // With a binder already held, binding is skipped and the client goes straight to
                // state 2 and sends the connect request with its 3 s timeout.
                if (coreService == null) {
                    bindCoreService();
                } else {
                    setConnectionState(2);
                    sendConnectRequest();
                    scheduleProcessTimeout();
                }
            } else if (connectionFailedListener != null) {
                notifyFailureWithCode(isHuaweiMobileServicesAvailable);
            }
        }
    }

    @Override
    public void forceConnect() {
        HMSLog.i("HuaweiApiClientImpl", "====== HMSSDK version: 60400302 ======");
        int state = connectionState.get();
        HMSLog.i("HuaweiApiClientImpl", "Enter forceConnect, Connection Status: " + state);
        if (state != 3
                && state != 5
                && state != 2
                && state != 4) {
            resolvedAppId = TextUtils.isEmpty(appId) ? Util.getAppId(context) : appId;
            sendForceConnectRequest();
        }
    }

    @Override
    public PendingResult<Status> createStatusPendingResult() {
        return new StatusPendingResult(this, null, null);
    }

    @Override
    public void disableLifeCycleManagement(Activity activity) {
        if (autoManageId < 0) {
            throw new IllegalStateException("disableLifeCycleManagement failed");
        }
        AutoLifecycleFragment.getInstance(activity).stopAutoManage(autoManageId);
    }

    @Override
    public void disconnect() {
        int state = connectionState.get();
        HMSLog.i("HuaweiApiClientImpl", "Enter disconnect, Connection Status: " + state);
        switch (state) {
            // onDisconnectResult later unbinds and moves to state 1.
            case 3:
                setConnectionState(4);
                sendDisconnectRequest();
                break;
            // No request is sent; a late connect result and the 3 s timeout both check for state
            // 2, so both then do nothing.
            case 2:
                setConnectionState(4);
                break;
            // The bind timeout is cancelled; when binding completes, onServiceConnected sees state
            // 4 and unbinds.
            case 5:
                clearTimeoutHandler(CONNECT_TIMEOUT_MSG);
                setConnectionState(4);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current scopes and the name of each configured API; with no options map the name
     * list is empty.
     */
    private DisconnectInfo buildDisconnectInfo() {
        ArrayList<String> apiNames = new ArrayList<>();
        if (apiOptionsMap != null) {
            for (Api<?> api : apiOptionsMap.keySet()) {
                apiNames.add(api.getName());
            }
        }
        return new DisconnectInfo(scopes, apiNames);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public Map<Api<?>, Api.ApiOptions> getApiOptionsMap() {
        return apiOptionsMap;
    }

    @Override
    public Activity getActivity() {
        if (resumedActivityRef == null) {
            return null;
        }
        return resumedActivityRef.get();
    }

    @Override
    public boolean isConnectionFailedListenerRegistered(
            OnConnectionFailedListener connectionFailedListener) {
        Checker.checkNonNull(
                connectionFailedListener, "onConnectionFailedListener should not be null");
        synchronized (listenerLock) {
            return this.connectionFailedListener == connectionFailedListener;
        }
    }

    @Override
    public boolean isApiConnected(Api<?> api) {
        return isConnected();
    }

    @Override
    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks connectionCallbacks) {
        Checker.checkNonNull(connectionCallbacks, "connectionCallbacksListener should not be null");
        synchronized (listenerLock) {
            return this.connectionCallbacks == connectionCallbacks;
        }
    }

    @Override
    public ConnectionResult blockingConnect() {
        // Results and timeouts run on the main looper, so waiting there would block the very
        // messages that change the state.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("blockingConnect must not be called on the UI thread");
        }
        // The lock is held across connect; await releases it, so setConnectionState can take it
        // and signal.
        stateLock.lock();
        try {
            connect(null);
            // A move to state 2 also signals, but isConnecting stays true, so the loop waits again
            // until state 1 or 3.
            while (isConnecting()) {
                try {
                    stateCondition.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return new ConnectionResult(15, null);
                }
            }
            if (isConnected()) {
                connectionResult = null;
                return new ConnectionResult(0, null);
            }

            if (connectionResult != null) {
                return connectionResult;
            }

            return new ConnectionResult(13, null);
        } finally {
            stateLock.unlock();
        }
    }

    @Override
    public ConnectionResult blockingConnectWithTimeout(long timeout, TimeUnit timeUnit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("blockingConnect must not be called on the UI thread");
        }
        stateLock.lock();
        try {
            connect(null);
            // Example: a timeout of 5 seconds becomes 5,000,000,000 ns; awaitNanos returns what is
            // left, and once that reaches zero or less the loop ends.
            long remainingNanos = timeUnit.toNanos(timeout);
            while (isConnecting()) {
                if (remainingNanos <= 0) {
                    // On timeout the client is disconnected so a later result cannot connect it,
                    // and code 14 is returned.
                    disconnect();
                    return new ConnectionResult(14, null);
                }
                try {
                    remainingNanos = stateCondition.awaitNanos(remainingNanos);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return new ConnectionResult(15, null);
                }
            }
            if (isConnected()) {
                connectionResult = null;
                return new ConnectionResult(0, null);
            }
            if (connectionResult != null) {
                return connectionResult;
            }
            return new ConnectionResult(13, null);
        } finally {
            stateLock.unlock();
        }
    }

    @Override
    public boolean isConnecting() {
        int connectionState = this.connectionState.get();
        return connectionState == 2
                || connectionState == 5;
    }

    @Override
    public boolean isConnected() {
        // for multi-hms framework
        if (multiServiceVersion == 0) {
            multiServiceVersion = HMSPackageManager.getInstance(context).getHmsMultiServiceVersion();
        }

        // Values of 20504000 or more rely on the local state alone and never query the service.
        if (multiServiceVersion >= 20504000) {
            return innerIsConnected();
        }

        // Example: with lastCheckTime still 0 the difference is the full current time, far above
        // 300000, so the first call always checks remotely.
        long now = System.currentTimeMillis() - lastCheckTime;
        // check interval: 300s, but if device time has changed, check it now
        if (now > 0 && now < 300000) {
            return innerIsConnected();
        }

        // The remote check runs only while the local state is 3 or 4, and waits at most 2000 ms on
        // any thread.
        if (innerIsConnected()) {
            CheckConnectInfo info = new CheckConnectInfo();
            Status status = ((ResolveResult) ConnectService.checkconnect(this, info)
                    .awaitOnAnyThread(2000, TimeUnit.MILLISECONDS)).getStatus();
            if (status.isSuccess()) {
                lastCheckTime = System.currentTimeMillis();
                return true;
            } else {
                int checkErrorCode = status.getStatusCode();
                HMSLog.i("HuaweiApiClientImpl", "isConnected is false, statuscode:" + checkErrorCode);
                // Status code 907135004 leaves the binding, the state and lastCheckTime unchanged,
                // so the next call checks again at once.
                if (checkErrorCode != 907135004) {
                    unbindCoreService();
                    setConnectionState(DISCONNECTED);
                    lastCheckTime = System.currentTimeMillis();
                }
            }
        }
        return false;
    }

    @Override
    public void onPause(Activity activity) {
        HMSLog.i("HuaweiApiClientImpl", "onPause");
    }

    /**
     * Called only from onConnectResult on the main looper with a success status.
     */
    private void onConnectSuccess(ResolveResult<ConnectResp> result) {
        if (null != result.getValue()) {
            // The protocol version is set before the state becomes 3 and before onConnected runs.
            com.huawei.hms.api.ProtocolNegotiate.getInstance().setVersion(result.getValue().protocolVersion);
        }
        setConnectionState(3);

        connectionResult = null;
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnected();
        }

        // The notice is requested only when connect was given an activity.
        if (connectActivityRef != null) {
            requestNotice();
        }
        // Each post-processor receives the weak activity reference, which stays null if no connect
        // call ever got an activity.
        for (Map.Entry<Api<?>, Api.ApiOptions> entry : getApiOptionsMap().entrySet()) {
            if (entry.getKey().getPostProcessors() == null
                    || entry.getKey().getPostProcessors().isEmpty()) {
                continue;
            }
            HMSLog.i("HuaweiApiClientImpl", "Enter onConnectionResult, get the ConnetctPostList ");
            for (ConnectionPostProcessor processor : entry.getKey().getPostProcessors()) {
                HMSLog.i("HuaweiApiClientImpl", "Enter onConnectionResult, processor.run");
                processor.run(this, connectActivityRef);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activity != null) {
            HMSLog.i("HuaweiApiClientImpl", "onResume");
            resumedActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void unregisterConnectionCallback(ConnectionCallbacks connectionCallbacks) {
        Checker.checkNonNull(connectionCallbacks,
                "connectionCallbacksListener should not be null");
        synchronized (listenerLock) {
            if (this.connectionCallbacks != connectionCallbacks) {
                HMSLog.w(
                        "HuaweiApiClientImpl",
                        "unregisterConnectionCallback: this connectionCallbacksListener has not been registered");
            } else {
                this.connectionCallbacks = null;
            }
        }
    }

    @Override
    public void unregisterConnectionFailedListener(
            OnConnectionFailedListener connectionFailedListener) {
        Checker.checkNonNull(
                connectionFailedListener, "onConnectionFailedListener should not be null");
        synchronized (listenerLock) {
            if (this.connectionFailedListener != connectionFailedListener) {
                HMSLog.w(
                        "HuaweiApiClientImpl",
                        "unregisterConnectionFailedListener: this onConnectionFailedListener has not been registered");
            } else {
                this.connectionFailedListener = null;
            }
        }
    }

    @Override
    public void registerConnectionFailedListener(
            OnConnectionFailedListener connectionFailedListener) {
        this.connectionFailedListener = connectionFailedListener;
    }

    @Override
    public void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * Save subAppInfo
     *
     * @param subAppInfo sub APP information
     * @return true save succ, false save fail
     */
    @Override
    public boolean setSubAppInfo(SubAppInfo subAppInfo) {
        // Example: with host app id "A", a sub app id "A" is rejected, while "B" is stored and
        // takes effect at the next connect result.
        HMSLog.i("HuaweiApiClientImpl", "Enter setSubAppInfo");
        if (subAppInfo == null) {
            HMSLog.e("HuaweiApiClientImpl", "subAppInfo is null");
            return false;
        }

        String subAppId = subAppInfo.getSubAppID();
        if (TextUtils.isEmpty(subAppId)) {
            HMSLog.e("HuaweiApiClientImpl", "subAppId is empty");
            return false;
        }

        String hostAppId = TextUtils.isEmpty(appId) ? Util.getAppId(context) : appId;
        if (subAppId.equals(hostAppId)) {
            HMSLog.e("HuaweiApiClientImpl", "subAppId is host appid");
            return false;
        }
        // A new SubAppInfo is built from the argument, and its id goes into each later
        // ConnectInfo.
        this.subAppInfo = new SubAppInfo(subAppInfo);
        return true;
    }

    /**
     * Called only from bindCoreService while it holds BIND_LOCK.
     */
    private void scheduleConnectTimeout() {
        // Removing the pending message means only the latest 5 s window can fire.
        if (connectTimeoutHandler != null) {
            connectTimeoutHandler.removeMessages(CONNECT_TIMEOUT_MSG);
        } else {
            connectTimeoutHandler =
                    new Handler(Looper.getMainLooper(), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (msg != null && msg.what == CONNECT_TIMEOUT_MSG) {
                                HMSLog.e("HuaweiApiClientImpl", "In connect, bind core service time out");
                                // Acts only if binding is still pending; once onServiceConnected
                                // has moved the state on, the message is consumed and nothing
                                // happens.
                                if (connectionState.get() == 5) {
                                    setConnectionState(DISCONNECTED);
                                    notifyConnectionFailed();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
        }
        connectTimeoutHandler.sendEmptyMessageDelayed(CONNECT_TIMEOUT_MSG, 5000L);
    }

    /**
     * Scheduled right after each connect request is sent; cancelled by onConnectResult through
     * clearTimeoutHandler(3).
     */
    private void scheduleProcessTimeout() {
        synchronized (PROCESS_LOCK) {
            if (processTimeoutHandler != null) {
                processTimeoutHandler.removeMessages(3);
            } else {
                processTimeoutHandler =
                        new Handler(Looper.getMainLooper(), new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                if (msg != null && msg.what == 3) {
                                    HMSLog.e("HuaweiApiClientImpl", "In connect, process time out");
                                    // Only a request still pending after 3 s is failed; it moves
                                    // to state 1 and notifyConnectionFailed unbinds.
                                    if (connectionState.get() == 2) {
                                        setConnectionState(DISCONNECTED);
                                        notifyConnectionFailed();
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
            }
            // The boolean from sendEmptyMessageDelayed is only logged; a false result leaves the
            // request without a timeout.
            boolean result =
                    processTimeoutHandler.sendEmptyMessageDelayed(3, 3000L);
            HMSLog.d("HuaweiApiClientImpl", "sendEmptyMessageDelayed for onConnectionResult 3 seconds. the result is : "
                    + result);
        }
    }

    @Override
    public String getPackageName() {
        return this.context.getPackageName();
    }

    @Override
    public boolean innerIsConnected() {
        return connectionState.get() == 3
                || connectionState.get() == 4;
    }

    /**
     * onServiceConnected
     *
     * @param name    name
     * @param service service
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        HMSLog.i("HuaweiApiClientImpl", "HuaweiApiClientImpl Enter onServiceConnected.");
        // The bind timeout is cancelled first so it cannot fire while the binder is handled.
        clearTimeoutHandler(CONNECT_TIMEOUT_MSG);
        coreService = IAIDLInvoke.Stub.asInterface(service);
        // If asInterface yields null, the client unbinds and reports code 10 with a resolution
        // pending intent when the connect activity is alive.
        if (coreService == null) {
            HMSLog.e("HuaweiApiClientImpl", "In onServiceConnected, mCoreService must not be null.");
            unbindCoreService();
            setConnectionState(DISCONNECTED);
            if (connectionFailedListener != null) {
                PendingIntent pendingIntent = null;
                if (null != connectActivityRef && connectActivityRef.get() != null) {
                    Activity curActivity = connectActivityRef.get();
                    pendingIntent =
                            ApiAvailability.getInstance()
                                    .getResolutionPendingIntent(
                                            curActivity, 10);
                }
                ConnectionResult connectionResult =
                        new ConnectionResult(10, pendingIntent);
                connectionFailedListener.onConnectionFailed(connectionResult);
                this.connectionResult = connectionResult;
            }
            return;
        }
        // Still binding: the state moves to 2 and the connect request is sent with its 3 s
        // timeout.
        if (connectionState.get() == 5) {
            setConnectionState(2);
            sendConnectRequest();
            scheduleProcessTimeout();
            return;
        }
        // Already connected: the existing binding is kept.
        if (connectionState.get() == 3) {
            return;
        }
        // Any other state, such as 4 after disconnect during binding or 1 after the timeout,
        // releases the new binding.
        unbindCoreService();
    }

    /**
     * onServiceDisconnected
     *
     * @param name name
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        HMSLog.i("HuaweiApiClientImpl", "Enter onServiceDisconnected.");
        coreService = null;
        setConnectionState(DISCONNECTED);
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnectionSuspended(1);
        }
    }

    /**
     * The response is delivered through ConnectResultCallback on the main looper; callers schedule
     * the request timeout afterwards.
     */
    private void sendConnectRequest() {
        HMSLog.i("HuaweiApiClientImpl", "Enter sendConnectApiServceRequest.");
        PendingResult<ResolveResult<ConnectResp>> pendingResult = ConnectService.connect(this, buildConnectInfo());
        pendingResult.setResultCallback(new ConnectResultCallback());
    }

    /**
     * Only called from disconnect in state 3; the result reaches onDisconnectResult on the main
     * looper.
     */
    private void sendDisconnectRequest() {
        PendingResult<ResolveResult<DisconnectResp>> pendingResult = ConnectService.disconnect(this, buildDisconnectInfo());
        pendingResult.setResultCallback(new DisconnectResultCallback());
    }

    private void sendForceConnectRequest() {
        HMSLog.i("HuaweiApiClientImpl", "Enter sendForceConnectApiServceRequest.");
        PendingResult<ResolveResult<ConnectResp>> pendingResult = ConnectService.forceConnect(this, buildConnectInfo());
        pendingResult.setResultCallback(new ConnectResultCallback());
    }

    /**
     * The value is stored before signalling, so woken waiters read the new state; moves to 4 or 5
     * do not signal.
     */
    private void setConnectionState(int connectionState) {
        this.connectionState.set(connectionState);
        if (connectionState == DISCONNECTED
                || connectionState == 3
                || connectionState == 2) {
            // signalAll requires holding stateLock, so the lock is taken even when no thread is
            // waiting.
            stateLock.lock();
            try {
                stateCondition.signalAll();
            } finally {
                stateLock.unlock();
            }
        }
    }

    /**
     * The id is later passed to AutoLifecycleFragment.stopAutoManage by
     * disableLifeCycleManagement.
     */
    protected void setLifecycleManagerId(int id) {
        autoManageId = id;
    }

    /**
     * The map is stored, not copied; its keys drive API names, the minimum version and
     * post-processors.
     */
    public void setApiOptionsMap(Map<Api<?>, Api.ApiOptions> apiOptions) {
        this.apiOptionsMap = apiOptions;
    }

    /**
     * A null package signature is replaced by an empty string, so ConnectInfo always receives a
     * non-null signature.
     */
    private ConnectInfo buildConnectInfo() {
        PackageManagerHelper packageManagerHelper = new PackageManagerHelper(context);
        String packageName = context.getPackageName();
        String packageSign = packageManagerHelper.getPackageSignature(packageName);
        if (null == packageSign) {
            packageSign = "";
        }
        String realSubAppId = subAppInfo == null ? null : subAppInfo.getSubAppID();
        return new ConnectInfo(getApiNameList(), scopes, packageSign, realSubAppId);
    }

    @Override
    public List<String> getApiNameList() {
        List<String> apiNames = new ArrayList<>();
        if (apiOptionsMap != null) {
            for (Api<?> api : apiOptionsMap.keySet()) {
                apiNames.add(api.getName());
            }
        }
        return apiNames;
    }

    @Override
    public List<Scope> getScopes() {
        return this.scopes;
    }

    @Override
    public List<PermissionInfo> getPermissionInfos() {
        return this.permissionInfos;
    }

    /**
     * Getting context
     *
     * @return context
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppID() {
        return resolvedAppId;
    }

    @Override
    public String getCpID() {
        return cpId;
    }

    @Override
    public IAIDLInvoke getService() {
        return coreService;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public final SubAppInfo getSubAppInfo() {
        return subAppInfo;
    }

    @Override
    public String getTransportName() {
        return IPCTransport.class.getName();
    }

    /**
     * The binder field is cleared after unbinding, so the next connect binds again.
     */
    private void unbindCoreService() {
        Util.unBindServiceCatchException(context, this);
        coreService = null;
    }

    /**
     * Called from onConnectSuccess only when connect received an activity.
     */
    private void requestNotice() {
        if (noticeShown) {
            HMSLog.i("HuaweiApiClientImpl", "Connect notice has been shown.");
            return;
        }
        // Returns early unless getClientVersion reports 0.
        if (ApiAvailability.getInstance().getClientVersion(context) != 0) {
            return;
        }
        // call remote api
        PendingResult<ResolveResult<JosGetNoticeResp>> pendingResult = ConnectService.getNotice(this,
                0, "6.4.0.302");
        // The answer reaches NoticeResultCallback, which may start the notice activity.
        pendingResult.setResultCallback(new NoticeResultCallback());
    }

    public void setNoticeShown(boolean noticeShown) {
        this.noticeShown = noticeShown;
    }

    public void setScopes(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public void setPermissionInfos(List<PermissionInfo> permissionInfos) {
        this.permissionInfos = permissionInfos;
    }

    /**
     * Returns the highest version required by the configured APIs.
     *
     * @return highest required version, 0 if none is known
     */
    private int queryMaxApiVersion() {
        Map<Api<?>, Api.ApiOptions> apiOptionsMap = this.getApiOptionsMap();
        if (null == apiOptionsMap) {
            return 0;
        }

        int apiMaxVersion = 0;
        for (Api<?> api : apiOptionsMap.keySet()) {
            String apiName = api.getName();
            if (!TextUtils.isEmpty(apiName)) {
                // An API name missing from the version table adds nothing to the maximum.
                Integer version = ApiAvailability.getApiVersions().get(apiName);
                if (version != null && version > apiMaxVersion) {
                    apiMaxVersion = version;
                }
            }
        }
        return apiMaxVersion;
    }

    /**
     * Matches only the exact API name "HuaweiGame.API".
     */
    private boolean hasHuaweiGameApi() {
        boolean hasGameApi = false;
        if (this.apiOptionsMap != null) {
            for (Api<?> api : apiOptionsMap.keySet()) {
                if ("HuaweiGame.API".equals(api.getName())) {
                    hasGameApi = true;
                    break;
                }
            }
        }
        return hasGameApi;
    }


    /**
     * resolveMinVersion
     * Uses the configured HMS version if it is at least 20503000; otherwise the highest API version,
     * raised to at least 20503000 when the game API is used and to at least 20600000 otherwise.
     *
     * @return minimum HMS core version required to connect
     */
    private int resolveMinVersion() {
        final int GAME_INTERFACE_MIN_VERSION = 20503000;
        final int API_INTERFACE_MIN_VERSION = 20600000;

        int minVersion = Util.getHmsVersion(context);
        if (minVersion != 0 && minVersion >= GAME_INTERFACE_MIN_VERSION) {
            return minVersion;
        }

        // Example: with no configured version and a highest API version of 20400000, the result is
        // 20503000 if the game API is present and 20600000 otherwise; a configured 20700000 is
        // returned at once.
        minVersion = queryMaxApiVersion();
        if (hasHuaweiGameApi()) {
            minVersion = minVersion >= GAME_INTERFACE_MIN_VERSION ? minVersion : GAME_INTERFACE_MIN_VERSION;
        } else {
            minVersion = minVersion < API_INTERFACE_MIN_VERSION ? API_INTERFACE_MIN_VERSION : minVersion;
        }
        return minVersion;
    }

    /**
     * Completes every request with status 0 and never reads the response entity.
     */
    static class StatusPendingResult extends PendingResultImpl<Status, IMessageEntity> {
        public StatusPendingResult(ApiClient apiClient, String apiName, IMessageEntity reqEntity) {
            super(apiClient, apiName, reqEntity);
        }

        @Override
        public Status onComplete(IMessageEntity resEntity) {
            return new Status(0);
        }
    }

    /**
     * Returns a code at once and delivers the response later through callback; 0 only means the
     * call was handed to the binder.
     */
    public int asyncRequest(Bundle data, final String apiName, final int apiLevel,
                            final ResultCallback<BundleResult> callback) {
        HMSLog.i("HuaweiApiClientImpl", "Enter asyncRequest.");
        // Code 907135000 is returned for any null argument, before any state is read.
        if (data == null || apiName == null || callback == null) {
            HMSLog.e("HuaweiApiClientImpl", "arguments is invalid.");
            return 907135000;
        }

        // States 3 and 4 pass this check; any other state returns 907135003.
        if (!innerIsConnected()) {
            HMSLog.e("HuaweiApiClientImpl", "client is unConnect.");
            return 907135003;
        }

        // The codec for the body and header is looked up from the protocol of the request buffer.
        DataBuffer request = new DataBuffer(apiName, apiLevel);
        final com.huawei.hms.core.aidl.MessageCodec entity =
                com.huawei.hms.core.aidl.CodecLookup.find(request.getProtocol());
        request.setBody(data);

        // The header carries the app id, package name, SDK version number, session id and API
        // names, and is encoded into a new Bundle.
        com.huawei.hms.core.aidl.RequestHeader coreAgreement = new com.huawei.hms.core.aidl.RequestHeader(getAppID(), getPackageName(),
                60400302, getSessionId());
        coreAgreement.setApiNameList(getApiNameList());
        request.header = entity.encode(coreAgreement, new Bundle());

        try {
            // A RemoteException from the binder call returns 907135001, and the callback is then
            // not invoked.
            getService()
                    .asyncCall(
                            request,
                            new IAIDLCallback.Stub() {
                                @Override
                                public void call(DataBuffer response) {
                                    // The response header is decoded with the codec for the
                                    // response protocol, and its status code is paired with the
                                    // response body.
                                    if (response != null) {
                                        com.huawei.hms.core.aidl.MessageCodec entityResponse =
                                                com.huawei.hms.core.aidl.CodecLookup.find(response.getProtocol());
                                        com.huawei.hms.core.aidl.ResponseHeader coreAgrement =
                                                new com.huawei.hms.core.aidl.ResponseHeader();
                                        entityResponse.decode(response.header, coreAgrement);
                                        BundleResult res = new BundleResult(coreAgrement.getStatusCode(), response.getBody());
                                        HMSLog.i("HuaweiApiClientImpl", "Exit asyncRequest onResult");
                                        callback.onResult(res);
                                    } else {
                                        HMSLog.i("HuaweiApiClientImpl", "Exit asyncRequest onResult -1");
                                        // A null response still reaches the callback, with code -1
                                        // and no body.
                                        callback.onResult(
                                                new BundleResult(-1, null));
                                    }
                                }
                            });
        } catch (RemoteException e) {
            HMSLog.e("HuaweiApiClientImpl", "remote exception:" + e.getMessage());
            return 907135001;
        }

        return 0;
    }

    /**
     * Callback for a connect request; handles the result on the main thread.
     */
    private class ConnectResultCallback implements ResultCallback<ResolveResult<ConnectResp>> {
        @Override
        public void onResult(final ResolveResult<ConnectResp> result) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            onConnectResult(result);
                        }
                    });
        }
    }

    /**
     * Starts the notice activity only for a successful status with an intent and a response status
     * code of 0.
     */
    private class NoticeResultCallback implements ResultCallback<ResolveResult<JosGetNoticeResp>> {
        @Override
        public void onResult(ResolveResult<JosGetNoticeResp> result) {
            if (result != null && result.getStatus().isSuccess()) {
                JosGetNoticeResp resp = result.getValue();
                Intent intent = resp.getNoticeIntent();
                if (intent != null && resp.getStatusCode() == 0) {
                    HMSLog.i("HuaweiApiClientImpl", "get notice has intent.");
                    // requestNotice runs only when connectActivityRef is set, so the reference
                    // itself is non-null here.
                    Activity topActivity = connectActivityRef.get();
                    // Util.getValidActivity chooses between the connect activity and the last
                    // resumed one; if neither qualifies, nothing is shown.
                    Activity validActivity = Util.getValidActivity(topActivity, getActivity());
                    if (validActivity == null) {
                        HMSLog.e("HuaweiApiClientImpl", "showNotice no valid activity!");
                        return;
                    }
                    // The flag is set before the activity starts, so a later connect skips the
                    // notice request.
                    noticeShown = true;
                    validActivity.startActivity(intent);
                }
            }

        }
    }


    /**
     * Callback for a disconnect request; handles the result on the main thread.
     */
    private class DisconnectResultCallback implements ResultCallback<ResolveResult<DisconnectResp>> {
        @Override
        public void onResult(final ResolveResult<DisconnectResp> result) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            onDisconnectResult(result);
                        }
                    });
        }
    }
}
