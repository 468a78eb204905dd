/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): marker of interfaces implemented by the JS side. */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
