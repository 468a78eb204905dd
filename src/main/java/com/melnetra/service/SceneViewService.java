/*
 * Runs the MapService operations on an ArcGIS 3D SceneView. The constructor stores the React
 * context and the view. onMapReady then sends the ready event, attaches a viewpoint listener that
 * reports center and scale plus bounding geometry as JSON, and installs a touch listener that
 * sends single taps to MarkerManager. setBaseMap and addLayer both parse a BasemapProp list and
 * build layers by their type string. setBaseMap replaces the basemap's base layers, while addLayer
 * appends to the scene's operational layers. setViewpoint moves the camera or viewpoint, with or
 * without animation, and can emit a completion event carrying the caller's id. Several MapService
 * operations have empty bodies here.
 */
package com.melnetra.service;

import android.content.Context;
import android.view.MotionEvent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISSceneLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.layers.WmtsLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.ogc.wmts.WmtsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.melnetra.ArcgisMapHelper;
import com.melnetra.Constans;
import com.melnetra.common.LogUtils;
import com.melnetra.entity.BaseLayer;
import com.melnetra.entity.BasemapProp;
import com.melnetra.entity.ViewpointParam;
import com.melnetra.geometry.MarkerManager;
import com.melnetra.layer.LayerHelper;
import com.melnetra.layer.TiandituLayer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SceneViewService extends MapService {

    private ReactApplicationContext mReactContext;
    private SceneView mSceneView;

    private boolean rotationEnabled ;


    /**
     * Holds the listener that is currently attached, so removeViewpointChangeListener can detach
     * that same instance. Each call to onMapReady or resumeViewpointChangeListener replaces it.
     */
    private ViewpointChangedListener viewpointChangedListener;


    public SceneViewService(ReactApplicationContext context, SceneView view) {
        this.mReactContext = context;
        this.mSceneView = view;
    }

    @Override
    public ReactApplicationContext getContext() {
        return mReactContext;
    }

    @Override
    public GeoView getGeoView() {
        return mSceneView;
    }

    @Override
    public void dispose() {
        mSceneView.dispose();
    }

    @Override
    public void onMapReady() {
        // Sends OnMapViewReady before any listener is attached, so the ready event comes before
        // any viewpoint events.
        super.onMapReady();
        if (mSceneView != null) {
            viewpointChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    if (mSceneView != null) {
                        // Any exception raised while building the event, such as a missing tag or
                        // viewpoint, is caught. No OnViewpointChanged is sent for that change, and
                        // the view's callback does not see the error.
                        try {
                            WritableMap map = Arguments.createMap();
                            map.putString("id", mSceneView.getTag().toString());
                            // "Viewpoint" carries the center-and-scale viewpoint as JSON. "Extent"
                            // carries the target geometry of the bounding-geometry viewpoint as
                            // JSON.
                            Viewpoint viewpoint = viewpointChangedEvent.getSource().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                            map.putString("Viewpoint", viewpoint.toJson());
                            map.putString("Extent", viewpointChangedEvent.getSource().getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY).getTargetGeometry().toJson());
                            ArcgisMapHelper.sendEvent(mReactContext, Constans.OnViewpointChanged, map);
                        } catch (Exception ex) {

                        }
                    }

                }
            };

            mSceneView.addViewpointChangedListener(viewpointChangedListener);

            // The default scene touch listener is subclassed, so other gestures keep their default
            // handling and only single taps are intercepted.
            this.mSceneView.setOnTouchListener(new SceneViewOnTouchListener(this.mReactContext, mSceneView));
        }
    }

    @Override
    public void removeViewpointChangeListener() {
        // Does nothing before onMapReady has created a listener. The field is not cleared, so
        // later calls pass the same instance again.
        if (this.mSceneView != null && this.viewpointChangedListener != null) {
            this.mSceneView.removeViewpointChangedListener(this.viewpointChangedListener);
        }
    }

    @Override
    public void resumeViewpointChangeListener() {
        // Builds a fresh listener that emits the same payload as the one in onMapReady and
        // overwrites the field. Calling this twice without removeViewpointChangeListener in
        // between leaves two listeners attached, and only the last one can be removed afterwards.
        viewpointChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                if (mSceneView != null) {
                    try {
                        WritableMap map = Arguments.createMap();
                        map.putString("id", mSceneView.getTag().toString());
                        Viewpoint viewpoint = viewpointChangedEvent.getSource().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                        map.putString("Viewpoint", viewpoint.toJson());
                        map.putString("Extent", viewpointChangedEvent.getSource().getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY).getTargetGeometry().toJson());
                        ArcgisMapHelper.sendEvent(mReactContext, Constans.OnViewpointChanged, map);
                    } catch (Exception ex) {

                    }
                }

            }
        };

        this.mSceneView.addViewpointChangedListener(viewpointChangedListener);
    }


    /**
     * Scale limits are not applied to the scene view; this body and setMinScale below are empty.
     */
    @Override
    public void setMaxScale(Double maxScale) {

    }

    @Override
    public void setMinScale(Double minScale) {

    }

    @Override
    public void setBaseMap(ReadableMap basemap) {
        LogUtils.log("MapViewService", "setBaseMap basemap = " + basemap);
        Basemap mBasemap = mSceneView.getScene().getBasemap();
        LayerList layerList = mBasemap.getBaseLayers();
        // Clearing first makes the call a full replacement of the base layers. An empty baseLayers
        // list leaves the basemap with no layers.
        layerList.clear();
        Gson gson = new Gson();
        BasemapProp basemapProp = gson.fromJson(gson.toJson(basemap.toHashMap()), BasemapProp.class);
        List<BaseLayer> baseLayerList = basemapProp.getBaseLayers();
        // The parsed payload must contain a baseLayers list; a null list makes this loop throw.
        for (BaseLayer baseLayer : baseLayerList) {
            String type = baseLayer.getType();
            // A switch on a String throws NullPointerException when an entry has no type.
            switch (type) {
                case "ArcGISTiledLayer": {
                    ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(baseLayer.getUrl());
                    arcGISTiledLayer.setId(baseLayer.getId());
                    arcGISTiledLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(arcGISTiledLayer);
                    break;
                }
                case "ArcGISMapImageLayer": {
                    ArcGISMapImageLayer arcGISMapImageLayer = new ArcGISMapImageLayer(baseLayer.getUrl());
                    arcGISMapImageLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    arcGISMapImageLayer.setId(baseLayer.getId());
                    layerList.add(arcGISMapImageLayer);
                    break;
                }
                case "WebTiledLayer": {
                    WebTiledLayer mapLayer = new WebTiledLayer(baseLayer.getUrl());
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
                case "WmtsLayer": {
                    WmtsService wmtsService = new WmtsService(baseLayer.getUrl());
                    // WMTS layers are added only after the service finishes loading, one per layer
                    // info, and every one gets the same id. They are appended later than the
                    // synchronous cases, so they can end up after layers that came later in the
                    // input. If loading fails, nothing is added.
                    wmtsService.addDoneLoadingListener(() -> {
                        if (wmtsService.getLoadStatus() == LoadStatus.LOADED) {
                            // use loaded WmtsService
                            List<WmtsLayerInfo> layerInfos = wmtsService.getServiceInfo().getLayerInfos();
                            for (WmtsLayerInfo layerInfo : layerInfos) {
                                WmtsLayer wmtsLayer = new WmtsLayer(layerInfo);
                                wmtsLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                                wmtsLayer.setId(baseLayer.getId());
                                layerList.add(wmtsLayer);
                            }
                        }
                    });
                    wmtsService.loadAsync();
                    break;
                }
                case "ArcGISVectorTiledLayer": {
                    ArcGISVectorTiledLayer arcGISVectorTiledLayer = new ArcGISVectorTiledLayer(baseLayer.getUrl());
                    arcGISVectorTiledLayer.setId(baseLayer.getId());
                    arcGISVectorTiledLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(arcGISVectorTiledLayer);
                    break;
                }
                case "SceneLayer": {
                    ArcGISSceneLayer mapLayer = new ArcGISSceneLayer(baseLayer.getUrl());
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
                // An unrecognized type falls back to a tiled layer from
                // ArcgisMapHelper.TiledLayerUrl. The entry's own url is ignored, but its id is
                // kept.
                default: {
                    ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(ArcgisMapHelper.TiledLayerUrl);
                    arcGISTiledLayer.setId(baseLayer.getId());
                    arcGISTiledLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(arcGISTiledLayer);
                    break;
                }
            }
        }
    }

    /**
     * Inner class, so it reads the outer mReactContext directly; its context constructor argument
     * is not stored.
     */
    class SceneViewOnTouchListener extends DefaultSceneViewOnTouchListener {
        SceneView sceneView;

        SceneViewOnTouchListener(Context context, SceneView sceneView) {
            super(sceneView);
            this.sceneView = sceneView;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (this.sceneView != null) {
                try {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // Screen coordinates are truncated to whole pixels, so x 120.7 becomes 120.
                    android.graphics.Point clickPoint = new android.graphics.Point((int) x, (int) y);   // you get a Android Screen coordinates.
                    MarkerManager.shareInstance().dealMarkerClickEvent(mReactContext, this.sceneView, clickPoint);
                } catch (Exception ex) {

                }
            }

            // Returns true whether or not a marker was hit or an exception occurred, so the tap
            // always counts as consumed.
            return true;
        }
    }

    /**
     * No extent event is produced for scene views.
     */
    @Override
    public void getCurrentViewPointExtent() {

    }

    @Override
    public void queryLayerData(ReadableMap params) {

    }

    @Override
    public void removePopup(String popupId) {

    }

    @Override
    public void showCallout(ReadableMap params) {

    }

    @Override
    public void updateVectorLayerColor(ReadableMap map, Promise promise) {

    }

    @Override
    public void queryOffLineLayerData(ReadableMap layerParams, Promise promise) {

    }

    @Override
    public void addCompositeSymbol(ReadableMap params) {

    }

    @Override
    public void setViewpoint(ReadableMap viewport) {
        Gson gson = new Gson();
        String json = gson.toJson(viewport.toHashMap());
        // Same Gson round trip as in MapService: ReadableMap to JSON to ViewpointParam.
        ViewpointParam viewpointParam = gson.fromJson(json, ViewpointParam.class);
        ListenableFuture<Boolean> done = null;
        // With a camera in the payload, the position's x, y, z and wkid plus heading, pitch and
        // roll define an explicit 3D camera; otherwise ArcgisMapHelper builds a plain viewpoint.
        if(viewpointParam.getCamera()!=null) {
            ViewpointParam.CameraBean camera = viewpointParam.getCamera();

            Camera camera1 = new Camera(new com.esri.arcgisruntime.geometry.Point(camera.getPosition().getX(),
                    camera.getPosition().getY(),
                    camera.getPosition().getZ(),
                    SpatialReference.create(camera.getPosition().getSpatialReference().getWkid())),
                    camera.getHeading(), camera.getPitch(), camera.getRoll());

            // Only the animated camera path returns a future. The non-animated camera call is
            // synchronous, so done stays null and no completion event follows.
            if (viewpointParam.getAnimate() != null) {
                done = mSceneView.setViewpointCameraAsync(camera1, viewpointParam.getAnimate().getDuration());
            } else
                mSceneView.setViewpointCamera(camera1);


        } else{
            // Both viewpoint branches are asynchronous, so done is always set here.
            if (viewpointParam.getAnimate() != null) {
                done = mSceneView.setViewpointAsync(ArcgisMapHelper.createViewPoint(viewpointParam), viewpointParam.getAnimate().getDuration());
            } else {
                done = mSceneView.setViewpointAsync(ArcgisMapHelper.createViewPoint(viewpointParam));
            }
        }

        // OnViewpointComplete is sent only when there is a future and the caller gave an id.
        // Example: {camera, id:"a"} without animate sends nothing; {id:"a"} without a camera sends
        // id "a" once the move finishes.
        if( done !=null &&  viewpointParam.getId()!= null ) {
            done.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    WritableMap map = Arguments.createMap();
                    map.putString("id", viewpointParam.getId() == null ? "" : viewpointParam.getId());
                    ArcgisMapHelper.sendEvent(mReactContext, Constans.OnViewpointComplete, map);
                }
            });
        }


    }

    @Override
    public void addOffLineLayer(ReadableMap params) {

    }


    @Override
    public void addLayer(ReadableMap params) {
        Gson gson = new Gson();
        BasemapProp basemapProp = gson.fromJson(gson.toJson(params.toHashMap()), BasemapProp.class);
        List<BaseLayer> baseLayerList = basemapProp.getBaseLayers();
        // Synchronous layers are collected and added together at the end, keeping their input
        // order.
        List<Layer> layerList = new ArrayList<>();
        for (BaseLayer baseLayer : baseLayerList) {
            String type = baseLayer.getType();
            Layer mapLayer = null;
            switch (type) {
                case "ArcGISTiledLayer": {
                    mapLayer = new ArcGISTiledLayer(baseLayer.getUrl());
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
                case "ArcGISMapImageLayer": {
                    mapLayer = new ArcGISMapImageLayer(baseLayer.getUrl());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    mapLayer.setId(baseLayer.getId());
                    layerList.add(mapLayer);
                    break;
                }
                case "WebTiledLayer": {
                    mapLayer = new WebTiledLayer(baseLayer.getUrl());
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
                case "TDTWebTiledLayer": {
                    // The Tianditu layer takes its tile info and full extent from LayerHelper,
                    // looked up by the entry's spatial reference.
                    mapLayer = new TiandituLayer(LayerHelper.getBundleLayerTileInfo(baseLayer.getSpatialReference()), LayerHelper.getBundleLayerExtent(baseLayer.getSpatialReference()), baseLayer.getUrl());
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
                case "FeatureLayer": {
                    ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(baseLayer.getUrl());
                    mapLayer = new FeatureLayer(serviceFeatureTable);
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
                case "WmtsLayer": {
                    // WMTS layers bypass layerList and go directly to the operational layers once
                    // the service loads. mapLayer stays null, so the scale limits below are not
                    // applied to them.
                    WmtsService wmtsService = new WmtsService(baseLayer.getUrl());
                    wmtsService.addDoneLoadingListener(() -> {
                        if (wmtsService.getLoadStatus() == LoadStatus.LOADED) {
                            // use loaded WmtsService
                            List<WmtsLayerInfo> layerInfos = wmtsService.getServiceInfo().getLayerInfos();
                            for (WmtsLayerInfo layerInfo : layerInfos) {
                                WmtsLayer wmtsLayer = new WmtsLayer(layerInfo);
                                wmtsLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                                wmtsLayer.setId(baseLayer.getId());
                                mSceneView.getScene().getOperationalLayers().add(wmtsLayer);
                            }
                        }
                    });
                    wmtsService.loadAsync();
                    break;
                }
                case "ArcGISVectorTiledLayer": {
                    mapLayer = new ArcGISVectorTiledLayer(baseLayer.getUrl());
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
                case "SceneLayer": {
                    mapLayer = new ArcGISSceneLayer(baseLayer.getUrl());
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
                default: {
                    mapLayer = new ArcGISTiledLayer(ArcgisMapHelper.TiledLayerUrl);
                    mapLayer.setId(baseLayer.getId());
                    mapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                    layerList.add(mapLayer);
                    break;
                }
            } //end of switch
            // Zero means "keep the layer's default": maxScale 1000 with minScale 0 sets only the
            // maximum scale.
            if(mapLayer != null) {
                if (baseLayer.getMaxScale() != 0) {
                    mapLayer.setMaxScale(baseLayer.getMaxScale());
                }
                if (baseLayer.getMinScale() != 0) {
                    mapLayer.setMinScale(baseLayer.getMinScale());
                }
            }
        }

        if (!layerList.isEmpty()) {
            mSceneView.getScene().getOperationalLayers().addAll(layerList);
        }
    }

    @Override
    public void removeLayer(String layerId) {
        // The layer is looked up by id in the operational layers only, not in the basemap.
        Layer removeLayer = ArcgisMapHelper.findLayer(layerId, mSceneView.getScene().getOperationalLayers());
        mSceneView.getScene().getOperationalLayers().remove(removeLayer);
    }

    @Override
    public void setRotation(float angle) {
        Camera camera = mSceneView.getCurrentViewpointCamera();
        // rotateTo sets absolute values: heading becomes angle while pitch and roll become 0, so
        // any tilt is cleared. The change is applied without animation.
        Camera rotateCamera  = camera.rotateTo(angle, 0, 0);
        mSceneView.setViewpointCamera(rotateCamera);
    }

    @Override
    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    @Override
    public void location() {

    }
}
