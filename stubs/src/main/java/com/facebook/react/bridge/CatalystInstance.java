/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): the host's JS side, which offers its JS modules. */
package com.facebook.react.bridge;

public interface CatalystInstance {
    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);
}
