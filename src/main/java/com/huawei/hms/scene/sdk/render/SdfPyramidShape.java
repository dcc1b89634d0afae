/*
 * Wraps a native pyramid shape handle and reads or writes its edge value through a shape API
 * obtained once from the render module's creator. Wrappers are deduplicated by a singleton cache
 * keyed by handle, so the same handle always yields the same object. If the creator is missing or
 * fails, an error is logged and a default shape API is used instead.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultSdfPyramidShapeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.ISdfPyramidShapeApi;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * It is the implement of pyramid shape.
 */
public class SdfPyramidShape extends NativeHandle {

  private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

  private SdfPyramidShape(long handle) {
    super(handle);
  }

  static SdfPyramidShapeCache getCache() {
    return SdfPyramidShapeCache.SdfPyramidShapeCacheHolder.instance;
  }

  public float getEdge() {
    try {
      // Returns 0 when the remote call fails, which looks the same as a real edge of 0.
      return SdfPyramidShapeApiHolder.sdfPyramidShapeApi.getEdge(getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return 0;
  }

  public SdfPyramidShape setEdge(float v) {
    try {
      SdfPyramidShapeApiHolder.sdfPyramidShapeApi.setEdge(getHandle(), v);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  static class SdfPyramidShapeCache {
    /**
     * Entries are only added, never removed by this class, so a wrapper stays reachable once
     * created.
     */
    private final Map<Long, SdfPyramidShape> cache = new HashMap<Long, SdfPyramidShape>();

    private SdfPyramidShapeCache() {
    }

    SdfPyramidShape getOrCreate(long handle) {
      // The first call for handle 42 creates and stores a wrapper; later calls for 42 return that
      // same instance.
      if (cache.containsKey(handle)) {
        return cache.get(handle);
      } else {
        SdfPyramidShape shape = new SdfPyramidShape(handle);
        cache.put(handle, shape);
        return shape;
      }
    }

    private static final class SdfPyramidShapeCacheHolder {
      private static final SdfPyramidShapeCache instance = new SdfPyramidShapeCache();
    }
  }

  private static class SdfPyramidShapeApiHolder {
    private static final ISdfPyramidShapeApi sdfPyramidShapeApi;

    static {
      ISdfPyramidShapeApi api = null;
      IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
      if (apiCreator != null) {
        try {
          api = apiCreator.createSdfPyramidShapeApi();
        } catch (RemoteException e) {
          EmptyUtils.doNothing();
        }
      }
      if (api == null) {
        logger.logError("failed to create sdf pyramid shape api, SceneKit module is not ready");
        api = new DefaultSdfPyramidShapeApi();
      }
      sdfPyramidShapeApi = api;
    }
  }
}
