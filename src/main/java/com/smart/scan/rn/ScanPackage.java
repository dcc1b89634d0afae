/*
 * Supplies the one native module, ScanModule, for a given react context; RNActivity hands a new
 * instance of this package to each page's RN host.
 */
package com.smart.scan.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * The app's native modules for its RN pages: ScanModule.
 */
public class ScanPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Creates a new module on each call, so each page's context gets its own.
        return Collections.singletonList(new ScanModule(reactContext));
    }
}
