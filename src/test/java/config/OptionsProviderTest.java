/*
 * Checks the options provider for a top-level key, a nested key, a missing nested key, and a path
 * that continues below a plain string value.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's options provider reads the bundled agconnect-services.json by '/'-separated paths.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsProviderTest {

    @Test
    public void readsTopLevelAndNestedKeysOfTheBundledJson() {
        OptionsProvider options = OptionsProvider.getInstance(RuntimeEnvironment.getApplication());

        assertEquals("CN", options.getString("region"));
        assertEquals("com.smart.scan", options.getString("client/package_name"));
        assertNull(options.getString("client/no_such_key"));
        // "region" holds a string, so a path below it gives null.
        assertNull(options.getString("region/no_such_key"));
    }
}
