/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): a module JS reaches by its name. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
