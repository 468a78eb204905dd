/*
 * Turns marker descriptions sent from React Native into ArcGIS graphics on a GeoView, and later
 * finds those graphics again to remove, rotate, select or report taps on them. Descriptions arrive
 * either as typed param objects or as GeoJSON-like maps. Each add path builds a symbol with one of
 * the static create helpers or getImageMarkerSymbol, pairs it with a geometry in a Graphic, and
 * tags the Graphic's attribute map with ATTR_* keys. It then appends the Graphic to the view's
 * first graphics overlay through getGraphicOverlay and addMarkerByIndex. The GeoJSON entry point
 * addMarker walks features and geometries, turns each properties map into a param object through a
 * Gson round trip, and hands it to the typed add methods. Removal, rotation and selection scan
 * every graphic of every overlay for a matching ATTR_ID or ATTR_KEY, and tap handling reads the
 * param object stored under ATTR_PARAMS.
 */
package com.melnetra.geometry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.melnetra.ArcgisMapHelper;
import com.melnetra.Constans;
import com.melnetra.R;
import com.melnetra.common.BitmapUtil;
import com.melnetra.common.DensityUtil;
import com.melnetra.common.LogUtils;
import com.melnetra.geometry.param.ImageMarkerParam;
import com.melnetra.geometry.param.LineMarkerParam;
import com.melnetra.geometry.param.PointMarkerParam;
import com.melnetra.geometry.param.TextMarkerParam;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * One shared instance serves every map view, so the callout flag, the added-element list and the
 * highlight lists below are shared by all callers between calls.
 */
public class MarkerManager {
    /**
     * Holds the picture symbol most recently built by getImageMarkerSymbol. That method resets it
     * to null on each call and returns this field, so two calls must not overlap.
     */
    static PictureMarkerSymbol symbol;
    /**
     * Attribute keys written into each Graphic's attribute map. Later lookups read the graphics
     * back by these keys, so a value stored under one key is only found by code that reads the
     * same key.
     */
    private static final String ATTR_MAP_ID = "ATTR_MAP_ID";
    private static final String ATTR_ID = "ATTR_ID";
    /**
     * Stores the whole param object. dealMarkerClickEvent tells marker kinds apart by the runtime
     * class of this value.
     */
    private static final String ATTR_PARAMS = "ATTR_PARAMS";
    private static final String ATTR_INDEX = "ATTR_INDEX";
    private static final String ATTR_KEY = "ATTR_KEY";
    private static final String ATTR_ATTRIBUTE = "ATTR_ATTRIBUTE";
    /**
     * Set by showCallout from the popup's bgDiss flag. It decides whether a tap that hits nothing
     * closes the open callout.
     */
    private boolean bgDissPopup = false;
    /**
     * Every graphic added by the typed add methods is appended here, and removeAllMarker empties
     * it. removeMarker and clearMarkerByKey remove graphics from the overlays without touching
     * this list.
     */
    private List<GeoElement> geoElementList = new ArrayList<>();
    /**
     * Maps a map id to the ids that highLightMarker selected on that map last time, so the next
     * call can unselect them first.
     */
    private Map<String, List<String>> highLightMarkerData = new HashMap<>();
    /**
     * Keyed by map id; removeMapView drops the entry for a given id.
     */
    private Map<String, Map<String, GraphicsOverlay>> graphicsOverlayMap = new HashMap<>();
    private static MarkerManager instance;

    private MarkerManager() {

    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static MarkerManager shareInstance() {
        if (instance == null) {
            instance = new MarkerManager();
        }
        return instance;
    }

    /**
     * Only closes the callout when the last popup shown asked to be dismissed by a background tap;
     * otherwise a miss leaves it open.
     */
    private void dismissCallout(MapView mapView) {
        if (bgDissPopup) {
            mapView.getCallout().dismiss();
        }
    }

    /**
     * Removes every graphic whose ATTR_KEY equals key, across all overlays. Because Objects.equals
     * treats two nulls as equal, a null key also removes graphics stored without an ATTR_KEY, such
     * as the composite and multi-ring polygon graphics. Removal goes through the iterator so the
     * list can shrink while it is walked.
     */
    public void clearMarkerByKey(GeoView pMapView, String key) {
        // 清除添加的标记
        for (GraphicsOverlay overlay : pMapView.getGraphicsOverlays()) {
            for (Iterator<Graphic> iterator = overlay.getGraphics().iterator(); iterator.hasNext(); ) {
                Graphic graphic = iterator.next();
                if (Objects.equals(graphic.getAttributes().get(ATTR_KEY), key)) {
                    iterator.remove(); // 清除对象
                }
            }
        }
    }

    //移除对应地图实例的标记列表
    public void removeMapView(String id) {

        // Removes the entry whose key equals id. A null id throws at id.equals once the map holds
        // any entry.
        for (Iterator<String> it = graphicsOverlayMap.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            if (id.equals(key)) {
                it.remove();
            }
        }
    }

    /**
     * Builds one graphic from several symbols drawn at a single point. Each entry of "symbols" is
     * converted to its param class by serialising its HashMap to JSON and parsing it back. The
     * entry's "type" picks the builder, and entries with any other type are skipped. The point
     * uses geometry lng as x and lat as y, with the wkid from spatialReference.
     */
    public void addCompositeSymbol(Context context, GeoView pMapView, ReadableMap markerInfo) {
        List<Symbol> symbols = new ArrayList<>();
        Gson gson = new Gson();
        ReadableArray array = markerInfo.getArray("symbols");
        for (int i = 0; i < array.size(); i++) {
            ReadableMap map = array.getMap(i);
            // getString("type") is called on every branch. An entry with no "type" therefore
            // reaches equals on null and throws, which aborts the whole call.
            if (map.getString("type").equals("Text")) {
                TextMarkerParam textMarkerParam = gson.fromJson(gson.toJson(map.toHashMap()),TextMarkerParam.class);
                TextSymbol textSymbol = createTextSymbol(textMarkerParam);
                symbols.add(textSymbol);
                continue;
            }
            if (map.getString("type").equals("Image")) {
                ImageMarkerParam imageMarkerParam = gson.fromJson(gson.toJson(map.toHashMap()),ImageMarkerParam.class);
                PictureMarkerSymbol pictureMarkerSymbol = getImageMarkerSymbol(context,imageMarkerParam);
                symbols.add(pictureMarkerSymbol);
                continue;
            }
            if (map.getString("type").equals("Point")) {
                PointMarkerParam pointMarkerParam = gson.fromJson(gson.toJson(map.toHashMap()),PointMarkerParam.class);
                SimpleMarkerSymbol pointSymbol = createPointSymbol(pointMarkerParam);
                symbols.add(pointSymbol);
                continue;
            }
            //polygon
            if (map.getString("type").equals("Polygon")) {
                LineMarkerParam lineMarkerParam = gson.fromJson(gson.toJson(map.toHashMap()),LineMarkerParam.class);
                SimpleFillSymbol polygonSymbol = createPolygonSymbol(lineMarkerParam);
                symbols.add(polygonSymbol);
                continue;
            }
            if (map.getString("type").equals("Polyline")) {
                LineMarkerParam lineMarkerParam = gson.fromJson(gson.toJson(map.toHashMap()),LineMarkerParam.class);
                SimpleLineSymbol lineSymbol = createLineSymbol(lineMarkerParam);
                symbols.add(lineSymbol);
                continue;
            }
        }

        // With no recognised entries nothing is added. Otherwise the graphic carries only ATTR_ID
        // and no ATTR_PARAMS, so dealMarkerClickEvent never reports a tap on it. It is also left
        // out of geoElementList.
        if (!symbols.isEmpty()) {
            CompositeSymbol compositeSymbol = new CompositeSymbol(symbols);
            GraphicsOverlay graphicsOverlay = getGraphicOverlay(pMapView);
            Point point = new Point(markerInfo.getMap("geometry").getDouble("lng"),markerInfo.getMap("geometry").getDouble("lat"),
                    SpatialReference.create(markerInfo.getMap("spatialReference").getInt("wkid")));
            Graphic graphic = new Graphic(point, compositeSymbol);
            graphic.getAttributes().put(ATTR_ID, markerInfo.getString("id"));
            // An index of 0 leaves the graphic's z-index unset.
            addMarkerByIndex(pMapView, graphicsOverlay, graphic, 0);
        }
    }


    /**
     * Builds the picture symbol first. If that fails, the method logs the failure and returns
     * without creating an overlay or a graphic.
     */
    public void addImageMarker(ReactApplicationContext context, GeoView pMapView, String pMapId, ImageMarkerParam param) {
        PictureMarkerSymbol pictureMarkerSymbol = getImageMarkerSymbol(context, param);

        if (pictureMarkerSymbol != null) {
            GraphicsOverlay graphicsOverlay = getGraphicOverlay(pMapView);
            Point point = new Point(param.getGeometry().getLng(), param.getGeometry().getLat(),
                    SpatialReference.create(param.getSpatialReference().getWkid()));
            Graphic graphic = new Graphic(point, pictureMarkerSymbol);
            graphic.getAttributes().put(ATTR_MAP_ID, pMapId);
            graphic.getAttributes().put(ATTR_ID, param.getId());
            graphic.getAttributes().put(ATTR_PARAMS, param);
            graphic.getAttributes().put(ATTR_INDEX, param.getIndex());
            graphic.getAttributes().put(ATTR_KEY, param.getKey());
            graphic.getAttributes().put(ATTR_ATTRIBUTE, param.getAttribute());
            addMarkerByIndex(pMapView, graphicsOverlay, graphic, param.getIndex());
            geoElementList.add(graphic);
        } else {
            LogUtils.log("MarkerManager", "添加图片marker失败，获取picture失败");
        }

    }

    /**
     * The z-index is set only for a non-zero index. For example, index 3 sets z-index 3, while
     * index 0 keeps the graphic's default, so 0 cannot be used to force a z-index of zero.
     */
    private void addMarkerByIndex(GeoView pMapView, GraphicsOverlay graphicsOverlay, Graphic graphic, int index) {
        if (index != 0) {
            graphic.setZIndex(index);
        }

        graphicsOverlay.getGraphics().add(graphic);
    }

    /**
     * The text marker path is the same as the image one, except createTextSymbol always returns a
     * symbol, so there is no failure branch.
     */
    public void addTextMarker(GeoView pMapView, String pMapId, TextMarkerParam textMarkerParam) {
        TextSymbol textSymbol = createTextSymbol(textMarkerParam);
        GraphicsOverlay graphicsOverlay = getGraphicOverlay(pMapView);
        Point point = new Point(textMarkerParam.getGeometry().getLng(), textMarkerParam.getGeometry().getLat(),
                SpatialReference.create(textMarkerParam.getSpatialReference().getWkid()));
        Graphic graphic = new Graphic(point, textSymbol);
        graphic.getAttributes().put(ATTR_MAP_ID, pMapId);
        graphic.getAttributes().put(ATTR_ID, textMarkerParam.getId());
        graphic.getAttributes().put(ATTR_PARAMS, textMarkerParam);
        graphic.getAttributes().put(ATTR_INDEX, textMarkerParam.getIndex());
        graphic.getAttributes().put(ATTR_KEY, textMarkerParam.getKey());
        graphic.getAttributes().put(ATTR_ATTRIBUTE, textMarkerParam.getAttribute());
        addMarkerByIndex(pMapView, graphicsOverlay, graphic, textMarkerParam.getIndex());
        geoElementList.add(graphic);
    }

    /**
     * Builds a simple marker from the style and places it at the param's lng/lat in the param's
     * spatial reference. All six ATTR_* keys are filled so that id, key and tap lookups all work.
     */
    public void addPointMarker(GeoView pMapView, String pMapId, PointMarkerParam param) {
        SimpleMarkerSymbol pointSymbol = createPointSymbol(param);

        GraphicsOverlay graphicsOverlay = getGraphicOverlay(pMapView);
        Point point = new Point(param.getGeometry().getLng(), param.getGeometry().getLat(),
                SpatialReference.create(param.getSpatialReference().getWkid()));
        Graphic graphic = new Graphic(point, pointSymbol);
        graphic.getAttributes().put(ATTR_MAP_ID, pMapId);
        graphic.getAttributes().put(ATTR_ID, param.getId());
        graphic.getAttributes().put(ATTR_PARAMS, param);
        graphic.getAttributes().put(ATTR_INDEX, param.getIndex());
        graphic.getAttributes().put(ATTR_KEY, param.getKey());
        graphic.getAttributes().put(ATTR_ATTRIBUTE, param.getAttribute());

        addMarkerByIndex(pMapView, graphicsOverlay, graphic, param.getIndex());
        geoElementList.add(graphic);
    }

    /**
     * Draws a polyline through the param's points in list order, all placed in one spatial
     * reference taken from the param.
     */
    public void addLineMarker(GeoView mapView, String mapId, LineMarkerParam param) {
        SimpleLineSymbol lineSymbol = createLineSymbol(param);

        // The overlay is fetched before the empty check, so an empty overlay can be created on a
        // view even when no line is then added.
        GraphicsOverlay graphicsOverlay = getGraphicOverlay(mapView);
        List<LineMarkerParam.GeometryBean> geometryBeans = param.getGeometry();
        if(geometryBeans==null||geometryBeans.isEmpty()){
            return;
        }


        PointCollection points = new PointCollection(SpatialReference.create(param.getSpatialReference().getWkid()));
        for (LineMarkerParam.GeometryBean item : geometryBeans) {
            // Each point is made without its own spatial reference. The collection's reference
            // from the line above applies to all of them.
            points.add(new Point(item.getLng(), item.getLat()));
        }

        Polyline polyline = new Polyline(points);
        Graphic graphic = new Graphic(polyline, lineSymbol);
        graphic.getAttributes().put(ATTR_MAP_ID, mapId);
        graphic.getAttributes().put(ATTR_ID, param.getId());
        graphic.getAttributes().put(ATTR_PARAMS, param);
        graphic.getAttributes().put(ATTR_INDEX, param.getIndex());
        graphic.getAttributes().put(ATTR_KEY, param.getKey());
        graphic.getAttributes().put(ATTR_ATTRIBUTE, param.getAttribute());
        addMarkerByIndex(mapView, graphicsOverlay, graphic, param.getIndex());
        geoElementList.add(graphic);
    }

    /**
     * Draws a single-ring polygon from the param's points. The rings-with-holes case goes through
     * addWithInPolygon instead.
     */
    public void addPolygonMarker(GeoView pMapView, String pMapId, LineMarkerParam param) {
        SimpleFillSymbol polygonSymbol = createPolygonSymbol(param);

        GraphicsOverlay graphicsOverlay = getGraphicOverlay(pMapView);
        List<LineMarkerParam.GeometryBean> geometryBeans = param.getGeometry();
        if (geometryBeans == null || geometryBeans.isEmpty()) {
            return;
        }


        PointCollection polygonPoints = new PointCollection(SpatialReference.create(param.getSpatialReference().getWkid()));

        for (LineMarkerParam.GeometryBean item : geometryBeans) {
            polygonPoints.add(new Point(item.getLng(), item.getLat()));
        }

        Polygon polygon = new Polygon(polygonPoints);
        Graphic graphic = new Graphic(polygon, polygonSymbol);
        graphic.getAttributes().put(ATTR_MAP_ID, pMapId);
        graphic.getAttributes().put(ATTR_ID, param.getId());
        graphic.getAttributes().put(ATTR_PARAMS, param);
        graphic.getAttributes().put(ATTR_INDEX, param.getIndex());
        graphic.getAttributes().put(ATTR_KEY, param.getKey());
        graphic.getAttributes().put(ATTR_ATTRIBUTE, param.getAttribute());
        addMarkerByIndex(pMapView, graphicsOverlay, graphic, param.getIndex());
        geoElementList.add(graphic);
    }

    /**
     * All markers go into overlay 0. When the view has no overlay, for example right after
     * removeAllMarker, a new one is created and added first.
     */
    private GraphicsOverlay getGraphicOverlay(GeoView mapView) {
        GraphicsOverlay graphicOverlay;
        List<GraphicsOverlay> graphicsOverlays = mapView.getGraphicsOverlays();
        if (graphicsOverlays.isEmpty()) {
            graphicOverlay = new GraphicsOverlay();
            mapView.getGraphicsOverlays().add(graphicOverlay);
        } else {
            graphicOverlay = graphicsOverlays.get(0);
        }
        return graphicOverlay;
    }

    /**
     * Fills the callout with a DefPopViewLayout and applies the optional style colours and sizes
     * on the calling thread. Showing it is posted to the UI thread. Zero border width, radius, max
     * height or max width means the default is kept. Colour strings go through Color.parseColor,
     * which throws IllegalArgumentException on a string it cannot parse.
     */
    public void showCallout(ReactApplicationContext context, MapView pMapView, ImageMarkerParam.PopupTemplateBean popup) {
        Callout callout = pMapView.getCallout();
        View view = new DefPopViewLayout(context, popup);
        callout.setContent(view);

        Callout.Style style = callout.getStyle();
        if (popup.getStyle() != null) {
            if (popup.getStyle().getBgColor() != null) {
                style.setBackgroundColor(Color.parseColor(popup.getStyle().getBgColor()));
            }

            if (popup.getStyle().getBorderColor() != null) {
                style.setBorderColor(Color.parseColor(popup.getStyle().getBorderColor()));
            }

            if (popup.getStyle().getBorderWidth() != 0) {
                style.setBorderWidth(DensityUtil.px2dip(context, (float) popup.getStyle().getBorderWidth()));
            }

            if (popup.getStyle().getBorderRadius() != 0) {
                style.setCornerRadius(DensityUtil.px2dip(context, (float) popup.getStyle().getBorderRadius()));
            }
        }

        Point point = new Point(popup.getGeometry().getLng(), popup.getGeometry().getLat(),
                SpatialReference.create(popup.getSpatialReference().getWkid()));
        callout.setLocation(point);
        // Remembered here so a later tap on empty map, handled in dealMarkerClickEvent, knows
        // whether to close this callout.
        bgDissPopup = popup.isBgDiss();

        // requireNonNull throws if the React context has no current activity, so the callout is
        // then never shown.
        Activity activity = Objects.requireNonNull(context.getCurrentActivity());
        // Max height and width and the style itself are applied after show() inside the same
        // UI-thread task. Centring on the point is only requested when moveToCenter is set.
        activity.runOnUiThread(() -> {
            callout.show();
            if (popup.getMaxHeight() != 0) {
                style.setMaxHeight(popup.getMaxHeight());
            }
            if (popup.getMaxWidth() != 0) {
                style.setMaxWidth(popup.getMaxWidth());
            }

            callout.setStyle(style);

            if (popup.isMoveToCenter()) {
                pMapView.setViewpointCenterAsync(point);
            }
        });
    }


    /**
     * Entry point for GeoJSON-like input. A Feature is added directly, and each item of a
     * FeatureCollection's "features" or a GeometryCollection's "geometries" is handed to
     * addFeature. Each item must therefore carry its own "geometry" and "properties". Any other
     * type adds nothing.
     */
    public void addMarker(ReactApplicationContext context, GeoView pMapView, ReadableMap markerInfo) {
        String type = markerInfo.getString("type");
        if (type.equals(FeatureType.Feature.name())) {
            addFeature(context, pMapView, markerInfo);
            return;
        }

        if (type.equals(FeatureType.FeatureCollection.name())) {
            ReadableArray features = markerInfo.getArray("features");
            for (int i = 0; i < features.size(); i++) {
                ReadableMap map = features.getMap(i);
                addFeature(context, pMapView, map);
            }
            return;
        }

        if (type.equals(FeatureType.GeometryCollection.name())) {
            ReadableArray geometryList = markerInfo.getArray("geometries");
            for (int i = 0; i < geometryList.size(); i++) {
                ReadableMap map = geometryList.getMap(i);
                addFeature(context, pMapView, map);
            }
        }
    }

    /**
     * Dispatches on geometry.type. Single geometries read one properties map. For the Multi types,
     * properties may be an array read in step with coordinates, or one map shared by all parts.
     * For example, a MultiPoint with three coordinates and a three-map properties array gives
     * point i the i-th map. The map id passed on is the view's tag as a string, so the tag must be
     * set.
     */
    private void addFeature(ReactApplicationContext context, GeoView pMapView, ReadableMap markerInfo) {
        ReadableMap map = markerInfo.getMap("geometry");
        String type = map.getString("type");
        ReadableArray coordinates = map.getArray("coordinates");
        if (type.equals(GeometryType.Point.name())) {
            ReadableMap properties = markerInfo.getMap("properties");
            String propType = properties.getString("type");
            // For points, properties.type picks the marker kind, matched against PropType names,
            // and properties.value holds that kind's param fields.
            ReadableMap value = properties.getMap("value");
            addPointMarker(context, pMapView, propType, value, coordinates);
            return;
        }

        if (type.equals(GeometryType.MultiPoint.name())) {
            for (int i = 0; i < coordinates.size(); i++) {
                ReadableArray pointArray = coordinates.getArray(i);
                ReadableMap properties;
                // Checks whether properties is an array. If it is, array.getMap(i) needs at least
                // as many entries as there are coordinates.
                if (markerInfo.getType("properties").name().equals(ReadableType.Array.name())) {
                    ReadableArray array = markerInfo.getArray("properties");
                    properties = array.getMap(i);
                } else {
                    properties = markerInfo.getMap("properties");
                }

                ReadableMap value = properties.getMap("value");
                String propType = properties.getString("type");
                addPointMarker(context, pMapView, propType, value, pointArray);
            }
            return;
        }

        if (type.equals(GeometryType.LineString.name())) {
            ReadableMap properties = markerInfo.getMap("properties");
            // A LineString's coordinates are a list of [x, y] pairs that become one polyline.
            addLineMarker(pMapView, pMapView.getTag().toString(), properties, coordinates);
            return;
        }
        if (type.equals(GeometryType.MultiLineString.name())) {
            for (int i = 0; i < coordinates.size(); i++) {
                ReadableArray lineArray = coordinates.getArray(i);
                ReadableMap properties;
                if (markerInfo.getType("properties").name().equals(ReadableType.Array.name())) {
                    ReadableArray array = markerInfo.getArray("properties");
                    properties = array.getMap(i);
                } else {
                    properties = markerInfo.getMap("properties");
                }
                addLineMarker(pMapView, pMapView.getTag().toString(), properties, lineArray);
            }
            return;
        }
        // A Polygon's coordinates are a list of rings. addPolygon decides between a plain ring and
        // a ring with holes.
        if (type.equals(GeometryType.Polygon.name())) {
            ReadableMap properties = markerInfo.getMap("properties");
            addPolygon(pMapView, pMapView.getTag().toString(), properties, coordinates);
            return;
        }
        if (type.equals(GeometryType.MultiPolygon.name())) {
            for (int i = 0; i < coordinates.size(); i++) {
                ReadableArray polygonArray = coordinates.getArray(i);
                ReadableMap properties;
                if (markerInfo.getType("properties").name().equals(ReadableType.Array.name())) {
                    ReadableArray array = markerInfo.getArray("properties");
                    properties = array.getMap(i);
                } else {
                    properties = markerInfo.getMap("properties");
                }
                addPolygon(pMapView, pMapView.getTag().toString(), properties, polygonArray);
            }
        }
    }

    /**
     * With more than one ring the rings go to addWithInPolygon as outer ring plus holes. With
     * exactly one ring its positions become GeometryBeans and the polygon goes through
     * addPolygonMarker. An empty ring list leaves the bean list empty, and addPolygonMarker then
     * returns without adding.
     */
    private void addPolygon(GeoView pMapView, String pMapId, ReadableMap properties, ReadableArray polygon) {
        Gson gson = new Gson();
        LineMarkerParam lineMarkerParam = gson.fromJson(gson.toJson(properties.toHashMap()), LineMarkerParam.class);
        List<LineMarkerParam.GeometryBean> geometryBeans = new ArrayList<>();

        if (polygon.size() > 1) {
            addWithInPolygon(pMapView, pMapId, lineMarkerParam, polygon);
        } else {
            for (int i = 0; i < polygon.size(); i++) {
                ReadableArray polygonArray = polygon.getArray(i);
                for (int k = 0; k < polygonArray.size(); k++) {
                    ReadableArray pointArray = polygonArray.getArray(k);
                    // Index 1 of the position is passed to the bean first and index 0 second, the
                    // same order addLineMarker and addPointMarker use.
                    LineMarkerParam.GeometryBean geometryBean = new LineMarkerParam.GeometryBean(pointArray.getDouble(1), pointArray.getDouble(0));
                    geometryBeans.add(geometryBean);
                }
            }

            lineMarkerParam.setGeometry(geometryBeans);
            addPolygonMarker(pMapView, pMapId, lineMarkerParam);
        }
    }

    /**
     * Ring 0 becomes the first part, and every following ring is added as another part of the same
     * Polygon. Positions here go straight into Point as x = element 0 and y = element 1, not
     * through GeometryBean. The graphic stores id, params and index but no ATTR_KEY or
     * ATTR_ATTRIBUTE, and it is not added to geoElementList.
     */
    public void addWithInPolygon(GeoView pMapView, String pMapId, LineMarkerParam lineMarkerParam, ReadableArray polygon) {
        // An empty ring list adds nothing.
        if (polygon.size() < 1) {
            return;
        }
        PointCollection pointCollection = new PointCollection(SpatialReference.create(lineMarkerParam.getSpatialReference().getWkid()));
        ReadableArray outerRingArray = polygon.getArray(0);
        for (int j = 0; j < outerRingArray.size(); j++) {
            pointCollection.add(new Point(outerRingArray.getArray(j).getDouble(0), outerRingArray.getArray(j).getDouble(1)));
        }
        Part outerRing = new Part(pointCollection);
        PartCollection parts = new PartCollection(outerRing);

        for (int i = 1; i < polygon.size(); i++) {
            ReadableArray array = polygon.getArray(i);
            PointCollection pointCollection2 = new PointCollection(SpatialReference.create(lineMarkerParam.getSpatialReference().getWkid()));
            for (int j = 0; j < array.size(); j++) {
                pointCollection2.add(new Point(array.getArray(j).getDouble(0), array.getArray(j).getDouble(1)));
            }
            Part inner = new Part(pointCollection2);
            parts.add(inner);
        }
        // A Polygon built from a PartCollection keeps each ring as a separate part, so the inner
        // rings are kept as separate parts rather than joined to the outer one.
        Polygon polygon1 = new Polygon(parts);
        SimpleFillSymbol polygonSymbol = createPolygonSymbol(lineMarkerParam);
        Graphic graphic = new Graphic(polygon1, polygonSymbol);
        graphic.getAttributes().put(ATTR_MAP_ID, pMapId);
        graphic.getAttributes().put(ATTR_ID, lineMarkerParam.getId());
        graphic.getAttributes().put(ATTR_PARAMS, lineMarkerParam);
        graphic.getAttributes().put(ATTR_INDEX, lineMarkerParam.getIndex());

        GraphicsOverlay graphicsOverlay = getGraphicOverlay(pMapView);
        addMarkerByIndex(pMapView, graphicsOverlay, graphic, lineMarkerParam.getIndex());
    }

    /**
     * Converts the GeoJSON positions into GeometryBeans and delegates to the public addLineMarker,
     * which draws and tags the line.
     */
    private void addLineMarker(GeoView pMapView, String pMapId, ReadableMap properties, ReadableArray coordinates) {
        Gson gson = new Gson();
        LineMarkerParam lineMarkerParam = gson.fromJson(gson.toJson(properties.toHashMap()), LineMarkerParam.class);
        List<LineMarkerParam.GeometryBean> geometryBeans = new ArrayList<>();
        for (int i = 0; i < coordinates.size(); i++) {
            ReadableArray pointArray = coordinates.getArray(i);
            LineMarkerParam.GeometryBean geometryBean = new LineMarkerParam.GeometryBean(pointArray.getDouble(1), pointArray.getDouble(0));
            geometryBeans.add(geometryBean);
        }

        lineMarkerParam.setGeometry(geometryBeans);
        addLineMarker(pMapView, pMapId, lineMarkerParam);
    }

    /**
     * Builds the param object for the given kind from value, sets its single point from the
     * position, and calls the matching typed add method. A propType that matches none of Image,
     * Text or Graphic adds nothing.
     */
    private void addPointMarker(ReactApplicationContext context, GeoView pMapView, String propType, ReadableMap value, ReadableArray pointArray) {
        Gson gson = new Gson();
        if (propType.equals(PropType.Image.name())) {
            ImageMarkerParam imageMarkerParam = gson.fromJson(gson.toJson(value.toHashMap()), ImageMarkerParam.class);
            imageMarkerParam.setGeometry(new ImageMarkerParam.GeometryBean(pointArray.getDouble(1), pointArray.getDouble(0)));
            addImageMarker(context, pMapView, pMapView.getTag().toString(), imageMarkerParam);
            return;
        }

        if (propType.equals(PropType.Text.name())) {
            TextMarkerParam textMarkerParam = gson.fromJson(gson.toJson(value.toHashMap()), TextMarkerParam.class);
            textMarkerParam.setGeometry(new TextMarkerParam.GeometryBean(pointArray.getDouble(1), pointArray.getDouble(0)));
            addTextMarker(pMapView, pMapView.getTag().toString(), textMarkerParam);
            return;
        }
        if (propType.equals(PropType.Graphic.name())) {
            PointMarkerParam pointMarkerParam = gson.fromJson(gson.toJson(value.toHashMap()), PointMarkerParam.class);
            pointMarkerParam.setGeometry(new PointMarkerParam.GeometryBean(pointArray.getDouble(1), pointArray.getDouble(0)));
            addPointMarker(pMapView, pMapView.getTag().toString(), pointMarkerParam);
        }
    }

    /**
     * ids is a comma-separated list; for example "a,b" removes every graphic whose ATTR_ID,
     * compared as a string, is "a" or "b". Each id makes its own pass over the overlay's graphics.
     * requireNonNull throws if any graphic in the overlays has no ATTR_ID.
     */
    public void removeMarker(GeoView pMapView, String ids) {

        String[] arrays = ids.split(",");

        if (!pMapView.getGraphicsOverlays().isEmpty()) {
            for (GraphicsOverlay overlay : pMapView.getGraphicsOverlays()) {
                List<Graphic> list = overlay.getGraphics();
                for (String id : arrays) {
                    Iterator<Graphic> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Graphic graphic = iterator.next();
                        if (Objects.requireNonNull(graphic.getAttributes().get(ATTR_ID)).toString().equals(id)) {
                            iterator.remove(); // 清除对象
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the overlays themselves, not just their graphics. The next add then creates a fresh
     * overlay through getGraphicOverlay.
     */
    public void removeAllMarker(GeoView pMapView) {
        pMapView.getGraphicsOverlays().clear();
        geoElementList.clear();
    }

    /**
     * Rotates every graphic with a matching ATTR_ID whose symbol is a MarkerSymbol. Line and fill
     * symbols are skipped, and an empty id or a view with no overlays returns at once.
     */
    public void setMarkerAngle(GeoView pMapView, String id, float angle) {
        if (id.isEmpty())
            return;
        if (pMapView.getGraphicsOverlays().isEmpty())
            return;
        for (GraphicsOverlay overlay : pMapView.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                if (Objects.equals(graphic.getAttributes().get(ATTR_ID), id)) {
                    Symbol symbol = graphic.getSymbol();
                    if (symbol instanceof MarkerSymbol) {
                        ((MarkerSymbol) symbol).setAngle(angle);
                    }
                }
            }
        }
    }

    /**
     * Clears the selection flag on every graphic of every overlay, so at most the graphic selected
     * next remains highlighted.
     */
    private void unSelectAllMarker(GeoView pMapView) {
        // 取消所有标记的选中状态
        for (GraphicsOverlay overlay : pMapView.getGraphicsOverlays()) {
            for (Iterator<Graphic> iterator = overlay.getGraphics().iterator(); iterator.hasNext(); ) {
                Graphic graphic = iterator.next();
                graphic.setSelected(false);
            }
        }
    }

    /**
     * The identify runs asynchronously. The map location of the tap is worked out at once on the
     * calling thread and reused for every hit in the done listener. Any failure inside the
     * listener is sent to React Native under the name "onSingleTapConfirmed" instead of being
     * thrown.
     */
    public void dealMarkerClickEvent(ReactApplicationContext context, GeoView pMapView, android.graphics.Point screenCoord) {
        // We'll now call identifyGraphicsOverlaysAsync.
        ListenableFuture<List<IdentifyGraphicsOverlayResult>> identify = pMapView.identifyGraphicsOverlaysAsync(screenCoord, Constans.clickTolerance, false, Constans.clickMaxResult);
        WritableArray writableArray = Arguments.createArray();
        MapView mapView = (MapView) pMapView;
        Point point = mapView.screenToLocation(screenCoord);
        // Runs when the identify completes. Only hits whose stored params have bindClickEvent set
        // are reported, and each reported hit unselects all graphics before selecting itself. With
        // several hits, all of them are reported but only the last one stays selected.
        identify.addDoneListener(() -> {
            try {
                List<IdentifyGraphicsOverlayResult> results = identify.get();
                // Report clickable markers that were hit; if nothing was hit, dismiss the callout
                if (!results.isEmpty()) {
                    for (IdentifyGraphicsOverlayResult overlayResult : results) {
                        // get graphics from the result object
                        List<Graphic> graphics = overlayResult.getGraphics();
                        // iterate through the list of graphics

                        for (Graphic graphic : graphics) {
                            Object attribute = graphic.getAttributes().get(ATTR_PARAMS);
                            if (attribute instanceof ImageMarkerParam) {
                                ImageMarkerParam imageMarkerParam = (ImageMarkerParam) attribute;
                                if (imageMarkerParam.isBindClickEvent()) {
                                    unSelectAllMarker(pMapView);
                                    graphic.setSelected(true);
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("attribute", imageMarkerParam.getAttribute() == null ? "" : imageMarkerParam.getAttribute());
                                    // The position is the tapped map location as JSON, not the
                                    // marker's own geometry.
                                    writableMap.putString("position", point.toJson());
                                    writableMap.putString("id", imageMarkerParam.getId());
                                    writableArray.pushMap(writableMap);
                                }

                                continue;
                            }

                            if (attribute instanceof TextMarkerParam) {
                                TextMarkerParam textMarkerParam = (TextMarkerParam) attribute;
                                if (textMarkerParam.isBindClickEvent()) {
                                    unSelectAllMarker(pMapView);
                                    graphic.setSelected(true);
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("attribute", textMarkerParam.getAttribute() == null ? "" : textMarkerParam.getAttribute());
                                    writableMap.putString("position", point.toJson());
                                    writableMap.putString("id", textMarkerParam.getId());
                                    writableArray.pushMap(writableMap);
                                }
                                continue;
                            }

                            if (attribute instanceof PointMarkerParam) {
                                PointMarkerParam pointMarkerParam = (PointMarkerParam) attribute;
                                if (pointMarkerParam.isBindClickEvent()) {
                                    unSelectAllMarker(pMapView);
                                    graphic.setSelected(true);
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("attribute", pointMarkerParam.getAttribute() == null ? "" : pointMarkerParam.getAttribute());
                                    writableMap.putString("position", point.toJson());
                                    writableMap.putString("id", pointMarkerParam.getId());
                                    writableArray.pushMap(writableMap);
                                }
                                continue;
                            }

                            if (attribute instanceof LineMarkerParam) {
                                LineMarkerParam lineMarkerParam = (LineMarkerParam) attribute;
                                if (lineMarkerParam.isBindClickEvent()) {
                                    unSelectAllMarker(pMapView);
                                    graphic.setSelected(true);
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("attribute", lineMarkerParam.getAttribute() == null ? "" : lineMarkerParam.getAttribute());
                                    writableMap.putString("position", point.toJson());
                                    writableMap.putString("id", lineMarkerParam.getId());
                                    writableArray.pushMap(writableMap);
                                }
                            }
                        }
                    }

                    // One OnGeoClicked event carries every reported hit, and nothing is sent when
                    // none qualified.
                    if (writableArray.size() > 0) {
                        ArcgisMapHelper.sendEvent(context, Constans.OnGeoClicked, writableArray);
                    }
                } else {
                    // Only reached when the identify found no graphic at all.
                    if (pMapView instanceof MapView) {
                        dismissCallout(mapView);
                    }
                }
            } catch (Exception e) {
                ArcgisMapHelper.sendMethodExceptionToRn(context, "onSingleTapConfirmed", "", e.getMessage());
            }
        });
    }

    /**
     * Selects every graphic whose ATTR_ID equals id with String.equals on the stored value.
     * Several graphics sharing an id are all selected, and other selections are left as they are.
     */
    public void selectMarker(GeoView pMapView, String id) {
        for (GraphicsOverlay overlay : pMapView.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {

                Object markerId = graphic.getAttributes().get(ATTR_ID);

                if (markerId.equals(id)) {
                    graphic.setSelected(true);
                }
            }
        }
    }

    /**
     * Selects the markers of the comma-separated ids on this map, after unselecting those the
     * previous call highlighted there.
     */
    public void highLightMarker(GeoView pMapView, String mapId, String ids) {
        // Taking the list out first returns the ids from the previous call. On the first call for
        // a map it returns null and nothing is unselected.
        List<String> old = highLightMarkerData.remove(mapId);
        if (old != null) {
            for (String id : old) {
                unSelectMarker(pMapView, id);
            }
        }
        List<String> list = Arrays.asList(ids.split(","));
        for (String id : list) {
            selectMarker(pMapView, id);
        }
        // The list saved here is what the next call for this map unselects.
        highLightMarkerData.put(mapId, list);
    }

    /**
     * Clears the selection of every graphic whose stored ATTR_ID equals id, and leaves others
     * untouched.
     */
    public void unSelectMarker(GeoView pMapView, String id) {
        for (GraphicsOverlay overlay : pMapView.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {

                Object markerId = graphic.getAttributes().get(ATTR_ID);

                if (markerId.equals(id)) {
                    graphic.setSelected(false);
                }
            }
        }
    }

    public static PictureMarkerSymbol getImageMarkerSymbol(Context context, ImageMarkerParam param) {
        symbol = null;

        if (param.getSymbol().getSource() != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.border);

            try {
                // get() blocks the calling thread until the symbol is built. A failure is only
                // printed, and the method goes on to the null check below and returns null.
                symbol = PictureMarkerSymbol.createAsync(new BitmapDrawable(context.getResources(), bitmap)).get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (Constans.isDebug) {
            // In debug builds the URL is handed to PictureMarkerSymbol as is, without the file or
            // resource handling below.
            symbol = new PictureMarkerSymbol(param.getSymbol().getUrl());
        } else {
            if (param.getSymbol().getUrl().contains("file:///")) {
                symbol = new PictureMarkerSymbol(Uri.parse(param.getSymbol().getUrl()).getPath());
            } else {
                // The resource lookup takes the URI path. For example, a URL with no scheme keeps
                // its whole text as the path.
                Bitmap bitmap = BitmapUtil.drawableToBitmap(ResourceDrawableIdHelper.getInstance().getResourceDrawable(context, Uri.parse(param.getSymbol().getUrl()).getPath()));
                try {
                    // get() blocks until the symbol is ready. On failure the stack trace is
                    // printed and symbol stays null.
                    symbol = PictureMarkerSymbol.createAsync(new BitmapDrawable(context.getResources(), bitmap)).get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Sizes go through DensityUtil.px2dip before being set. A zero width or height keeps the
        // image's own size.
        if (symbol != null) {
            if (param.getSymbol().getWidth() != 0)
                symbol.setWidth(DensityUtil.px2dip(context, (float) param.getSymbol().getWidth()));

            if (param.getSymbol().getHeight() != 0)
                symbol.setHeight(DensityUtil.px2dip(context, (float) param.getSymbol().getHeight()));

            symbol.setAngle((float) param.getSymbol().getAngle());

            symbol.setOffsetX((float) param.getSymbol().getOffsetX());
            symbol.setOffsetY((float) param.getSymbol().getOffsetY());

            // A zero opacity is treated as unset, so the symbol keeps its default opacity rather
            // than becoming invisible.
            if (param.getSymbol().getOpacity() != 0)
                symbol.setOpacity((float) param.getSymbol().getOpacity());
        }


        return symbol;
    }

    /**
     * Offsets and text are always set. Colours, size and decoration come only from a non-null
     * style, and a text size of 0 keeps the default.
     */
    private static TextSymbol createTextSymbol(TextMarkerParam param) {
        TextSymbol textSymbol = new TextSymbol();
        textSymbol.setOffsetX(param.getOffsetX());
        textSymbol.setOffsetY(param.getOffsetY());
        textSymbol.setText(param.getText());
        if (param.getStyle() != null) {
            if (param.getStyle().getTextColor() != null)
                textSymbol.setColor(Color.parseColor(param.getStyle().getTextColor()));

            if (param.getStyle().getBgColor() != null)
                textSymbol.setBackgroundColor(Color.parseColor(param.getStyle().getBgColor()));

            if (param.getStyle().getTextSize() != 0)
                textSymbol.setSize(param.getStyle().getTextSize());

            // Decoration 0 maps to NONE, 1 to LINE_THROUGH, and any other value, for example 2 or
            // -1, to UNDERLINE.
            textSymbol.setFontDecoration(param.getStyle().getDecoration() == 0 ? TextSymbol.FontDecoration.NONE : param.getStyle().getDecoration() == 1 ? TextSymbol.FontDecoration.LINE_THROUGH : TextSymbol.FontDecoration.UNDERLINE);
        }
        return textSymbol;
    }


    /**
     * Offsets are always applied. Size, colour and shape come from a non-null style, and a size of
     * 0 keeps the default size.
     */
    private static SimpleMarkerSymbol createPointSymbol(PointMarkerParam param) {
        SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol();
        pointSymbol.setOffsetX(param.getOffsetX());
        pointSymbol.setOffsetY(param.getOffsetY());
        if (param.getStyle() != null) {
            if (param.getStyle().getSize() != 0)
                pointSymbol.setSize(param.getStyle().getSize());

            if (param.getStyle().getColor() != null)
                pointSymbol.setColor(Color.parseColor(param.getStyle().getColor()));

            pointSymbol.setStyle(getPointStyleByType(param.getStyle().getType()));
        }

        return pointSymbol;
    }


    /**
     * Without a style the default SimpleLineSymbol is returned. Otherwise a zero width keeps the
     * default width and the type is mapped by getLineStyleByType.
     */
    private static SimpleLineSymbol createLineSymbol(LineMarkerParam param) {
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol();

        if (param.getStyle() != null) {
            if (param.getStyle().getWidth() != 0)
                lineSymbol.setWidth(param.getStyle().getWidth());

            if (param.getStyle().getColor() != null)
                lineSymbol.setColor(Color.parseColor(param.getStyle().getColor()));

            lineSymbol.setStyle(getLineStyleByType(param.getStyle().getType()));

            // markerStyle 1 draws arrows on the line; any other value draws none.
            lineSymbol.setMarkerStyle(param.getStyle().getMarkerStyle() == 1 ? SimpleLineSymbol.MarkerStyle.ARROW : SimpleLineSymbol.MarkerStyle.NONE);
        }

        return lineSymbol;
    }


    /**
     * The outline and fill are set only when a style is present. The outline follows the same
     * rules as createLineSymbol. With no fillColor, the fixed colour string on the else branch is
     * used.
     */
    private static SimpleFillSymbol createPolygonSymbol(LineMarkerParam param) {
        SimpleFillSymbol polygonSymbol = new SimpleFillSymbol();

        if (param.getStyle() != null) {
            SimpleLineSymbol outlineStyle = new SimpleLineSymbol();
            if (param.getStyle().getWidth() != 0)
                outlineStyle.setWidth(param.getStyle().getWidth());

            if (param.getStyle().getColor() != null)
                outlineStyle.setColor(Color.parseColor(param.getStyle().getColor()));

            outlineStyle.setStyle(getLineStyleByType(param.getStyle().getType()));

            outlineStyle.setMarkerStyle(param.getStyle().getMarkerStyle() == 1 ? SimpleLineSymbol.MarkerStyle.ARROW : SimpleLineSymbol.MarkerStyle.NONE);

            polygonSymbol.setOutline(outlineStyle);

            if (param.getStyle().getFillColor() != null) {
                polygonSymbol.setColor(Color.parseColor(param.getStyle().getFillColor()));
            } else {
                polygonSymbol.setColor(Color.parseColor("#cc00BCD4"));
            }
        }

        return polygonSymbol;
    }

    /**
     * Types 1 to 4 map to the dashed and dotted styles. 0, 5 and any other value, for example 9,
     * give SOLID.
     */
    private static SimpleLineSymbol.Style getLineStyleByType(int type) {
        switch (type) {
            case 0:
            default:
                return SimpleLineSymbol.Style.SOLID;
            case 1:
                return SimpleLineSymbol.Style.DASH;
            case 2:
                return SimpleLineSymbol.Style.DASH_DOT;
            case 3:
                return SimpleLineSymbol.Style.DASH_DOT_DOT;
            case 4:
                return SimpleLineSymbol.Style.DOT;
            case 5:
                return SimpleLineSymbol.Style.SOLID;
        }
    }

    /**
     * Types 2 to 5 map to cross, diamond, square and triangle. 0, 1 and any other value give
     * CIRCLE.
     */
    private static SimpleMarkerSymbol.Style getPointStyleByType(int type) {
        switch (type) {
            case 0:
            default:
                return SimpleMarkerSymbol.Style.CIRCLE;
            case 1:
                return SimpleMarkerSymbol.Style.CIRCLE;
            case 2:
                return SimpleMarkerSymbol.Style.CROSS;
            case 3:
                return SimpleMarkerSymbol.Style.DIAMOND;
            case 4:
                return SimpleMarkerSymbol.Style.SQUARE;
            case 5:
                return SimpleMarkerSymbol.Style.TRIANGLE;
        }
    }

    /**
     * Names matched against a point's properties.type in addPointMarker.
     */
    enum PropType {
        Text,
        Image,
        Graphic
    }

    /**
     * Names matched against geometry.type in addFeature.
     */
    enum GeometryType {
        Point,
        MultiPoint,
        LineString,
        MultiLineString,
        Polygon,
        MultiPolygon,
        GeometryCollection
    }

    /**
     * Names matched against the top-level type in addMarker.
     */
    enum FeatureType {
        Feature,
        FeatureCollection,
        GeometryCollection
    }
}
