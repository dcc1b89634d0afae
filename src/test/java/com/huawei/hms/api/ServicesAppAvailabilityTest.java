/*
 * Checks how the services client reports a missing services app: through the availability helpers,
 * the API check task, the resolution intent and a client connect. It also checks how a package
 * that has the services app's name but a foreign signature is judged. Each test works on its own
 * Robolectric application, and only the last one installs a package.
 */
package com.huawei.hms.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.api.AvailabilityException;
import com.huawei.hms.update.note.NotInstalledHmsResolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The services-app client on a device without the services app (Robolectric installs none), and
 * the signature check on a package that takes the services app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAppAvailabilityTest {

    @Test
    public void missingServicesAppAnswersNotInstalled() {
        Application app = RuntimeEnvironment.getApplication();

        // Both the static check against apiVersion30000000 and ApiAvailability answer 1, the
        // not-installed code.
        assertEquals(1, HuaweiMobileServicesUtil.checkHmsAvailability(app, ApiAvailability.apiVersion30000000));
        assertEquals(1, ApiAvailability.getInstance().getAvailabilityCode(app));
    }

    @Test
    public void apiCheckWithoutServicesAppFailsItsTask() {
        Task<Void> check = ApiAvailability.getInstance()
                .checkApisAvailability(new HuaweiApi<>(RuntimeEnvironment.getApplication()));

        // The check task is already complete when it is returned, failed with an
        // AvailabilityException.
        assertTrue(check.isComplete());
        assertTrue(check.getException() instanceof AvailabilityException);
    }

    @Test
    public void notInstalledIsResolvedByTheInstallScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiAvailability availability = ApiAvailability.getInstance();

        assertEquals("SERVICE_MISSING", availability.getErrorString(1));
        // Code 1 counts as user-resolvable. Its resolve intent opens BridgeActivity, which an
        // extra tells to delegate to NotInstalledHmsResolution.
        assertTrue(availability.isUserResolvable(1));
        Intent resolution = availability.getResolveIntent(activity, 1);
        assertEquals(BridgeActivity.class.getName(), resolution.getComponent().getClassName());
        assertEquals(NotInstalledHmsResolution.class.getName(),
                resolution.getStringExtra(BridgeActivity.EXTRA_DELEGATE_CLASS_NAME));
    }

    @Test
    public void connectWithoutServicesAppFailsWithNotInstalledAndBindsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuaweiApiClientImpl client = new HuaweiApiClientImpl(app);
        final List<ConnectionResult> failures = new ArrayList<>();
        client.registerConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                failures.add(result);
            }
        });

        // With no services app, connect reports the failure to the listener synchronously, exactly
        // once.
        client.connect(activity);

        assertEquals(1, failures.size());
        assertEquals(1, failures.get(0).getErrorCode());
        assertFalse(client.isConnecting());
        // The same code 1 is kept per API, as shown here for the ID API.
        assertEquals(1, client.getConnectionResult(new Api<>(ApiAvailability.huaweiIdApi)).getErrorCode());
        // No service binding is attempted.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void servicesAppNameWithForeignSignatureIsSpoofed() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = ApiAvailability.hwidPackageName;
        packageInfo.versionCode = ApiAvailability.apiVersion30000000;
        // Name and version match what the check asks for; only these signature bytes are foreign.
        packageInfo.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = ApiAvailability.hwidPackageName;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);

        // The answer is 9 here instead of 1: the package is found, but its signature is not
        // accepted.
        assertEquals(9, HuaweiMobileServicesUtil.checkHmsAvailability(app, ApiAvailability.apiVersion30000000));
    }
}
