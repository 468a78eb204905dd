/*
 * Drives 3D scene views through the same bridge calls JavaScript makes, and checks the results on
 * the SceneView itself and in the events sent back. Each test first creates a scene view with a
 * view id through scene. It then passes that id as the first argument of every call, so the id
 * ties later calls and events to that view. Viewpoint tests read the OnViewpointChanged and
 * OnViewpointComplete events. Layer tests read the basemap or operational layer list as id, type
 * and URL strings through describe.
 */
package com.melnetra;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WmtsLayer;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.facebook.react.bridge.ReadableMap;
import com.melnetra.layer.TiandituLayer;
import com.melnetra.view.SceneViewContanier;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 3 to 6 on 3D scene views, driven as JS drives them. */
public class SceneViewJobsTest extends HostTestBase {
    /**
     * Creates a view of type 1 with an id property, then takes the SceneView out of its
     * SceneViewContanier wrapper.
     */
    private SceneView scene(String id) {
        return ((SceneViewContanier) createView(1, "{\"id\": \"" + id + "\"}")).getSceneView();
    }

    @Test
    public void sceneViewSendsReadyThenViewpointChanges() throws Exception {
        // Creating the view alone sends OnMapViewReady with its id, before any viewpoint is set.
        scene("sc-3");
        assertEquals("sc-3", ((ReadableMap) lastEvent("OnMapViewReady")).getString("id"));
        // The arguments are the view id and a viewpoint with its own id. The target point is in
        // wkid 4326, so the extent values checked below are in degrees.
        call("setViewpoint", "['sc-3', {'id': 'to-3', 'targetGeometry': {'x': 112, 'y': 28, 'spatialReference': {'wkid': 4326}},"
                + " 'targetScale': 200000}]");
        ReadableMap changed = (ReadableMap) lastEvent("OnViewpointChanged");
        assertEquals("sc-3", changed.getString("id"));
        // Viewpoint and Extent arrive as JSON strings inside the event map, not as nested maps, so
        // they are parsed again here.
        JSONObject viewpoint = new JSONObject(changed.getString("Viewpoint"));
        assertEquals(200000, viewpoint.getDouble("scale"), 1e-3);
        // 500 and 400 pixels from the centre at 200000 x 0.0254 / 96 metres per pixel, in degrees.
        JSONObject extent = new JSONObject(changed.getString("Extent"));
        // xmin lies west of the target x and ymax north of the target y, which keeps the target at
        // the view's centre.
        assertEquals(112 - 500 * degreesPerPixel(200000), extent.getDouble("xmin"), 1e-9);
        assertEquals(28 + 400 * degreesPerPixel(200000), extent.getDouble("ymax"), 1e-9);
        // The completion event carries the viewpoint's id 'to-3', not the view id.
        assertEquals("to-3", ((ReadableMap) lastEvent("OnViewpointComplete")).getString("id"));
    }

    @Test
    public void cameraViewpoint() {
        SceneView sceneView = scene("sc-6");
        // A camera replaces targetGeometry: a position plus heading, pitch and roll, each read
        // back unchanged below.
        String camera = "'camera': {'position': {'x': 113, 'y': 29, 'z': 5000, 'spatialReference': {'wkid': 4326}},"
                + " 'heading': 30, 'pitch': 45, 'roll': 5}";
        // With animate set, the camera is applied and OnViewpointComplete is sent before call
        // returns, since both are checked straight after.
        call("setViewpoint", "['sc-6', {'id': 'cam-1', 'animate': {'duration': 2}, " + camera + "}]");
        Camera c = sceneView.getCurrentViewpointCamera();
        assertEquals(Arrays.asList(113.0, 29.0, 5000.0, 30.0, 45.0, 5.0), Arrays.asList(c.getLocation().getX(),
                c.getLocation().getY(), c.getLocation().getZ(), c.getHeading(), c.getPitch(), c.getRoll()));
        assertEquals("cam-1", ((ReadableMap) lastEvent("OnViewpointComplete")).getString("id"));
        // Without animate the camera is set synchronously and no completion is reported.
        call("setViewpoint", "['sc-6', {'id': 'cam-2', " + camera.replace("5000", "8000") + "}]");
        // Only the altitude differs, 8000 instead of 5000, so this shows the second call took
        // effect.
        assertEquals(8000, sceneView.getCurrentViewpointCamera().getLocation().getZ(), 0);
        // Still one completion event, the one from cam-1.
        assertEquals(1, events("OnViewpointComplete").size());
    }

    @Test
    public void setBaseMapOnSceneBuildsEveryTypeInOrder() {
        SceneView sceneView = scene("sc-4");
        // Seven base layers, one per supported type plus the unknown type 'NoSuchLayer', which
        // must still yield a layer rather than be skipped.
        call("setBaseMap", "['sc-4', {'baseLayers': [{'id': 't', 'type': 'ArcGISTiledLayer', 'url': 'http://h/t'},"
                + "{'id': 'i', 'type': 'ArcGISMapImageLayer', 'url': 'http://h/i'},"
                + "{'id': 'w', 'type': 'WebTiledLayer', 'url': 'http://h/{level}'},"
                + "{'id': 'm', 'type': 'WmtsLayer', 'url': " + WMTS + "},"
                + "{'id': 'v', 'type': 'ArcGISVectorTiledLayer', 'url': 'http://h/v'},"
                + "{'id': 's', 'type': 'SceneLayer', 'url': 'http://h/s'},"
                + "{'id': 'u', 'type': 'NoSuchLayer', 'url': 'http://h/u'}]}]");
        LayerList base = sceneView.getScene().getBasemap().getBaseLayers();
        // Order follows the request. SceneLayer becomes ArcGISSceneLayer, and the WMTS layer has
        // no URL of its own. The unknown type falls back to a tiled layer on
        // ArcgisMapHelper.TiledLayerUrl instead of its given URL.
        assertEquals(Arrays.asList("t ArcGISTiledLayer http://h/t", "i ArcGISMapImageLayer http://h/i",
                "w WebTiledLayer http://h/{level}", "m WmtsLayer null", "v ArcGISVectorTiledLayer http://h/v",
                "s ArcGISSceneLayer http://h/s", "u ArcGISTiledLayer " + ArcgisMapHelper.TiledLayerUrl), describe(base));
        // Position 3 is the WMTS entry, bound to the service layer with id 'roads'.
        assertEquals("roads", ((WmtsLayer) base.get(3)).getLayerInfo().getId());
    }

    @Test
    public void addLayerOnSceneKeepsRequestOrderAndRemoveLayerDropsOne() {
        SceneView sceneView = scene("sc-5");
        // Nine layers with no index fields. The tiled one also sets maxScale and minScale, and the
        // TDT one a spatial reference with wkid 4490.
        call("addLayer", "['sc-5', {'baseLayers': ["
                + "{'id': 't', 'type': 'ArcGISTiledLayer', 'url': 'http://h/t', 'maxScale': 1000, 'minScale': 900000},"
                + "{'id': 'i', 'type': 'ArcGISMapImageLayer', 'url': 'http://h/i'},"
                + "{'id': 'w', 'type': 'WebTiledLayer', 'url': 'http://h/w'},"
                + "{'id': 'd', 'type': 'TDTWebTiledLayer', 'url': 'http://h/{level}', 'spatialReference': {'wkid': 4490}},"
                + "{'id': 'f', 'type': 'FeatureLayer', 'url': 'http://h/f'},"
                + "{'id': 'm', 'type': 'WmtsLayer', 'url': " + WMTS + "},"
                + "{'id': 'v', 'type': 'ArcGISVectorTiledLayer', 'url': 'http://h/v'},"
                + "{'id': 's', 'type': 'SceneLayer', 'url': 'http://h/s'},"
                + "{'id': 'u', 'type': 'Other', 'url': 'http://h/u'}]}]");
        LayerList layers = sceneView.getScene().getOperationalLayers();
        List<String> described = describe(layers);
        // WMTS layers are added when their service has loaded, apart from the batch.
        assertTrue(described.remove("m WmtsLayer null"));
        // The other eight keep request order. TDTWebTiledLayer builds a TiandituLayer, and the
        // type 'Other' falls back the way NoSuchLayer does in setBaseMap.
        assertEquals(Arrays.asList("t ArcGISTiledLayer http://h/t", "i ArcGISMapImageLayer http://h/i",
                "w WebTiledLayer http://h/w", "d TiandituLayer http://h/{level}", "f FeatureLayer http://h/f",
                "v ArcGISVectorTiledLayer http://h/v", "s ArcGISSceneLayer http://h/s",
                "u ArcGISTiledLayer " + ArcgisMapHelper.TiledLayerUrl), described);
        Layer tiled = ArcgisMapHelper.findLayer("t", layers);
        // The scale limits from the request are copied onto the layer unchanged.
        assertEquals(Arrays.asList(1000.0, 900000.0), Arrays.asList(tiled.getMaxScale(), tiled.getMinScale()));
        // The wkid given in the request reaches the layer's tiling scheme.
        assertEquals(4490, ((TiandituLayer) ArcgisMapHelper.findLayer("d", layers)).getTileInfo().getSpatialReference().getWkid());

        // removeLayer takes the view id and then the layer id.
        call("removeLayer", "['sc-5', 'f']");
        // Nine layers, WMTS included, less the feature layer leaves eight.
        assertEquals(8, layers.size());
        assertEquals(null, ArcgisMapHelper.findLayer("f", layers));
    }
}
