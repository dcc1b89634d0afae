package com.smart.scan.os;

import android.app.Application;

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
        ARouter.init(application);
        // The route tables are added here by hand: the router's own group (its autowiring
        // service) and the app's routes. No annotation processor makes them in this build, and
        // the router's scan of the installed dex files does not find them on every host.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(new AppRoutes());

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
