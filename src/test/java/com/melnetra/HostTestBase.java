package com.melnetra;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaMethodInvoker;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.melnetra.view.MapViewContanier;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Does React Native's part for the tests: the package, its modules and views, and a JS side that records events. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class HostTestBase {
    protected static final String SR = "'spatialReference': {'wkid': 4326}";
    /** A WMTS capabilities document with one layer, "roads", as a layer url. */
    protected static final String WMTS = "'" + HostTestBase.class.getResource("/views/wmts.xml") + "'";
    /** Device events received by the JS side, in order: {name, data}. */
    protected final List<Object[]> events = new ArrayList<>();
    protected ReactApplicationContext reactContext;
    protected Activity activity;
    protected ArcgisMapPackage arcgisMapPackage;
    protected List<NativeModule> modules;
    protected List<ViewManager> viewManagers;
    private final List<HttpServer> servers = new ArrayList<>();
    private final Boolean debug = Constans.isDebug;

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

    @After
    public void stopHost() {
        Constans.isDebug = debug;
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    /** Starts a local HTTP server (stopped after the test) and returns its base URL. */
    protected String serve(String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort();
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

    /** The MapView of a NativeMapView with the given id in wkid 4326. */
    protected MapView mapView(String id) {
        return ((MapViewContanier) createView(0, "{'id': '" + id + "', " + SR + "}")).getMapView();
    }

    /** Map units per pixel in degrees at this scale: scale x 0.0254 / 96 metres, over 111319.49 metres a degree. */
    protected static double degreesPerPixel(double scale) {
        return scale * 0.0254 / 96 / 111319.49;
    }

    /** Presses at (x, y) for the given time, then waits until the gesture detector has reported. */
    protected static void press(MapView map, int x, int y, long millis) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_UP ? 1000 : millis));
        }
    }

    /** "id Class uri" of each layer. */
    protected static List<String> describe(LayerList layers) {
        List<String> list = new ArrayList<>();
        for (Layer layer : layers) {
            list.add(layer.getId() + " " + layer.getClass().getSimpleName() + " " + layer.getUri());
        }
        return list;
    }

    /** The graphics of all overlays carrying this marker id, in order. */
    protected static List<Graphic> graphics(MapView map, String id) {
        List<Graphic> list = new ArrayList<>();
        for (GraphicsOverlay overlay : map.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                if (id.equals(graphic.getAttributes().get("ATTR_ID"))) {
                    list.add(graphic);
                }
            }
        }
        return list;
    }

    protected static Graphic graphic(MapView map, String id) {
        List<Graphic> list = graphics(map, id);
        assertEquals("graphics with id " + id, 1, list.size());
        return list.get(0);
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

    /** The one hit of the one layer click event received under this name. */
    protected ReadableMap onlyHit(String name) {
        List<Object> clicked = events(name);
        assertEquals(1, clicked.size());
        ReadableArray hits = (ReadableArray) clicked.get(0);
        assertEquals(1, hits.size());
        return hits.getMap(0);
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
