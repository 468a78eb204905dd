/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): the JS type of a map or array value. */
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
