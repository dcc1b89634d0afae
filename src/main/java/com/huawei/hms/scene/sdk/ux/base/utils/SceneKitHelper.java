/*
 * Wraps SceneKit initialization for an Activity so that update requests and failures are logged
 * instead of thrown. One shared instance, reached through getInstance, holds an initialized flag
 * that is set only after SceneKit reports success. initializeAsync and initializeSync both return
 * early once that flag is set. When SceneKit asks for an update, both start its intent for a
 * result under a fixed request code. The Activity must forward its onActivityResult here, so that
 * an accepted update leads to a second initialize call.
 */
package com.huawei.hms.scene.sdk.ux.base.utils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.scene.common.base.error.exception.ModuleException;
import com.huawei.hms.scene.common.base.error.exception.StateException;
import com.huawei.hms.scene.common.base.error.exception.UpdateNeededException;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.sdk.render.SceneKit;

/** SceneKit 小助手类, 供上层应用的 Activity 完成对 SceneKit 的初始化, 需要更新或初始化失败时不会抛异常 */
public class SceneKitHelper {
    private static final SubTagLogger logger = SubTagLogger.create("UXBase");

    /**
     * Tags the update activity so that onActivityResult can pick out its result; results under any
     * other code are ignored.
     */
    private static final int REQ_CODE_UPDATE_SCENEKIT = 10001;
    /**
     * Volatile so that a write made from the listener callback is seen by isInitialized callers on
     * other threads.
     */
    private volatile boolean initialized = false;

    public static SceneKitHelper getInstance() {
        return SingletonHolder.instance;
    }

    /** 异步初始化 SceneKit */
    public void initializeAsync(Activity activity) {
        // Returns at once only after an earlier success; the flag stays false while a previous
        // request is still pending.
        if(initialized) return;
        SceneKit.getInstance().init(activity, new SceneKit.OnInitEventListener() {
            @Override
            public void onUpdateNeeded(Intent intent) {
                logger.logInfo("SceneKit updating");
                // Nothing retries here; the retry happens only when the Activity passes the result
                // on to onActivityResult.
                activity.startActivityForResult(intent, REQ_CODE_UPDATE_SCENEKIT);
            }

            @Override
            public void onInitialized() {
                initialized = true;
                logger.logInfo("SceneKit initialized");
            }

            @Override
            public void onException(Exception e) {
                // Only logs, leaving the flag false so that a later call can try again.
                logger.logInfo("failed to initialize SceneKit: " + e.getMessage());
            }
        });
    }

    /** 判断 SceneKit 是否已经初始化成功 */
    public boolean isInitialized() { return initialized; }

    /** 同步初始化 SceneKit, 返回是否成功. 如果返回 false, 可能已启动更新, 可以再次尝试初始化 */
    public boolean initializeSync(Activity activity) {
        if(initialized) return true;

        try {
            // Blocking call; the flag is set only if it returns without throwing, so true is
            // returned.
            SceneKit.getInstance().initialize(activity);
            initialized = true;
            logger.logInfo("SceneKit initialized");
        } catch (UpdateNeededException e) {
            logger.logInfo("SceneKit updating");
            // Starting the update leaves the flag false, so this call returns false.
            activity.startActivityForResult(e.getIntent(), REQ_CODE_UPDATE_SCENEKIT);
        } catch (StateException | ModuleException e) {
            logger.logInfo("failed to initialize SceneKit: " + e.getMessage());
        }
        return initialized;
    }

    /** 处理主 Activity 从更新中返回时的事件. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes fall through untouched, so the Activity can pass every result here.
        if(requestCode == REQ_CODE_UPDATE_SCENEKIT) {
            if(resultCode == Activity.RESULT_OK){
                logger.logInfo("SceneKit updated, ready to initialize again");
                try {
                    // Retries only on RESULT_OK, using the Activity passed to this call.
                    SceneKit.getInstance().initialize(activity);
                    initialized = true;
                    logger.logInfo("SceneKit initialized");
                } catch (StateException | ModuleException e) {
                    logger.logInfo("failed to initialize SceneKit");
                }
            } else{
                logger.logInfo("failed to update SceneKit");
            }
        }
    }

    /** Singleton */
    private SceneKitHelper(){}

    private static final class SingletonHolder {
        /**
         * The holder class delays building the instance until the first getInstance call, and JVM
         * class initialization builds it only once.
         */
        private static final SceneKitHelper instance = new SceneKitHelper();
    }
}
