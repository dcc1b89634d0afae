package app.dynamic;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where each policy takes a module from, with the text module built into the app and no services
 * app (so no remote module): the local ones use the app's context, the remote-only one has none,
 * and a module that is nowhere gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextPolicyTest {

    @Test
    public void policiesChooseTheBuiltInModuleOrNone() {
        Context context = RuntimeEnvironment.getApplication();
        String builtIn = "huawei_module_mlkit_ocr";

        assertSame(context, new LocalFirstContextPolicy().getDynamicContext(context, builtIn));
        assertSame(context, new NewestVersionContextPolicy().getDynamicContext(context, builtIn));
        assertNull(new RemoteOnlyContextPolicy().getDynamicContext(context, builtIn));
        assertNull(new LocalFirstContextPolicy().getDynamicContext(context, "huawei_module_mlkit_label"));
    }
}
