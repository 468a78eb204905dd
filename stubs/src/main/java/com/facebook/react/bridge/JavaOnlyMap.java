/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): a map kept in Java, in insertion order. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps JS values in insertion order, with nested maps and arrays turned into HashMap and
 * ArrayList by toHashMap. putInt stores the int as a Double, as JS numbers are, so after
 * putInt("n", 3) getType reports Number and getInt reads 3.0 back as 3.
 */
public class JavaOnlyMap implements WritableMap {
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return map.containsKey(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) map.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) map.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) map.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) map.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) map.get(name);
    }

    @Override
    public ReadableType getType(String name) {
        return Arguments.typeOf(map.get(name));
    }

    @Override
    public Iterator<Map.Entry<String, Object>> getEntryIterator() {
        return map.entrySet().iterator();
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), Arguments.toJava(entry.getValue()));
        }
        return result;
    }

    /** Stores a JS value (null, Boolean, Double, String, map or array) as it is. */
    void put(String key, Object value) {
        map.put(key, value);
    }

    @Override
    public void putNull(String key) {
        map.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        map.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        map.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        map.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        map.put(key, value);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
