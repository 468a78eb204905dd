/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): base of Java modules; constants are exported to JS. */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
    public Map<String, Object> getConstants() {
        return null;
    }
}
