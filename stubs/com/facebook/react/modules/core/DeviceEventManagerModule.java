// Stand-in for React Native's DeviceEventManagerModule: only its JavaScript-side emitter, through
// which the native side sends events to the page.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
