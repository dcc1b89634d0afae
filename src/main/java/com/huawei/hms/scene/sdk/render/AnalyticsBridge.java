/*
 * Forwards timing records of public API calls to an analytics interface fetched from the render
 * module's API creator. Two nested holder classes build the bridge singleton and that interface
 * lazily, on first use, through the JVM's class-initialisation rules. If no creator is loaded or
 * creation fails, an error is logged and a default analytics implementation is used instead.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultAnalyticsApi;
import com.huawei.hms.scene.api.render.IAnalyticsApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

class AnalyticsBridge {

  private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

  static AnalyticsBridge getInstance() {
    return AnalyticsBridgeHolder.instance;
  }

  /**
   * Any remote failure is dropped, so reporting can never disturb the caller whose call is being
   * measured.
   */
  void sendApiCall(String apiName, int version, long beginTime, long endTime) {
    try {
      AnalyticsApiHolder.api.apiCall(apiName, version, beginTime, endTime);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
  }

  static final class AnalyticsBridgeHolder {
    static final AnalyticsBridge instance = new AnalyticsBridge();
  }

  static final class AnalyticsApiHolder {
    static final IAnalyticsApi api;

    static {
      IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
      IAnalyticsApi analyticsApi = null;
      if (apiCreator != null) {
        try {
          analyticsApi = apiCreator.createAnalyticsApi();
        } catch (RemoteException e) {
          EmptyUtils.doNothing();
        }
      }
      if (analyticsApi == null) {
        logger.logError("failed to create kit api, SceneKit module is not ready");
        analyticsApi = new DefaultAnalyticsApi();
      }
      api = analyticsApi;
    }
  }
}
