package com.melnetra;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaMethodInvoker;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start: does React Native's part on Robolectric's Android, and no more. It creates the
 * package, its modules and view managers, a NativeMapView with its props, and calls module methods
 * by name with the JSON arguments JS would send, printing every device event the JS side receives.
 * Run with: mvn -q test -Dtest=ArcgisMapExample
 */
@RunWith(RobolectricTestRunner.class)
public class ArcgisMapExample {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void run() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The JS side: it prints each device event it receives.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (eventName, data) -> System.out.println("JS <- " + eventName + " " + data);
        reactContext.initializeWithInstance(new CatalystInstance() {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsInterface.cast(emitter);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext.onHostResume(activity);

        // React Native creates the native modules first, then the view managers.
        ArcgisMapPackage arcgisMapPackage = new ArcgisMapPackage();
        List<NativeModule> modules = arcgisMapPackage.createNativeModules(reactContext);
        List<ViewManager> viewManagers = arcgisMapPackage.createViewManagers(reactContext);
        NativeModule mapModule = modules.get(0);
        ViewManager mapViewManager = viewManagers.get(0);

        View mapView = mapViewManager.createView(new ThemedReactContext(reactContext, activity));
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1080, 1920);
        System.out.println("JS -> <NativeMapView id=\"map1\" spatialReference={{wkid: 4326}} />");
        mapViewManager.updateProperties(mapView,
                (ReadableMap) JavaMethodInvoker.fromJson("{\"id\": \"map1\", \"spatialReference\": {\"wkid\": 4326}}"));

        call(mapModule, "addPointMarker", "[\"map1\", {\"id\": \"p1\", \"geometry\": {\"lat\": 28.19, \"lng\": 112.97},"
                + " \"spatialReference\": {\"wkid\": 4326}, \"style\": {\"size\": 12, \"color\": \"#FF0000\"}}]");
        call(mapModule, "setViewpoint", "[\"map1\", {\"id\": \"vp1\", \"targetGeometry\": {\"x\": 112.97, \"y\": 28.19,"
                + " \"spatialReference\": {\"wkid\": 4326}}, \"targetScale\": 50000}]");
        call(mapModule, "getCurrentViewPointExtent", "[\"map1\"]");
        call(mapModule, "calculatePath", "[{\"id\": \"path1\", \"type\": 1, \"disUnit\": 3,"
                + " \"spatialReference\": {\"wkid\": 4326},"
                + " \"geometry\": [{\"lat\": 28.19, \"lng\": 112.97}, {\"lat\": 28.23, \"lng\": 113.08}]}]");
    }

    private static void call(NativeModule module, String method, String jsonArgs) {
        System.out.println("JS -> " + module.getName() + "." + method + jsonArgs);
        JavaMethodInvoker.invoke(module, method, jsonArgs, null);
    }
}
