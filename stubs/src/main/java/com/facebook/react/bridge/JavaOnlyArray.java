/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): an array kept in Java. */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray implements WritableArray {
    private final ArrayList<Object> list = new ArrayList<>();

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) list.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) list.get(index)).doubleValue();
    }

    @Override
    public String getString(int index) {
        return (String) list.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) list.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) list.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return Arguments.typeOf(list.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : list) {
            result.add(Arguments.toJava(value));
        }
        return result;
    }

    /** The JS value at the index as it is stored. */
    Object get(int index) {
        return list.get(index);
    }

    /** Appends a JS value (null, Boolean, Double, String, map or array) as it is. */
    void add(Object value) {
        list.add(value);
    }

    @Override
    public void pushNull() {
        list.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        list.add(value);
    }

    @Override
    public void pushDouble(double value) {
        list.add(value);
    }

    @Override
    public void pushString(String value) {
        list.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        list.add(value);
    }

    @Override
    public void pushArray(ReadableArray value) {
        list.add(value);
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
