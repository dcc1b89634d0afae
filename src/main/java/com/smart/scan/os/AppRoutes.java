/*
 * Fills the router's table for group "ar" with two activity routes and their typed parameters.
 * AppInitializer registers this table by hand before the router starts.
 */
package com.smart.scan.os;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.smart.scan.MainActivity;
import com.smart.scan.camera.CameraActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's routes of group "ar", as declared by the @Route annotations.
 */
public class AppRoutes implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each route's parameter map pairs an extra's key with the ordinal of its TypeKind. The
        // router uses these ordinals to read the extras; here every one is a string.
        Map<String, Integer> mainParams = new HashMap<>();
        mainParams.put(MainActivity.CMD_KEY, TypeKind.STRING.ordinal());
        // The key in atlas and the path passed to build must match the path that callers navigate
        // to.
        atlas.put("/ar/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class,
                "/ar/activity/main", "ar", mainParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> cameraParams = new HashMap<>();
        cameraParams.put(CameraActivity.KEY_TYPE, TypeKind.STRING.ordinal());
        cameraParams.put(CameraActivity.KEY_FEATURE_NAME, TypeKind.STRING.ordinal());
        cameraParams.put(CameraActivity.KEY_GROUP, TypeKind.STRING.ordinal());
        atlas.put("/ar/activity/camera", RouteMeta.build(RouteType.ACTIVITY, CameraActivity.class,
                "/ar/activity/camera", "ar", cameraParams, -1, Integer.MIN_VALUE));
    }
}
