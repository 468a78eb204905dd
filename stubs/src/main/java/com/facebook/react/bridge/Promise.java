/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): the JS promise a module method settles. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
