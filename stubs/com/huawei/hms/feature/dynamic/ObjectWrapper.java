// Stand-in for the dynamic-module loader's object wrapper (com.huawei.hms.feature.dynamic): wraps an
// object for a module's delegate, which unwraps it. The modules run in the app's process here (see
// DynamicModule), so the object is handed over as it is.
package com.huawei.hms.feature.dynamic;

import android.os.Binder;
import android.os.IBinder;

public final class ObjectWrapper extends Binder implements IObjectWrapper {
    private final Object object;

    private ObjectWrapper(Object object) {
        this.object = object;
    }

    public static IObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    /**
     * The wrapped object, or null for anything not made by wrap.
     */
    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? ((ObjectWrapper) wrapper).object : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
