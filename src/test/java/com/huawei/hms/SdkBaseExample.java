package com.huawei.hms;

import android.content.Context;

import com.huawei.hmf.tasks.TasksBase;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ApiAvailability;
import com.huawei.hms.ml.grs.GrsUrlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import analytics.core.DeviceIdManager;
import analytics.core.GlobalConfig;
import analytics.core.InstDataConfig;
import analytics.core.ReportConfig;
import analytics.core.ReportFactory;
import app.analytics.ReportRecord;
import app.net.ssl.TrustedSocketFactory;
import config.OptionsProvider;
import grsserver.GrsServer;

/**
 * Uses the bundled mobile-services SDK base as a caller would, and prints what each part gives:
 * a task run in the background and awaited, a routed URL looked up through the routing-server
 * replacement and then from the cache, a telemetry event built into its upload record, a TLS socket
 * factory made from the bundled CA file, the options provider read from its JSON, and the
 * services client's availability check. Run it with: mvn test -Dtest=SdkBaseExample
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SdkBaseExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // Task API: a task on the background pool, awaited (off the main thread) with a timeout
        Task<String> task = TasksBase.callInBackground(() -> "computed on " + Thread.currentThread().getName());
        System.out.println("task: " + TasksBase.await(task, 5, TimeUnit.SECONDS));

        // Routing: the routing server's address is a setting; the answer is cached
        GrsServer grs = GrsServer.start(0);
        context.getSharedPreferences("grs_settings", Context.MODE_PRIVATE).edit()
                .putString("grs_server_url", grs.getUrl()).commit();
        System.out.println("routed ML roots: " + GrsUrlHelper.getRootUrls(context, false));
        grs.stop();
        System.out.println("routed ML roots, server stopped (cache): "
                + GrsUrlHelper.getRootUrls(GrsUrlHelper.newClientForCountry(context, "US")));

        // Telemetry: one event built into its upload record for an instance with an enabled config
        DeviceIdManager.getInstance().initContext(context);
        ReportConfig oper = new ReportConfig();
        oper.setEnabled(true);
        oper.getOptions().appSecret = "example-secret";
        InstDataConfig instance = new InstDataConfig("example");
        instance.setOperConfig(oper);
        GlobalConfig.getInstance().instConfigs.put("example", instance);
        ReportRecord event = new ReportRecord("open", "oper", "{\"screen\":\"home\"}",
                String.valueOf(System.currentTimeMillis()), false, "app");
        System.out.println("upload record: " + ReportFactory.buildUploadData(
                Collections.singletonList(event), "example", "oper", "", "").toJson().toString(2));

        // TLS: a socket factory from the bundled CA file, and the restrictions on its sockets
        try (InputStream ca = context.getAssets().open("ssl_ca_store.p12");
             ServerSocket server = new ServerSocket(0)) {
            TrustedSocketFactory factory = new TrustedSocketFactory(ca, "");
            try (SSLSocket socket = (SSLSocket) factory.createSocket("127.0.0.1", server.getLocalPort())) {
                System.out.println("TLS protocols: " + Arrays.toString(socket.getEnabledProtocols()));
                System.out.println("TLS suites: " + socket.getEnabledCipherSuites().length + " forward-secret AEAD");
            }
        }

        // Config: the options provider over agconnect-services.json
        OptionsProvider options = OptionsProvider.getInstance(context);
        System.out.println("options: region=" + options.getString("region")
                + " client/package_name=" + options.getString("client/package_name"));

        // Services client: this device has no services app, so the availability code is 1
        int code = ApiAvailability.getInstance().getAvailabilityCode(context);
        System.out.println("services app availability: " + code + " ("
                + ApiAvailability.getInstance().getErrorString(code) + ")");
    }
}
