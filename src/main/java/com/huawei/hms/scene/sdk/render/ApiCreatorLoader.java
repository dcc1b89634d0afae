/*
 * Supplies the render module's API creator to the rest of the package as a process-wide singleton.
 * It answers two questions for its ModuleLoader base: whether the renderer must be reached
 * remotely, decided by probing the activity's class loader, and how to build the creator from a
 * given class loader. The creator is built reflectively with the Scene Kit properties packed into
 * a Bundle, then wrapped as an IRenderApiCreator proxy.
 */
package com.huawei.hms.scene.sdk.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.common.base.error.exception.StateException;
import com.huawei.hms.scene.sdk.loader.ModuleLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

class ApiCreatorLoader extends ModuleLoader {

  private ApiCreatorLoader() {
  }

  static ApiCreatorLoader getInstance() {
    return ApiCreatorLoaderHolder.instance;
  }

  @Override
  protected boolean shouldUseRemote(Context activityContext) {
    if (activityContext == null) {
      return true;
    }

    try {
      ClassLoader classLoader = activityContext.getClassLoader();
      classLoader.loadClass("com.huawei.hms.scene.api.impl.render.RenderApiCreator");
      return false;
    } catch (ClassNotFoundException e) {
      return true;
    }
  }

  @Override
  protected Object createApiCreator(ClassLoader classLoader, Context apkContext, Context activityContext) throws StateException {
    try {
      SceneKit.Property property = SceneKit.getInstance().getProperty();
      Bundle params = new Bundle();
      params.putString("appId", property.getName());
      params.putBoolean("useVulkan",
          property.getBackend().equals(SceneKit.Property.GraphicsBackend.VULKAN));
      // Without an activity context the render-package creator is loaded; with one, the
      // renderapi-package creator is used.
      String apiCreatorClsName = (activityContext == null ? "com.huawei.hms.scene.api.impl.render.RenderApiCreator"
          : "com.huawei.hms.scene.api.impl.renderapi.RenderApiCreator");
      Class<?> apiCreatorCls = classLoader.loadClass(apiCreatorClsName);
      Constructor<?> constructor = apiCreatorCls.getConstructor(Context.class, Context.class, Bundle.class);
      Object apiCreator = constructor.newInstance(apkContext, activityContext, params);
      // The object must be a Binder so Stub.asInterface can wrap it; anything else is reported
      // with the same code as reflection failures.
      if (!(apiCreator instanceof IBinder)) {
        throw new StateException(100001, "failed to reflect RenderApiCreator");
      }
      return IRenderApiCreator.Stub.asInterface((IBinder) apiCreator);
    } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
      throw new StateException(100001, "failed to reflect api creator");
    }
  }

  private static final class ApiCreatorLoaderHolder {
    @SuppressLint("StaticFieldLeak")
    private static final ApiCreatorLoader instance = new ApiCreatorLoader();
  }
}
