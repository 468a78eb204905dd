/*
 * React Native view manager "NativeMapView" that creates an ArcGIS MapView wrapped in a
 * MapViewContanier. The view starts with no map. The spatialReference prop builds an ArcGISMap and
 * registers the MapView with the shared delegate that the package set through setArcgisMapModule.
 */
package com.melnetra;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.melnetra.common.LogUtils;
import com.melnetra.entity.SpatialReferenceProp;
import com.melnetra.service.MapDelegate;
import com.melnetra.view.MapViewContanier;
import com.google.gson.Gson;

public class ArcgisMapView extends SimpleViewManager<MapViewContanier> {
    /**
     * Null until the package wires it. setSpatialReference checks for null, but setRotationEnabled
     * needs it set.
     */
    private MapDelegate mapDelegate;
    private String TAG = "NativeMapView";

    void setArcgisMapModule(MapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    @Override
    protected MapViewContanier createViewInstance(ThemedReactContext reactContext) {
        MapView mapView = new MapView(reactContext);
        // Attribution text is hidden on each created view.
        mapView.setAttributionTextVisible(false);
        LogUtils.log(TAG, "MapView createViewInstance");
        return new MapViewContanier(reactContext, mapView);
    }

    @ReactProp(name = "id")
    public void setId(MapViewContanier mapViewContanier, String id) {
        LogUtils.log(TAG, "setId id = " + id);
        // The id is stored as the MapView tag.
        mapViewContanier.getMapView().setTag(id);
    }

    @ReactProp(name = "spatialReference")
    public void setSpatialReference(MapViewContanier mapViewContanier, ReadableMap srMap) {
        LogUtils.log(TAG, "setSpatialReference readableMap = " + srMap);
        Gson gson = new Gson();
        // Converts the ReadableMap to a HashMap, then to JSON, then with Gson into
        // SpatialReferenceProp, whose wkid picks the spatial reference.
        String strJson = gson.toJson(srMap.toHashMap());
        SpatialReferenceProp spatialReferenceProp = gson.fromJson(strJson, SpatialReferenceProp.class);
        ArcGISMap arcGISMap = new ArcGISMap(SpatialReference.create(spatialReferenceProp.getWkid()));
        mapViewContanier.getMapView().setMap(arcGISMap);
        // Registers the view once its map exists. A null delegate skips this registration.
        if (mapDelegate != null) {
            mapDelegate.addMapView(mapViewContanier.getMapView());
        }
    }

    @ReactProp(name = "rotationEnabled")
    public void setRotationEnabled(MapViewContanier mapViewContanier, boolean isCanRotation) {
        LogUtils.log(TAG, "setId rotationEnabled= " + isCanRotation);
        // Called without a null check, so the delegate must already be set.
        mapDelegate.setMapViewRotationEnabled(mapViewContanier.getMapView(), isCanRotation);
    }


    @Override
    public String getName() {
        return "NativeMapView";
    }


}
