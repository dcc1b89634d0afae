// Stand-in for React Native's bridge instance (CatalystInstance). RN's runtime (its JavaScript
// engine and native maps, in the react-native AAR's native libraries) does not load on this JVM,
// so this plain host takes its place: it registers the native modules of the packages it is given,
// calls a module's @ReactMethod by name as a page's `NativeModules.<Module>.<method>(json)` would,
// and keeps the events the native side emits to JavaScript for whoever plays the page. Calls run
// on the caller's thread (RN runs them on its native-modules thread).
package com.facebook.react.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalystInstance {

    /** An event the native side sent to JavaScript. */
    public static class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public CatalystInstance(ReactApplicationContext context, List<ReactPackage> packages) {
        context.initializeWithInstance(this);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    /**
     * Calls the module's @ReactMethod of that name with the page's JSON argument and its promise.
     *
     * @throws IllegalArgumentException for a module or method JavaScript cannot reach
     */
    public void invoke(String moduleName, String methodName, String json, Promise promise) {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                try {
                    method.invoke(module, json, promise);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
            }
        }
        throw new IllegalArgumentException("no method " + moduleName + "." + methodName);
    }

    @SuppressWarnings("unchecked")
    <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        if (type != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("no JavaScript module " + type.getName());
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> events.add(new Event(name, data));
        return (T) emitter;
    }

    /** The events emitted to JavaScript so far, oldest first. */
    public List<Event> getEmittedEvents() {
        return new ArrayList<>(events);
    }
}
