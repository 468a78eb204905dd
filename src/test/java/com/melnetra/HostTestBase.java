package com.melnetra;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaMethodInvoker;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Does React Native's part for the tests: the package, its modules and views, and a JS side that records events. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class HostTestBase {
    /** Device events received by the JS side, in order: {name, data}. */
    protected final List<Object[]> events = new ArrayList<>();
    protected ReactApplicationContext reactContext;
    protected Activity activity;
    protected ArcgisMapPackage arcgisMapPackage;
    protected List<NativeModule> modules;
    protected List<ViewManager> viewManagers;

    @Before
    public void startHost() {
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> events.add(new Object[]{name, data});
        reactContext.initializeWithInstance(new CatalystInstance() {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(emitter);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext.onHostResume(activity);
        arcgisMapPackage = new ArcgisMapPackage();
        modules = arcgisMapPackage.createNativeModules(reactContext);
        viewManagers = arcgisMapPackage.createViewManagers(reactContext);
    }

    /** Creates a laid-out 1000x800 view through the view manager and sets its props (JSON). */
    protected View createView(int managerIndex, String propsJson) {
        ViewManager manager = viewManagers.get(managerIndex);
        View view = manager.createView(new ThemedReactContext(reactContext, activity));
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 800);
        manager.updateProperties(view, (ReadableMap) JavaMethodInvoker.fromJson(propsJson));
        return view;
    }

    /** A NativeMapView with the given id in wkid 4326. */
    protected View mapView(String id) {
        return createView(0, "{\"id\": \"" + id + "\", \"spatialReference\": {\"wkid\": 4326}}");
    }

    /** Calls ArcgisMapModule's method as JS does, with a JSON array of arguments. */
    protected JsPromise call(String method, String jsonArgs) {
        return callModule(0, method, jsonArgs);
    }

    /** Calls CommonModule's method as JS does. */
    protected JsPromise callCommon(String method, String jsonArgs) {
        return callModule(1, method, jsonArgs);
    }

    private JsPromise callModule(int index, String method, String jsonArgs) {
        JsPromise promise = new JsPromise();
        JavaMethodInvoker.invoke(modules.get(index), method, jsonArgs, promise);
        return promise;
    }

    /** Data of the events received under this name, in order. */
    protected List<Object> events(String name) {
        List<Object> list = new ArrayList<>();
        for (Object[] event : events) {
            if (event[0].equals(name)) {
                list.add(event[1]);
            }
        }
        return list;
    }

    /** Data of the last event received under this name, or null. */
    protected Object lastEvent(String name) {
        List<Object> list = events(name);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** What JS's promise got: settled, value, or rejection code and message. */
    protected static class JsPromise implements Promise {
        public boolean settled;
        public Object value;
        public String rejectCode;
        public String rejectMessage;

        @Override
        public void resolve(Object value) {
            settled = true;
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            settled = true;
            rejectCode = code;
            rejectMessage = message;
        }
    }
}
