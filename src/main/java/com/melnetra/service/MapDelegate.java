/*
 * Keeps one MapService per map or scene view, keyed by the view's tag string, and serves calls
 * that carry React Native bridge types. Views register through addMapView or addSceneView, which
 * also attach a one-shot load listener that calls onMapReady; removeMap disposes a service and
 * unregisters it by id. syncView links several registered views so that a viewpoint change in one
 * is pushed to the others and, for 2D views, reported as an event; removeViewSync undoes this
 * through the per-tag listener map. calculatePath measures the geodesic length or area of a posted
 * point list and sends the result as an event.
 */
package com.melnetra.service;

import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.melnetra.ArcgisMapHelper;
import com.melnetra.Constans;
import com.melnetra.common.LogUtils;
import com.melnetra.entity.CalculatePathParam;
import com.melnetra.entity.MapViewParams;
import com.melnetra.geometry.MarkerManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 地图管理
 */

public class MapDelegate {

    /**
     * Looked up by the view's hashCode when a ready listener is registered; a missing entry only
     * skips the ready-status update.
     */
    private Map<Integer, MapViewParams> mapParams = new HashMap<>();
    /**
     * Maps a tag string to its service; it is read through getService and changed only by the add
     * methods and removeMap.
     */
    private Map<String, MapService> mapServiceMap = new HashMap<>();
    private ReactApplicationContext mReactApplicationContext;
    private String TAG = "MapDelegate";

    public MapDelegate(ReactApplicationContext reactApplicationContext) {
        mReactApplicationContext = reactApplicationContext;
    }
    //销毁地图
    public void removeMap(String id) {
        // Order: dispose the service, drop its sync listener entry, remove its markers, then
        // unregister it. With the sync entry gone, a later removeViewSync for this id finds
        // nothing to detach, and listeners on other synced views that still list this id get null
        // from getService and skip it.
        getService(id).dispose();
        syncViewVPChangeListenerMap.remove(id);
        MarkerManager.shareInstance().removeMapView(id);
        // Removes the entry whose key equals id; because map keys are unique, at most one entry
        // matches.
        for (Iterator<String> iterator = mapServiceMap.keySet().iterator(); iterator.hasNext(); ) {
            String next = iterator.next();
            if (id.equals(next)) {
                iterator.remove();
            }
        }
    }

    /**
     * A linear scan comparing keys with equals, giving the same result as a direct get; returns
     * null for an id that is not registered.
     */
    public MapService getService(String id) {
        for (String key : mapServiceMap.keySet()) {
            if (key.equals(id)) {
                return mapServiceMap.get(key);
            }
        }
        return null;
    }

    /**
     * The view's tag, as a string, serves as its id, so the tag must be set before registering. A
     * service already held under that id is replaced by a new one rather than reused, and the
     * ready listener is attached to the new service.
     */
    public void addMapView(MapView mapView) {
        MapService oldmapService = getService(mapView.getTag().toString());
        MapViewService mapService = new MapViewService(mReactApplicationContext, mapView);
        if (oldmapService != null) {
            // Removes by the old view's tag object; for a String tag this is the same key as the
            // new one, and the put below overwrites it in any case.
            mapServiceMap.remove(oldmapService.getGeoView().getTag());
            mapServiceMap.put(mapView.getTag().toString(), mapService);
            LogUtils.log(TAG, "remove and add MapView id = " + mapView.getTag());
        } else {
            mapServiceMap.put(mapView.getTag().toString(), mapService);
            LogUtils.log(TAG, "add MapView id = " + mapView.getTag());
        }
        addMapViewReadyListener(mapService, mapView);

    }

    /**
     * Any exception, including a missing service for the tag, is caught and only logged, so a
     * failed toggle is silent to the caller.
     */
    public void setMapViewRotationEnabled(MapView mapView, boolean enable) {
        try {
            getService(mapView.getTag().toString()).setRotationEnabled(enable);
        } catch (Exception e) {
            LogUtils.log(TAG, "setMapViewRotationEnabled");
        }
    }

    /**
     * The params entry is read once, at registration, not when loading finishes. The listener
     * detaches itself after its first run, so onMapReady fires once per registration.
     */
    private void addMapViewReadyListener(final MapService mapService, final MapView mapView) {
        final MapViewParams mapViewParams = mapParams.get(mapView.hashCode());
        mapView.getMap().addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(TAG, "2D ready2");
                mapService.onMapReady();
                if (mapViewParams != null) {
                    mapViewParams.setOnViewReadyStatus(true);
                }
                // Here this refers to the anonymous Runnable itself; inside a lambda it would be
                // the MapDelegate, and the removal would not match the registered listener.
                mapView.getMap().removeDoneLoadingListener(this);
            }
        });
    }

    /**
     * 添加 3d view
     */
    public void addSceneView(SceneView sceneView) {
        // Mirrors addMapView for 3D views; map and scene services share one id space, so a scene
        // view carrying a map view's tag replaces that map view's service.
        MapService thisMapService = getService(sceneView.getTag().toString());
        SceneViewService mapService = new SceneViewService(mReactApplicationContext, sceneView);
        if (thisMapService != null) {
            mapServiceMap.remove(thisMapService.getGeoView().getTag());
            mapServiceMap.put(sceneView.getTag().toString(), mapService);
            LogUtils.log(TAG, "remove and add MapView id = " + sceneView.getTag());
        } else {
            mapServiceMap.put(sceneView.getTag().toString(), mapService);
            LogUtils.log(TAG, "add MapView id = " + sceneView.getTag());
        }
        addSceneViewReadyListener(mapService, sceneView);
    }

    /**
     * The same one-shot pattern as the 2D listener, registered on the scene instead of the map.
     */
    private void addSceneViewReadyListener(final MapService mapService, final SceneView sceneView) {
        final MapViewParams mapViewParams = mapParams.get(sceneView.hashCode());
        sceneView.getScene().addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(TAG, "3D ready2");
                mapService.onMapReady();
                if (mapViewParams != null) {
                    mapViewParams.setOnViewReadyStatus(true);
                }
                sceneView.getScene().removeDoneLoadingListener(this);
            }
        });
    }

    /**
     * 计算面积和长度
     */
    public void calculatePath(ReadableMap o) {
        // The bridge map is serialized to JSON and parsed back into CalculatePathParam, so keys
        // must match that class's field names; Gson drops unknown keys.
        Gson gson = new Gson();
        CalculatePathParam calculatePathParam = gson.fromJson(gson.toJson(o.toHashMap()), CalculatePathParam.class);
        List<CalculatePathParam.GeometryBean> geometryBeans = calculatePathParam.getGeometry();
        // A null or empty point list sends no event at all.
        if (geometryBeans != null && !geometryBeans.isEmpty()) {
            // Every point takes the posted wkid, and each lng,lat pair becomes x,y.
            PointCollection pointCollection = new PointCollection(SpatialReference.create(calculatePathParam.getSpatialReference().getWkid()));
            for (CalculatePathParam.GeometryBean geometryBean : geometryBeans) {
                pointCollection.add(new Point(geometryBean.getLng(), geometryBean.getLat()));
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("id", calculatePathParam.getId());
            writableMap.putInt("type", calculatePathParam.getType());
            // The unit key carries the distance unit code for both types; the area unit code is
            // not echoed.
            writableMap.putInt("unit", calculatePathParam.getDisUnit());
            // Type 1 measures a line and type 2 an area; any other type still sends the event,
            // with id, type and unit but no data key.
            if (calculatePathParam.getType() == 1) {
                // Example: points (0,0) and (0,1) in wkid 4326 with unit code 3 measure about 111
                // km along the meridian, so data is about 111.
                LinearUnit unitLinear = getCalculateDisUnitByType(calculatePathParam.getDisUnit());
                Polyline polyline = new Polyline(pointCollection);
                // 沿测地线每隔1个单位长度创建顶点，以生成新的polyline。边缘将反映地球的曲率。
                Geometry lineCurve = GeometryEngine.densifyGeodetic(polyline, 1.0, unitLinear, GeodeticCurveType.GEODESIC);
                //获常用线性单位的折线的测量长度
                double len =
                        GeometryEngine.lengthGeodetic(lineCurve, unitLinear, GeodeticCurveType.GEODESIC);
                writableMap.putDouble("data", len);
            } else if (calculatePathParam.getType() == 2) {
                AreaUnit calculateAreaUnitByType = getCalculateAreaUnitByType(calculatePathParam.getAreaUnit());
                // The whole point list becomes one ring; the polygon does not need the first point
                // repeated at the end.
                Polygon polygon = new Polygon(pointCollection);
                double area = GeometryEngine.areaGeodetic(polygon, calculateAreaUnitByType, GeodeticCurveType.GEODESIC);
                writableMap.putDouble("data", area);
            }
            // The result reaches JavaScript as a CalculatePathComplete event, not as a return
            // value.
            ArcgisMapHelper.sendEvent(mReactApplicationContext, Constans.CalculatePathComplete, writableMap);
        }
    }

    /**
     * Filled by syncView and read by removeViewSync; removeMap drops an entry without detaching it
     * from the view.
     */
    private HashMap<String, ViewpointChangedListener> syncViewVPChangeListenerMap = new HashMap<>();

    /**
     * 地图联动
     */

    public void syncView(final ReadableArray ids) {
        final List<String> viewid = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.getString(i);
            // Every id passed in must already be registered.
            MapService mapService = getService(id);
            // The service's own viewpoint listener stays removed while the view is synced;
            // removeViewSync resumes it.
            mapService.removeViewpointChangeListener();
            final GeoView geoView = mapService.getGeoView();
            ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    // get current viewpoint
                    final Viewpoint vp = geoView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                    // Pushes the source viewpoint to every other listed view. Ids no longer
                    // registered, services without a GeoView and views that are mid-navigation are
                    // skipped, so a view the user is moving is not overwritten.
                    for (int i = 0; i < ids.size(); i++) {
                        String syncedId = ids.getString(i);
                        MapService syncedService = getService(syncedId);
                        if (syncedService == null) {
                            continue;
                        }
                        GeoView mGeoView = syncedService.getGeoView();
                        if (mGeoView == null) {
                            continue;
                        }
                        // Tags are compared as strings, so the source view is never written back
                        // to itself.
                        if (!mGeoView.getTag().toString().equals(geoView.getTag().toString())) {
                            if (!mGeoView.isNavigating()) {
                                if (vp != null) {
                                    mGeoView.setViewpoint(vp);
                                }
                            }
                        }
                    }
                    // Only a 2D source emits OnViewpointChanged; scene views stay in sync without
                    // sending an event.
                    if (geoView != null && geoView instanceof MapView) {
                        MapView mapView = (MapView) geoView;
                        if (vp != null) {
                            // ScreenPoint is the pixel position of the center of the viewpoint's
                            // extent, serialized by Gson as an object with x and y fields.
                            android.graphics.Point screenPoint = mapView.locationToScreen(vp.getTargetGeometry().getExtent().getCenter());
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("id", mapView.getTag().toString());
                            writableMap.putString("Viewpoint", vp.toJson());
                            writableMap.putString("Extent", ArcgisMapHelper.getCurrentEnvelope(mapView).toJson());
                            writableMap.putString("ScreenPoint", new Gson().toJson(screenPoint));
                            // A failed send is swallowed; by this point the viewpoint has already
                            // been pushed to the other views.
                            try {
                                ArcgisMapHelper.sendEvent(mReactApplicationContext, Constans.OnViewpointChanged, writableMap);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };
            geoView.addViewpointChangedListener(viewpointChangedListener);
            // One listener per tag. This is what removeViewSync detaches; one from an earlier
            // syncView of the same view is detached here.
            ViewpointChangedListener earlier = syncViewVPChangeListenerMap.put(geoView.getTag().toString(), viewpointChangedListener);
            if (earlier != null) {
                geoView.removeViewpointChangedListener(earlier);
            }
            //添加结束，设置监听器

        }
    }

    /**
     * 取消同步
     */
    public void removeViewSync(ReadableArray ids) {
        // Only ids with a recorded listener are handled, and other ids are ignored without error.
        // For each one, the sync listener is detached, the service's own listener is resumed, and
        // then the entry is removed.
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.getString(i);
            ViewpointChangedListener viewpointChangedListener = syncViewVPChangeListenerMap.get(id);
            if (viewpointChangedListener != null) {
                getService(id).getGeoView().removeViewpointChangedListener(viewpointChangedListener);
                getService(id).resumeViewpointChangeListener();
                syncViewVPChangeListenerMap.remove(id);
            }
        }
    }

    /**
     * 获取当前范围
     */
    public void getCurrentViewPointExtent(String id) {
        // Delegates to the service for id; any result comes from MapService, not from this method.
        MapService mapService = getService(id);
        mapService.getCurrentViewPointExtent();
    }

    /**
     * 距离单位类型
     */
    private LinearUnit getCalculateDisUnitByType(int type) {

        // Meters is both code 4 and the fallback for any code outside 1 to 10, e.g. 0 or 11.
        LinearUnit unitLinear = new LinearUnit(LinearUnitId.METERS);
        //1为英尺 2 英寸 3千米 4米 5毫米 6英里 7海里 8码 9厘米 10其它
        switch (type) {
            case 1:
                unitLinear = new LinearUnit(LinearUnitId.FEET);
                break;
            case 2:
                unitLinear = new LinearUnit(LinearUnitId.INCHES);
                break;
            case 3:
                unitLinear = new LinearUnit(LinearUnitId.KILOMETERS);
                break;
            case 4:
                unitLinear = new LinearUnit(LinearUnitId.METERS);
                break;
            case 5:
                unitLinear = new LinearUnit(LinearUnitId.MILLIMETERS);
                break;
            case 6:
                unitLinear = new LinearUnit(LinearUnitId.MILES);
                break;
            case 7:
                unitLinear = new LinearUnit(LinearUnitId.NAUTICAL_MILES);
                break;
            case 8:
                unitLinear = new LinearUnit(LinearUnitId.YARDS);
                break;
            case 9:
                unitLinear = new LinearUnit(LinearUnitId.CENTIMETERS);
                break;
            case 10:
                unitLinear = new LinearUnit(LinearUnitId.OTHER);
                break;
            default:
                break;

        }
        return unitLinear;
    }

    /**
     * 面积单位类型
     */
    private AreaUnit getCalculateAreaUnitByType(int type) {

        // Square meters is both code 3 and the fallback for any code outside 1 to 11, e.g. 0 or
        // 12.
        AreaUnit unitArea = new AreaUnit(AreaUnitId.SQUARE_METERS);
        //1公顷 2英亩 3平方米 4平方英尺 5平方千米 6平方英里 7平方码 8平方分米 9平方厘米 10平方毫米 11其它
        switch (type) {
            case 1:
                unitArea = new AreaUnit(AreaUnitId.HECTARES);
                break;
            case 2:
                unitArea = new AreaUnit(AreaUnitId.ACRES);
                break;
            case 3:
                unitArea = new AreaUnit(AreaUnitId.SQUARE_METERS);
                break;
            case 4:
                unitArea = new AreaUnit(AreaUnitId.SQUARE_FEET);
                break;
            case 5:
                unitArea = new AreaUnit(AreaUnitId.SQUARE_KILOMETERS);
                break;
            case 6:
                unitArea = new AreaUnit(AreaUnitId.SQUARE_MILES);
                break;
            case 7:
                unitArea = new AreaUnit(AreaUnitId.SQUARE_YARDS);
                break;
            case 8:
                unitArea = new AreaUnit(AreaUnitId.SQUARE_DECIMETERS);
                break;
            case 9:
                unitArea = new AreaUnit(AreaUnitId.SQUARE_CENTIMETERS);
                break;
            case 10:
                unitArea = new AreaUnit(AreaUnitId.SQUARE_MILLIMETERS);
                break;
            case 11:
                unitArea = new AreaUnit(AreaUnitId.OTHER);
                break;
            default:
                break;

        }
        return unitArea;
    }


}
