package com.smart.scan.os;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.lib.service.ServicesProvider;
import com.lib.service.services.IBaseService;

import java.util.Arrays;

/**
 * Starts the app's parts: the router with its route tables, then the services.
 */
public class AppInitializer {

    public static void init(Application application) {
        // The route tables are added by hand, before the router starts and looks up its own
        // services (autowiring, interceptors): the router's own group and the app's routes. No
        // annotation processor makes them in this build, and the router's scan of the installed
        // dex files does not find them on every host.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("ar", new AppRoutes());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        ARouter.init(application);

        ServicesProvider.registerAll();
        for (IBaseService service : Arrays.asList(
                ServicesProvider.getMainService(),
                ServicesProvider.getCountService(),
                ServicesProvider.getArMeasureService(),
                ServicesProvider.getVideoService(),
                ServicesProvider.getMapService(),
                ServicesProvider.getDownloadService())) {
            if (service != null) {
                service.init(application);
            }
        }
    }
}
