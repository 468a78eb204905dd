/*
 * Tests online layer queries against a local HTTP server. The server records each request's raw
 * query string by path and answers with one fixed feature set, an empty set for /empty paths, or
 * status 500 for /broken paths. Layers are added as ArcGISTiledLayers with a dataServerUrl.
 * queryLayerData, a tap on the map, and updateVectorLayerColor are then driven through the module
 * as JS drives them. The recorded queries, the layer list and the emitted events are checked
 * afterwards.
 */
package com.melnetra;

import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.facebook.react.bridge.ReadableMap;
import com.melnetra.net.ThreadPoolManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 17 (online layer queries and taps) and 19 for online vector tile layers. */
public class LayerQueryJobsTest extends HostTestBase {
    /**
     * The one-feature answer. Results are compared with it verbatim, so the module must pass the
     * server's body on unchanged.
     */
    private static final String FEATURES = "{\"features\":[{\"attributes\":{\"NAME\":\"Xiangjiang Rd\",\"CODE\":7},"
            + "\"geometry\":{\"x\":112.5,\"y\":28.1}}]}";
    /** Raw query string of the last request, by path. */
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    /**
     * The server's root URL, set before each test. Every tile url and dataServerUrl is built on
     * it.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        // The handler runs on the server's own threads, which is why queries is a
        // ConcurrentHashMap read from the test thread.
        base = serve("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            queries.put(path, exchange.getRequestURI().getRawQuery());
            byte[] body = (path.startsWith("/empty") ? "{\"features\":[]}" : FEATURES).getBytes(StandardCharsets.UTF_8);
            // A /broken path still receives the feature body, only with status 500. A missing
            // result there therefore comes from the status alone.
            exchange.sendResponseHeaders(path.startsWith("/broken") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /**
     * Builds the JSON of one ArcGISTiledLayer. outputFields is always NAME,CODE, and attr is
     * "attr-" plus the id, so a click hit can be traced back to its layer.
     */
    private String layer(String id, int index, String path, boolean bind) {
        return "{\"id\": \"" + id + "\", \"type\": \"ArcGISTiledLayer\", \"url\": \"" + base + "/tiles/" + id + "\","
                + " \"index\": " + index + ", \"dataServerUrl\": \"" + base + path + "\", \"bindClickEvent\": " + bind
                + ", \"outputFields\": \"NAME,CODE\", \"attr\": \"attr-" + id + "\"}";
    }

    @Test
    public void queryLayerDataSendsTheQueryToTheDataServerAndReturnsItsAnswer() {
        mapView("lq1");
        // The three layers have their own servers: roads and rivers answer normally, while bad
        // answers with 500.
        call("addLayer", "[\"lq1\", {\"baseLayers\": [" + layer("roads", 2, "/roads/query", false) + ", "
                + layer("rivers", 1, "/rivers/query", false) + ", " + layer("bad", 3, "/broken/query", false) + "]}]");

        call("queryLayerData", "[\"lq1\", {\"id\": \"roads\", \"where\": \"NAME LIKE 'Xiang%' AND CODE=7\", \"outFields\": \"NAME\","
                + " \"spatialRel\": \"esriSpatialRelWithin\", \"geometry\": {\"lat\": 28.1, \"lng\": 112.5},"
                + " \"inSR\": 4326, \"outSR\": 3857, \"geometryType\": \"esriGeometryPoint\"}]");
        // The expected string starts with '&'. In the where clause, spaces become %20, the literal
        // % becomes %25 and = becomes %3D, while quotes and commas stay as they are. f=json and
        // returnCentroid=true come after spatialRel. geometry is sent as lng,lat, that is x then
        // y.
        assertEquals("&where=NAME%20LIKE%20'Xiang%25'%20AND%20CODE%3D7&outFields=NAME&spatialRel=esriSpatialRelWithin&f=json&returnCentroid=true"
                + "&geometry=112.5,28.1&inSR=4326&outSR=3857&geometryType=esriGeometryPoint", queries.get("/roads/query"));
        ReadableMap result = (ReadableMap) lastEvent("LayerQueryResult");
        assertEquals("roads", result.getString("id"));
        assertEquals(FEATURES, result.getString("data"));
        // A plain query leaves point and attr empty; the tap test checks them filled.
        assertEquals("", result.getString("point"));
        assertEquals("", result.getString("attr"));

        // Unset parameters take the defaults and optional ones are left out.
        call("queryLayerData", "[\"lq1\", {\"id\": \"rivers\"}]");
        // Defaults are where=1=1 (not encoded), outFields=* and
        // spatialRel=esriSpatialRelIntersects. geometry, inSR, outSR and geometryType are left out
        // entirely.
        assertEquals("&where=1=1&outFields=*&spatialRel=esriSpatialRelIntersects&f=json&returnCentroid=true",
                queries.get("/rivers/query"));
        assertEquals("rivers", ((ReadableMap) lastEvent("LayerQueryResult")).getString("id"));
        assertEquals(2, events("LayerQueryResult").size());

        // A server error gives no result: the error text is no JSON, and JS hears of it through OnException.
        call("queryLayerData", "[\"lq1\", {\"id\": \"bad\"}]");
        assertTrue(queries.containsKey("/broken/query"));
        assertEquals(2, events("LayerQueryResult").size());
        // The error report's param begins with the map id followed by "--".
        assertTrue(((ReadableMap) lastEvent("OnException")).getString("param").startsWith("lq1--"));
    }

    @Test
    public void tapOnClickBoundLayersSendsOnLayerClickedWithTheLayersThatAnswered() throws Exception {
        MapView map = mapView("lq2");
        // roads and empty are bound to clicks, but empty's server finds nothing; rivers is not
        // bound.
        call("addLayer", "[\"lq2\", {\"baseLayers\": [" + layer("roads", 2, "/roads/query", true) + ", "
                + layer("rivers", 1, "/rivers/query", false) + ", " + layer("empty", 3, "/empty/query", true) + "]}]");
        call("setViewpoint", "[\"lq2\", {\"targetGeometry\": {\"x\": 112.5, \"y\": 28.0,"
                + " \"spatialReference\": {\"wkid\": 4326}}, \"targetScale\": 1000000}]");
        // The tap's queries run on the shared pool, so its completed-task count is how the test
        // knows they have finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolManager.getExecutorService();
        long done = pool.getCompletedTaskCount();

        // The view is 1000x800 with its centre at (500,400), so (600,300) lies 100 px right of and
        // 100 px above the centre, because screen y grows downward.
        press(map, 600, 300, 40);
        // Waits at most 500 x 10 ms = 5 s for the pool to complete one more task.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(10);
        }

        // 100 px right of and above the centre at 1:1,000,000, in degrees.
        double lng = 112.5 + 100 * degreesPerPixel(1000000);
        double lat = 28.0 + 100 * degreesPerPixel(1000000);
        String query = queries.get("/roads/query");
        // A tap uses the layer's outputFields and asks for output in the map's wkid 4326.
        assertTrue(query, query.startsWith("&where=1=1&outFields=NAME,CODE&spatialRel=esriSpatialRelIntersects"
                + "&f=json&returnCentroid=true&geometry="));
        assertTrue(query, query.endsWith("&inSR=4326&outSR=4326&geometryType=esriGeometryPoint"));
        // Extracts the geometry value from between its '&' neighbours and splits it into x and y.
        String[] xy = query.replaceAll(".*&geometry=([^&]*)&.*", "$1").split(",");
        assertEquals(lng, Double.parseDouble(xy[0]), 1e-9);
        assertEquals(lat, Double.parseDouble(xy[1]), 1e-9);
        assertTrue(queries.containsKey("/empty/query"));
        // An unbound layer is never queried on a tap.
        assertFalse(queries.containsKey("/rivers/query"));

        // Only the bound layer whose server found features is reported.
        ReadableMap hit = onlyHit("OnLayerClicked");
        assertEquals("roads", hit.getString("id"));
        assertEquals(FEATURES, hit.getString("data"));
        assertEquals("attr-roads", hit.getString("attr"));
        // attr and index come from the layer's own configuration, not from the server.
        assertEquals(2, hit.getInt("index"));
        // point is JSON text holding the tapped map point's x and y.
        JSONObject point = new JSONObject(hit.getString("point"));
        assertEquals(lng, point.getDouble("x"), 1e-9);
        assertEquals(lat, point.getDouble("y"), 1e-9);
    }

    @Test
    public void updateVectorLayerColorReloadsAnOnlineVectorLayerInPlace() {
        MapView map = mapView("lq3");
        String url = base + "/VectorTileServer";
        // The vector tile layer sits between two tiled layers, at index 2.
        call("addLayer", "[\"lq3\", {\"baseLayers\": [" + layer("under", 1, "/under/query", false) + ", {\"id\": \"vt\","
                + " \"type\": \"ArcGISVectorTiledLayer\", \"url\": \"" + url + "\", \"index\": 2, \"maxScale\": 1000,"
                + " \"minScale\": 5000000}, " + layer("over", 3, "/over/query", false) + "]}]");
        List<Layer> layers = map.getMap().getOperationalLayers();
        // Operational layers follow their index values 1, 2, 3, so the vector layer is at list
        // position 1.
        Layer old = layers.get(1);
        assertEquals("vt", old.getId());

        JsPromise promise = call("updateVectorLayerColor", "[\"lq3\", {\"layerid\": \"vt\", \"spotid\": \"s1\","
                + " \"props\": {\"fillColor\": \"#FF0000\"}}]");
        assertEquals("success", promise.value);
        assertEquals(3, layers.size());
        Layer reloaded = layers.get(1);
        // The layer is replaced by a new object at the same position, not edited in place.
        assertNotSame(old, reloaded);
        assertTrue(reloaded instanceof ArcGISVectorTiledLayer);
        // The URL has its dots escaped for the regex. The reload appends ?random= and digits, so
        // the new URI differs from the old one.
        assertTrue(reloaded.getUri(), reloaded.getUri().matches(url.replace(".", "\\.") + "\\?random=\\d+"));
        assertEquals("vt", reloaded.getId());
        // The reloaded layer keeps its id and scale range and carries the name "ONLINE".
        assertEquals("ONLINE", reloaded.getName());
        assertEquals(1000, reloaded.getMaxScale(), 0);
        assertEquals(5000000, reloaded.getMinScale(), 0);
        assertEquals("under", layers.get(0).getId());
        assertEquals("over", layers.get(2).getId());

        // The layer is found again by its id after the first reload.
        assertEquals("success", call("updateVectorLayerColor", "[\"lq3\", {\"layerid\": \"vt\", \"spotid\": \"s1\","
                + " \"props\": {\"lineColor\": \"#00FF00\"}}]").value);
        // The second reload succeeds even though the URI changed, so the lookup must be by id.
        assertNotSame(reloaded, layers.get(1));
        assertEquals(3, layers.size());
        assertNull(lastEvent("OnException"));
        // A layer that is no vector tile layer: "fail".
        assertEquals("fail", call("updateVectorLayerColor", "[\"lq3\", {\"layerid\": \"under\", \"spotid\": \"s1\","
                + " \"props\": {}}]").value);
    }
}
