// Stand-in for React Native's JavaScriptModule: an interface the native side calls into
// JavaScript through.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
