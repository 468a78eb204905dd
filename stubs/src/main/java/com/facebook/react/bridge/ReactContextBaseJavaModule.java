/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): a module built with the application context. */
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
