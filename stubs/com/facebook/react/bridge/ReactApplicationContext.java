// Stand-in for React Native's ReactApplicationContext (the RN runtime does not load here): the
// application's context as the native modules see it, with the JavaScript modules the native side
// may call (here only the device event emitter, through the stand-in bridge CatalystInstance).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {

    private CatalystInstance catalystInstance;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    void initializeWithInstance(CatalystInstance instance) {
        catalystInstance = instance;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return catalystInstance.getJSModule(type);
    }
}
