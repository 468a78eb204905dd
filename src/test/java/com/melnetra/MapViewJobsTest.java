/*
 * Tests 2D map views through the package's view managers and ArcgisMapModule, driving them as JS
 * would. A NativeMapView is created from props, and the module's methods are then called by map
 * id. Results are read from the recorded JS events or straight from the MapView. Expected extents
 * and scales are derived from the 1000x800 layout that createView gives every view. Calls that
 * name an unknown or removed map are expected to report through OnException rather than throw.
 */
package com.melnetra;

import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.facebook.react.bridge.JavaMethodInvoker;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.melnetra.view.MapViewContanier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 6-9, 16, 20-25 and 28 on 2D map views, driven as JS drives them. */
public class MapViewJobsTest extends HostTestBase {
    /** Metres per pixel at scale 1:1 (96 dpi). */
    private static final double M_PER_PX = 0.0254 / 96;

    /**
     * Event data arrives from the emitter as a ReadableMap.
     */
    private static ReadableMap data(Object event) {
        return (ReadableMap) event;
    }

    /**
     * Fields such as Viewpoint and Extent carry JSON text, which this parses.
     */
    private static JSONObject json(Object event, String key) throws Exception {
        return new JSONObject(data(event).getString(key));
    }

    /**
     * Ids of the events under this name, in the order they arrived.
     */
    private List<String> ids(String eventName) {
        return events(eventName).stream().map(event -> data(event).getString("id")).collect(Collectors.toList());
    }

    /**
     * A centre-and-scale viewpoint, so its target is a Point and its scale and rotation can be
     * read.
     */
    private static Viewpoint vp(MapView mapView) {
        return mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
    }

    /**
     * Calls onRotate on the map's default touch listener with a move at the view centre (500,400).
     * The returned flag says whether the gesture was accepted; tests expect false while rotation
     * is disabled.
     */
    private static boolean rotate(MapView mapView, double angle) {
        DefaultMapViewOnTouchListener listener = (DefaultMapViewOnTouchListener) shadowOf(mapView).getOnTouchListener();
        return listener.onRotate(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, 400, 0), angle);
    }

    /**
     * A targetGeometry point in wkid 4326, with a target scale, as a JSON fragment.
     */
    private static String centre(double x, double y, double scale) {
        return "'targetGeometry': {'x': " + x + ", 'y': " + y + ", " + SR + "}, 'targetScale': " + scale;
    }

    @Test
    public void packageWiresBothViewManagersToTheModuleInEitherCreationOrder() {
        // The host makes the modules first (as all other tests show); here view managers come first, and a scene view.
        ArcgisMapPackage late = new ArcgisMapPackage();
        List<ViewManager> managers = late.createViewManagers(reactContext);
        List<NativeModule> lateModules = late.createNativeModules(reactContext);
        String[] props = {"{\"id\": \"pk-m2\", \"spatialReference\": {\"wkid\": 4326}}", "{\"id\": \"pk-s2\"}"};
        // Counts down, so the scene view (i = 1) is created before the map view; both send
        // OnMapViewReady in that order.
        for (int i = 1; i >= 0; i--) {
            View view = managers.get(i).createView(new ThemedReactContext(reactContext, activity));
            managers.get(i).updateProperties(view, (ReadableMap) JavaMethodInvoker.fromJson(props[i]));
        }
        assertEquals(Arrays.asList("pk-s2", "pk-m2"), ids("OnMapViewReady"));
        // The late views are found by the late module's delegate, not by the first module's.
        JavaMethodInvoker.invoke(lateModules.get(0), "getCurrentViewPointExtent", "[\"pk-m2\"]", null);
        assertEquals(Arrays.asList("pk-m2"), ids("CurrentViewPointExtent"));
        call("getCurrentViewPointExtent", "['pk-m2']");
        // The first package's module does not know pk-m2, so it reports the method name through
        // OnException.
        assertEquals("getCurrentViewPointExtent", data(lastEvent("OnException")).getString("method"));
    }

    @Test
    public void mapViewPropsSendReadyThenEveryViewpointChange() throws Exception {
        MapView mapView = ((MapViewContanier) createView(0, "{'id': 'mv-2', 'spatialReference': {'wkid': 3857}, 'rotationEnabled': true}"))
                .getMapView();
        assertEquals(Arrays.asList("mv-2"), ids("OnMapViewReady"));
        // Setting props sends only the ready event; no viewpoint change yet.
        assertTrue(events("OnViewpointChanged").isEmpty());

        call("setViewpoint", "['mv-2', {'targetGeometry': {'x': 12000000, 'y': 3000000, 'spatialReference': {'wkid': 3857}},"
                + " 'targetScale': 100000}]");
        Object changed = lastEvent("OnViewpointChanged");
        assertEquals("mv-2", data(changed).getString("id"));
        assertEquals(100000, json(changed, "Viewpoint").getDouble("scale"), 1e-6);
        // 100000 x 0.0254 / 96 gives about 26.458 m per pixel.
        double metresPerPixel = 100000 * M_PER_PX;
        // xmin lies 500 px left of the centre, about 12,000,000 - 13,229.17 = 11,986,770.83. ymax
        // lies 400 px above it, about 3,010,583.33.
        assertEquals(12000000 - 500 * metresPerPixel, json(changed, "Extent").getDouble("xmin"), 1e-6);
        assertEquals(3000000 + 400 * metresPerPixel, json(changed, "Extent").getDouble("ymax"), 1e-6);
        // ScreenPoint is the view centre.
        assertEquals("{\"x\":500,\"y\":400}", data(changed).getString("ScreenPoint"));

        // rotationEnabled lets a rotate gesture turn the map: one more change.
        assertTrue(rotate(mapView, 20));
        assertEquals(2, events("OnViewpointChanged").size());
        // The rotation fired by the gesture is reported as 20 degrees.
        assertEquals(20, json(lastEvent("OnViewpointChanged"), "Viewpoint").getDouble("rotation"), 1e-9);
    }

    @Test
    public void setViewpointByCentreEnvelopeOrAnimationAndReadTheExtent() throws Exception {
        mapView("mv-6");
        call("setViewpoint", "['mv-6', {'id': 'go-1', " + centre(112.97, 28.19, 50000) + "}]");
        // The id given with setViewpoint comes back in OnViewpointComplete.
        assertEquals(Arrays.asList("go-1"), ids("OnViewpointComplete"));

        // 10 x 4 degrees fit a 1000 x 800 view at 0.01 degree per pixel; no id, no completion.
        call("setViewpoint", "['mv-6', {'targetGeometry': {'spatialReference': {'wkid': 4326},"
                + " 'envelopeBean': {'xmin': 110, 'ymin': 20, 'xmax': 120, 'ymax': 24}}}]");
        // Without an id, no completion is sent, so the count stays at 1.
        assertEquals(1, events("OnViewpointComplete").size());
        call("getCurrentViewPointExtent", "['mv-6']");
        Object current = lastEvent("CurrentViewPointExtent");
        assertEquals("mv-6", data(current).getString("id"));
        // 0.01 degrees x 111319.49 m is 1113.19 m per pixel. Dividing by 0.0254 / 96 gives a scale
        // of about 4.21 million.
        assertEquals(0.01 * 111319.49 / M_PER_PX, json(current, "Viewpoint").getDouble("scale"), 1e-3);
        JSONObject extent = json(current, "Extent");
        // The width fits exactly: 10 degrees over 1000 px. 800 px at 0.01 degrees per pixel makes
        // 8 degrees of height, so the envelope's 4 degrees are padded to 18..26 around the centre
        // at 22.
        assertEquals(Arrays.asList(110.0, 18.0, 120.0, 26.0), Arrays.asList(extent.getDouble("xmin"),
                extent.getDouble("ymin"), extent.getDouble("xmax"), extent.getDouble("ymax")));

        call("setViewpoint", "['mv-6', {'id': 'go-3', 'animate': {'type': 3, 'duration': 1.5}, " + centre(100, 30, 20000) + "}]");
        // An animated viewpoint also reports completion and ends at its target scale.
        assertEquals(Arrays.asList("go-1", "go-3"), ids("OnViewpointComplete"));
        assertEquals(20000, json(lastEvent("OnViewpointChanged"), "Viewpoint").getDouble("scale"), 1e-6);
    }

    @Test
    public void maxAndMinScaleBoundTheMap() {
        MapView mapView = mapView("mv-7");
        call("setMaxScale", "['mv-7', 5000]");
        call("setMinScale", "['mv-7', 2000000]");
        // setMaxScale sets the map's maxScale and setMinScale sets its minScale, each unchanged.
        assertEquals(5000, mapView.getMap().getMaxScale(), 0);
        assertEquals(2000000, mapView.getMap().getMinScale(), 0);
    }

    @Test
    public void rotateGestureIsRefusedUnlessRotationIsEnabled() {
        MapView mapView = mapView("mv-8");
        call("setMapRotation", "['mv-8', 30]");
        // setMapRotation turns the map even while rotate gestures are refused.
        assertEquals(30, vp(mapView).getRotation(), 1e-9);
        assertFalse(rotate(mapView, 15));
        call("setMapRotationEnabled", "['mv-8', true]");
        assertTrue(rotate(mapView, 15));
        // The gesture adds 15 degrees to the 30 already set.
        assertEquals(45, vp(mapView).getRotation(), 1e-9);
        call("setMapRotationEnabled", "['mv-8', false]");
        assertFalse(rotate(mapView, 15));
    }

    @Test
    public void syncViewMovesTheOtherMapsUntilRemoved() {
        mapView("sy-a");
        MapView b = mapView("sy-b");
        // Syncing again replaces the earlier listeners.
        call("syncView", "[['sy-a', 'sy-b']]");
        // This is the second sync; the expected events below show one change per map.
        call("syncView", "[['sy-a', 'sy-b']]");
        // Clearing the events here leaves only the changes caused by the next setViewpoint.
        events.clear();
        call("setViewpoint", "['sy-a', {" + centre(10, 20, 80000) + "}]");
        assertEquals(10, ((Point) vp(b).getTargetGeometry()).getX(), 1e-9);
        assertEquals(80000, vp(b).getTargetScale(), 1e-6);
        // The synced map's change is reported before the source map's own.
        assertEquals(Arrays.asList("sy-b", "sy-a"), ids("OnViewpointChanged"));

        call("removeViewSync", "[['sy-a', 'sy-b']]");
        events.clear();
        call("setViewpoint", "['sy-a', {" + centre(30, 20, 80000) + "}]");
        // After removeViewSync, sy-b stays at x = 10 and sends no event.
        assertEquals(10, ((Point) vp(b).getTargetGeometry()).getX(), 1e-9);
        assertEquals(Arrays.asList("sy-a"), ids("OnViewpointChanged"));

        // A map removed while synced is no longer in the sync group.
        call("syncView", "[['sy-a', 'sy-b']]");
        call("removeMapView", "['sy-b']");
        // Un-syncing a group that names a removed map must not raise OnException.
        call("removeViewSync", "[['sy-b', 'sy-a']]");
        assertNull(lastEvent("OnException"));
    }

    @Test
    public void locationLicenceDebugToastAndRemoveMapView() {
        MapView mapView = mapView("mx-1");
        call("location", "['mx-1']");
        assertTrue(mapView.getLocationDisplay().isStarted());
        // location starts the location display in RECENTER mode.
        assertEquals(LocationDisplay.AutoPanMode.RECENTER, mapView.getLocationDisplay().getAutoPanMode());

        call("setLicenseKey", "['runtimelite,1000,rud0']");
        // The key is refused, and OnException carries the method, the key as param, and a message.
        ReadableMap refused = data(lastEvent("OnException"));
        assertEquals(Arrays.asList("setLicenseKey", "runtimelite,1000,rud0"), Arrays.asList(refused.getString("method"), refused.getString("param")));
        assertNotNull(refused.getString("errorMsg"));

        call("setDebug", "[true]");
        // setDebug sets the shared Constans.isDebug flag, which HostTestBase restores after each
        // test.
        assertTrue(Constans.isDebug);
        call("setDebug", "[false]");
        assertFalse(Constans.isDebug);

        call("nativeToast", "['saved']");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        call("removeMapView", "['mx-1']");
        call("location", "['mx-1']");
        // After removal, the id is unknown, so location reports OnException.
        assertEquals("location", data(lastEvent("OnException")).getString("method"));
    }

    @Test
    public void callsNamingAnUnknownMapReportOnException() {
        // method, JS arguments, reported method and param
        String[][] calls = {
                {"setBaseMap", "['nope', {'baseLayers': []}]", "setBaseMap", "{baseLayers=[]}"},
                {"setMapRotation", "['nope', 30]", "setRotation", "nope"},
                {"getCurrentViewPointExtent", "['nope']", "getCurrentViewPointExtent", "nope"},
                {"removeMapView", "['nope']", "removeMapView", "nope"},
                {"syncView", "[['nope']]", "syncView", "[nope]"},
        };
        // Events are cleared before each call, so lastEvent belongs to that call. Reported names
        // can differ from the called ones (setMapRotation reports setRotation). param is whatever
        // each method reports: the map argument's toString for setBaseMap, the id list for
        // syncView, otherwise the id.
        for (String[] c : calls) {
            events.clear();
            call(c[0], c[1]);
            ReadableMap error = data(lastEvent("OnException"));
            assertEquals(Arrays.asList(c[2], c[3]), Arrays.asList(error.getString("method"), error.getString("param")));
            assertNotNull(c[0], error.getString("errorMsg"));
        }
    }

    @Test
    public void constantsNameEveryEventForJs() {
        // getConstants maps each event name to itself, and the size check allows no other entries.
        Map<String, Object> constants = ((ArcgisMapModule) modules.get(0)).getConstants();
        String[] names = ("OnMapViewReady OnViewpointChanged OnPointerDown OnPopupAction OnGeoClicked OnViewpointComplete"
                + " CalculatePathComplete OnOffLineLayerClicked CurrentViewPointExtent OffLineLayerQueryResult"
                + " OnLayerClicked LayerQueryResult PolygonExtentCenter OnLongPress").split(" ");
        assertEquals(names.length, constants.size());
        for (String name : names) {
            assertEquals(name, constants.get(name));
        }
    }
}
