/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): the host's call of a module's @ReactMethod by name, with the arguments JS sent. */
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

public class JavaMethodInvoker {
    /**
     * Calls the module's @ReactMethod (private ones too) with the arguments as the bridge receives
     * them from JS, a JSON array; the promise goes last when it takes one.
     */
    public static void invoke(NativeModule module, String methodName, String jsonArgs, Promise promise) {
        JavaOnlyArray args = (JavaOnlyArray) fromJson(jsonArgs);
        Method method = null;
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException(module.getName() + " has no @ReactMethod " + methodName);
        }
        Class<?>[] types = method.getParameterTypes();
        int jsCount = types.length;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                if (i != types.length - 1) {
                    throw new RuntimeException("Promise must be used as last parameter only");
                }
                jsCount--;
            }
        }
        int argCount = args == null ? 0 : args.size();
        if (argCount != jsCount) {
            throw new IllegalArgumentException(module.getName() + "." + methodName + " got " + argCount
                    + " arguments, expected " + jsCount);
        }
        Object[] values = new Object[types.length];
        for (int i = 0; i < jsCount; i++) {
            values[i] = fromJs(args.get(i), types[i]);
        }
        if (jsCount < types.length) {
            values[jsCount] = promise;
        }
        method.setAccessible(true);
        invokeMethod(method, module, values);
    }

    /** Reads JSON sent by JS into the bridge's maps and arrays; numbers become Double. */
    public static Object fromJson(String json) {
        try {
            return fromJsonValue(new JSONArray("[" + json + "]").get(0));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not JSON: " + json, e);
        }
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JavaOnlyMap map = new JavaOnlyMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJsonValue(object.get(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JavaOnlyArray list = new JavaOnlyArray();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** Converts a JS value (numbers are Double) to a Java parameter type. */
    public static Object fromJs(Object value, Class<?> type) {
        if (value == null && !type.isPrimitive()) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return (Boolean) value;
        } else if (type == String.class || type == ReadableMap.class || type == ReadableArray.class) {
            return type.cast(value);
        }
        throw new IllegalArgumentException("Unsupported JS argument type " + type.getName());
    }

    /** Invokes the method, rethrowing what it threw. */
    public static Object invokeMethod(Method method, Object target, Object... values) {
        try {
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException("Could not invoke " + method.getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not invoke " + method.getName(), e);
        }
    }
}
