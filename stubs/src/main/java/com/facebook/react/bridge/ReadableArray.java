/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): a JS array handed to Java. */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    boolean getBoolean(int index);

    double getDouble(int index);

    String getString(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    ReadableType getType(int index);

    ArrayList<Object> toArrayList();
}
