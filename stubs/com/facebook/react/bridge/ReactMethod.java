// Stand-in for React Native's ReactMethod (the react-native AAR needs its native libraries at run
// time, which do not load on this JVM): marks the methods of a native module that the pages'
// JavaScript may call by name. Kept at run time so the stand-in bridge (CatalystInstance) finds them.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
