/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): a view manager creates views and sets their @ReactProp props. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.JavaMethodInvoker;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public abstract class ViewManager<T extends View> extends BaseJavaModule {
    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Calls the @ReactProp setter of each prop, in the order the props come; unknown props are skipped. */
    public void updateProperties(T view, ReadableMap props) {
        Iterator<Map.Entry<String, Object>> entries = props.getEntryIterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            Method setter = findSetter(entry.getKey());
            if (setter == null) {
                continue;
            }
            Class<?> type = setter.getParameterTypes()[1];
            Object value = entry.getValue();
            if (value == null && type.isPrimitive()) {
                // A removed prop resets a primitive to its default, false or 0.
                value = type == boolean.class ? Boolean.FALSE : (Object) 0.0;
            }
            JavaMethodInvoker.invokeMethod(setter, this, view, JavaMethodInvoker.fromJs(value, type));
        }
    }

    private Method findSetter(String propName) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName) && method.getParameterTypes().length == 2) {
                return method;
            }
        }
        return null;
    }
}
