/*
 * Tests offline layers built from a GeoPackage and a vector tile package folder that the tests
 * write themselves. `makeGpkg` writes three 0.1-degree squares with an R-tree index straight
 * through JDBC, and `makeVtpk` writes a style file whose layer ids name the squares. Queries go
 * through `queryOffLineLayerData` and are checked by feature name and extent centre. Taps are
 * pressed on the map view after a viewpoint is set. Colour updates are checked in the rewritten
 * style file and in the rebuilt operational layer.
 */
package com.melnetra;

import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import mil.nga.geopackage.geom.GeoPackageGeometryData;
import mil.nga.sf.LineString;
import mil.nga.sf.Point;
import mil.nga.sf.Polygon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 18 (offline layers: GeoPackage queries and taps) and 19 for offline vector tile packages. */
public class OfflineLayerJobsTest extends HostTestBase {
    /**
     * Sphere radius used to project the test point into Web Mercator.
     */
    private static final double R = 6378137;

    /** A GeoPackage with table "parcels": 0.1-degree squares A (SW corner 112.9, 28.2), B (113.1, 28.2), C (112.9, 28.4). */
    private File makeGpkg() throws Exception {
        // Every call writes the same `parcels.gpkg` in the files directory, so one test calls it
        // once.
        File file = new File(reactContext.getFilesDir(), "parcels.gpkg");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); Statement s = c.createStatement()) {
            // Only the GeoPackage tables the layer reads are created: contents, geometry columns,
            // the feature table and its R-tree.
            s.execute("CREATE TABLE gpkg_contents (table_name TEXT PRIMARY KEY, data_type TEXT NOT NULL, srs_id INTEGER)");
            s.execute("CREATE TABLE gpkg_geometry_columns (table_name TEXT, column_name TEXT, geometry_type_name TEXT,"
                    + " srs_id INTEGER, z TINYINT, m TINYINT)");
            s.execute("INSERT INTO gpkg_contents VALUES ('parcels', 'features', 4326)");
            s.execute("INSERT INTO gpkg_geometry_columns VALUES ('parcels', 'geom', 'POLYGON', 4326, 0, 0)");
            s.execute("CREATE TABLE parcels (fid INTEGER PRIMARY KEY, geom POLYGON, name TEXT, area REAL)");
            s.execute("CREATE VIRTUAL TABLE rtree_parcels_geom USING rtree(id, minx, maxx, miny, maxy)");
            double[][] corners = {{112.9, 28.2}, {113.1, 28.2}, {112.9, 28.4}};
            for (int i = 0; i < 3; i++) {
                double x = corners[i][0];
                double y = corners[i][1];
                LineString ring = new LineString();
                // Each ring is closed by repeating its first corner, five points for a square.
                for (double[] p : new double[][]{{x, y}, {x + .1, y}, {x + .1, y + .1}, {x, y + .1}, {x, y}}) {
                    ring.addPoint(new Point(p[0], p[1]));
                }
                Polygon square = new Polygon();
                square.addRing(ring);
                try (PreparedStatement st = c.prepareStatement("INSERT INTO parcels VALUES (?, ?, ?, ?)")) {
                    st.setInt(1, i + 1);
                    // Geometry is stored as GeoPackage binary with an envelope built from the
                    // square.
                    st.setBytes(2, GeoPackageGeometryData.createBuildEnvelopeAndWrite(4326, square).toBytes());
                    st.setString(3, String.valueOf((char) ('A' + i)));
                    // Areas are 1.5, 2.5 and 3.5, so `BETWEEN 2 AND 3` matches only B.
                    st.setDouble(4, 1.5 + i);
                    st.executeUpdate();
                }
                // The R-tree row holds the same bounding box as the square, so point queries
                // through the index find it.
                s.execute("INSERT INTO rtree_parcels_geom VALUES (" + (i + 1) + ", " + x + ", " + (x + .1) + ", " + y + ", " + (y + .1) + ")");
            }
        }
        return file;
    }

    /** A vector tile package folder whose root.json styles squares A (fill and line) and B (fill). */
    private File makeVtpk(String name) throws Exception {
        File styles = new File(reactContext.getFilesDir(), name + "/resources/styles");
        styles.mkdirs();
        // Style layer ids have the form `parcels/<square>/<n>`; A has a fill and a line layer, and
        // B has only a fill layer.
        Files.write(new File(styles, "root.json").toPath(), ("{\"version\": 8, \"layers\": ["
                + "{\"id\": \"parcels/A/1\", \"type\": \"fill\", \"paint\": {\"fill-color\": \"#000000\"}},"
                + "{\"id\": \"parcels/A/0\", \"type\": \"line\", \"paint\": {\"line-color\": \"#000000\"}},"
                + "{\"id\": \"parcels/B/1\", \"type\": \"fill\", \"paint\": {\"fill-color\": \"#111111\"}}]}")
                .getBytes(StandardCharsets.UTF_8));
        // Returns the package root, two folders above `styles`, which is the path the layer is
        // given.
        return styles.getParentFile().getParentFile();
    }

    private void addOffLineLayer(String mapId, String id, File vtpk, File gpkg, boolean bind) {
        // `attr` is set to `attr-<id>` so click events can be matched to their layer.
        call("addOffLineLayer", "[\"" + mapId + "\", {\"id\": \"" + id + "\", \"vtpkSourceUrl\": \"" + vtpk + "\","
                + " \"gpkgSourceUrl\": \"" + gpkg + "\", \"database\": \"parcels\", \"bindClickEvent\": " + bind + ","
                + " \"attr\": \"attr-" + id + "\"}]");
    }

    /** The single result of a settled offline query for the layer. */
    private JSONObject query(String mapId, String layerId, String json) throws Exception {
        JsPromise promise = call("queryOffLineLayerData", "[\"" + mapId + "\", {\"id\": \"" + layerId + "\"" + json + "}]");
        // The promise must have settled during `call`, so these queries resolve before returning.
        assertTrue(promise.settled);
        ReadableMap map = (ReadableMap) promise.value;
        assertEquals(layerId, map.getString("id"));
        JSONArray data = new JSONArray(map.getString("data"));
        // Exactly one result is expected, one per table queried, and the package has only
        // `parcels`.
        assertEquals(1, data.length());
        return data.getJSONObject(0);
    }

    private static String names(JSONObject result) throws Exception {
        List<String> names = new ArrayList<>();
        JSONArray features = result.getJSONArray("features");
        for (int i = 0; i < features.length(); i++) {
            // Names come in feature order, so "A,B,C" also checks the ordering.
            names.add(features.getJSONObject(i).getJSONObject("attributes").getString("name"));
        }
        return String.join(",", names);
    }

    private static void assertCentre(JSONObject feature, double x, double y) throws Exception {
        // A feature's `geometry` holds the centre of its square, not the polygon.
        assertEquals(x, feature.getJSONObject("geometry").getDouble("x"), 1e-9);
        assertEquals(y, feature.getJSONObject("geometry").getDouble("y"), 1e-9);
    }

    @Test
    public void queryOffLineLayerDataFindsFeaturesByWherePointColumnsAndInSR() throws Exception {
        MapView map = mapView("of1");
        File gpkg = makeGpkg();
        addOffLineLayer("of1", "o1", makeVtpk("v1"), gpkg, true);
        // The database is imported once: a second layer on it needs the file no more.
        assertTrue(gpkg.delete());
        addOffLineLayer("of1", "o2", makeVtpk("v2"), gpkg, true);
        // Both layers are operational layers of the same map.
        assertEquals(2, map.getMap().getOperationalLayers().size());

        JSONObject byWhere = query("of1", "o1", ", \"tableName\": \"parcels\", \"where\": \"area BETWEEN 2 AND 3\"");
        assertEquals("B", names(byWhere));
        JSONObject b = byWhere.getJSONArray("features").getJSONObject(0);
        // Three attributes, fid, name and area: the geometry column is left out of them.
        assertEquals(3, b.getJSONObject("attributes").length());
        assertEquals(2, b.getJSONObject("attributes").getInt("fid"));
        assertEquals(2.5, b.getJSONObject("attributes").getDouble("area"), 0);
        // B spans 113.1 to 113.2 and 28.2 to 28.3, so its centre is (113.15, 28.25).
        assertCentre(b, 113.15, 28.25);
        // Fields list every column with its declared SQL type, geometry included.
        assertEquals("[{\"name\":\"fid\",\"type\":\"INTEGER\"},{\"name\":\"geom\",\"type\":\"POLYGON\"},"
                + "{\"name\":\"name\",\"type\":\"TEXT\"},{\"name\":\"area\",\"type\":\"REAL\"}]",
                byWhere.getJSONArray("fields").toString());
        assertEquals("POLYGON", byWhere.getString("geometryType"));
        // With no inSR given, 0 is reported, while the wkid is 4326.
        assertEquals(0, byWhere.getJSONObject("spatialReference").getInt("inSR"));
        assertEquals(4326, byWhere.getJSONObject("spatialReference").getInt("wkid"));

        // A point, through the R-tree, in every feature table of the second layer's package.
        JSONObject byPoint = query("of1", "o2", ", \"geometry\": {\"lat\": 28.27, \"lng\": 112.93}");
        assertEquals("A", names(byPoint));
        assertCentre(byPoint.getJSONArray("features").getJSONObject(0), 112.95, 28.25);

        // Chosen columns: unknown ones are dropped; without the geometry column there is no centre.
        JSONObject byColumns = query("of1", "o1", ", \"tableName\": \"parcels\", \"column\": [\"name\", \"nope\", \"nada\"]");
        assertEquals("A,B,C", names(byColumns));
        // C is the third feature because results keep fid order.
        JSONObject c = byColumns.getJSONArray("features").getJSONObject(2);
        assertEquals(1, c.getJSONObject("attributes").length());
        assertFalse(c.has("geometry"));

        // A Web Mercator point inside C, with inSR 3857.
        double lng = 112.93;
        double lat = 28.46;
        // Spherical Mercator: x = R·λ and y = R·ln tan(π/4 + φ/2), both in radians; the projected
        // x and y are then sent in the `lng` and `lat` fields.
        double x = R * Math.toRadians(lng);
        double y = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        JSONObject byInSR = query("of1", "o1", ", \"tableName\": \"parcels\", \"inSR\": 3857, \"outSR\": 3857,"
                + " \"geometry\": {\"lat\": " + y + ", \"lng\": " + x + "}");
        assertEquals("C", names(byInSR));
        // (112.93, 28.46) falls in C, which spans 28.4 to 28.5, so C's centre is expected.
        assertCentre(byInSR.getJSONArray("features").getJSONObject(0), 112.95, 28.45);
        assertEquals(3857, byInSR.getJSONObject("spatialReference").getInt("inSR"));
        assertEquals(3857, byInSR.getJSONObject("spatialReference").getInt("wkid"));

        // Nothing found gives "[]"; an unknown layer, a map without offline layers or an unknown map is refused.
        JsPromise none = call("queryOffLineLayerData", "[\"of1\", {\"id\": \"o1\", \"where\": \"area > 9\"}]");
        assertEquals("[]", ((ReadableMap) none.value).getString("data"));
        mapView("of1e");
        for (String args : new String[]{"[\"of1\", {\"id\": \"o9\"}]", "[\"of1e\", {\"id\": \"o1\"}]", "[\"nope\", {\"id\": \"o1\"}]"}) {
            // The arguments are used as the assertion message, so a failure names the case; all
            // three are refused with code "-1".
            assertEquals(args, "-1", call("queryOffLineLayerData", args).rejectCode);
        }
    }

    @Test
    public void tapOverAnOfflineFeatureSendsOnOffLineLayerClicked() throws Exception {
        MapView map = mapView("of2");
        // Click binding is on, so a tap over a feature sends `OnOffLineLayerClicked`.
        addOffLineLayer("of2", "o1", makeVtpk("v1"), makeGpkg(), true);
        call("setViewpoint", "[\"of2\", {\"targetGeometry\": {\"x\": 113.0, \"y\": 28.3,"
                + " \"spatialReference\": {\"wkid\": 4326}}, \"targetScale\": 1000000}]");

        // 20 px left of and below the centre at 1:1,000,000: inside A.
        double step = 20 * degreesPerPixel(1000000);
        // Screen y grows downward, so a larger y is further south: (113 − step, 28.3 − step) lies
        // inside A.
        press(map, 480, 420, 40);
        // 20 px right of and above it: between the squares.
        press(map, 520, 380, 40);

        ReadableMap hit = onlyHit("OnOffLineLayerClicked");
        assertEquals("o1", hit.getString("id"));
        assertEquals("attr-o1", hit.getString("attr"));
        JSONObject point = new JSONObject(hit.getString("point"));
        // The sent point is the tap location itself, not the feature's centre.
        assertEquals(113.0 - step, point.getDouble("x"), 1e-9);
        assertEquals(28.3 - step, point.getDouble("y"), 1e-9);
        JSONObject result = new JSONArray(hit.getString("data")).getJSONObject(0);
        assertEquals("A", names(result));
        assertCentre(result.getJSONArray("features").getJSONObject(0), 112.95, 28.25);
        // Tap queries report inSR 4326.
        assertEquals(4326, result.getJSONObject("spatialReference").getInt("inSR"));
    }

    @Test
    public void updateVectorLayerColorRewritesTheOfflineStyleAndRebuildsTheLayer() throws Exception {
        List<Layer> layers = mapView("of3").getMap().getOperationalLayers();
        // The base layer takes index 0, so o1 sits at index 1 and o2 at index 2.
        call("addLayer", "[\"of3\", {\"baseLayers\": [{\"id\": \"under\", \"type\": \"ArcGISTiledLayer\", \"url\": \"x\"}]}]");
        File vtpk = makeVtpk("v1");
        // The GeoPackage path does not exist and click binding is off; only the style file matters
        // here.
        addOffLineLayer("of3", "o1", vtpk, new File(vtpk, "none.gpkg"), false);
        addOffLineLayer("of3", "o2", makeVtpk("v2"), new File(vtpk, "none.gpkg"), false);
        File root = new File(vtpk, "resources/styles/root.json");
        // Kept to show that the update replaces the layer object.
        Layer old = layers.get(1);

        // Spot A selects the style layers whose ids contain `/A/`.
        JsPromise promise = call("updateVectorLayerColor", "[\"of3\", {\"layerid\": \"o1\", \"spotid\": \"A\","
                + " \"props\": {\"fillColor\": \"#FF0000\", \"lineColor\": \"#00FF00\"}}]");
        assertEquals("success", promise.value);
        JSONArray styles = new JSONObject(new String(Files.readAllBytes(root.toPath()), StandardCharsets.UTF_8)).getJSONArray("layers");
        assertEquals("#FF0000", styles.getJSONObject(0).getJSONObject("paint").getString("fill-color"));
        assertEquals("#00FF00", styles.getJSONObject(1).getJSONObject("paint").getString("line-color"));
        // Each colour goes only to style layers of the matching type: the line layer gets no fill
        // colour.
        assertFalse(styles.getJSONObject(1).getJSONObject("paint").has("fill-color"));
        // Square B's style stays untouched.
        assertEquals("#111111", styles.getJSONObject(2).getJSONObject("paint").getString("fill-color"));
        // The layer is swapped in place, so the operational layer count stays at three.
        assertEquals(3, layers.size());
        ArcGISVectorTiledLayer rebuilt = (ArcGISVectorTiledLayer) layers.get(1);
        assertNotSame(old, rebuilt);
        assertEquals("o1", rebuilt.getId());
        assertEquals("OFFLINE", rebuilt.getName());
        // The rebuilt layer reads the same package folder, whose style was just rewritten.
        assertEquals(vtpk.toString(), rebuilt.getVectorTileCache().getPath());

        // No style layer of that spot: "fail", the file and the layer stay.
        byte[] before = Files.readAllBytes(root.toPath());
        assertEquals("fail", call("updateVectorLayerColor", "[\"of3\", {\"layerid\": \"o1\", \"spotid\": \"Z\","
                + " \"props\": {\"fillColor\": \"#0000FF\"}}]").value);
        // The style file is compared byte for byte as text, so no rewrite happens when no style
        // layer matches.
        assertEquals(new String(before, StandardCharsets.UTF_8), new String(Files.readAllBytes(root.toPath()), StandardCharsets.UTF_8));
        // The same layer instance stays at index 1, so a failed update does not rebuild the layer.
        assertSame(rebuilt, layers.get(1));
    }
}
