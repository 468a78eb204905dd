/*
 * Implements the map-service operations for one MapView, driven by calls from React Native:
 * building base and operational layers from JSON-like maps, moving the viewpoint, recoloring
 * vector tile layers and answering layer queries. Each incoming ReadableMap is turned into a bean
 * by serializing it to JSON with Gson and parsing it back. Added layers are tracked in three
 * shared structures: mLayerUseBeanList for online layers, mOffLineUseBeanList for offline layers
 * backed by an opened GeoPackage, and layerColorBeanMap for vector tile layers that can be
 * recolored. removeLayer and dispose clean these up. Viewpoint, pointer-down, tap and long-press
 * events reach React Native only after onMapReady installs the listeners. A tap is checked against
 * markers, then offline GeoPackage tables, then online layers queried on a pool thread.
 */
package com.melnetra.service;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.layers.WmtsLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.ogc.wmts.WmtsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsService;
import com.esri.arcgisruntime.raster.ImageServiceRaster;
import com.esri.arcgisruntime.raster.MosaicRule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.melnetra.ArcgisMapHelper;
import com.melnetra.Constans;
import com.melnetra.common.FileUtils;
import com.melnetra.common.LogUtils;
import com.melnetra.common.WrapParamUtils;
import com.melnetra.entity.BaseLayer;
import com.melnetra.entity.BasemapProp;
import com.melnetra.entity.ViewpointParam;
import com.melnetra.geometry.MarkerManager;
import com.melnetra.geometry.param.ImageMarkerParam;
import com.melnetra.layer.BundleLayer;
import com.melnetra.layer.LayerClickListener;
import com.melnetra.layer.LayerHelper;
import com.melnetra.layer.TiandituLayer;
import com.melnetra.layer.param.LayerColorBean;
import com.melnetra.layer.param.LayerResultBean;
import com.melnetra.layer.param.LayerUseBean;
import com.melnetra.layer.param.OffLineLayerUseBean;
import com.melnetra.layer.param.OfflineLayerOriginalBean;
import com.melnetra.layer.param.QueryLayerOriginalBean;
import com.melnetra.layer.param.QueryOffLineOriginalBean;
import com.melnetra.net.ApiManager;
import com.melnetra.net.ThreadPoolManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mil.nga.geopackage.GeoPackage;
import mil.nga.geopackage.GeoPackageFactory;
import mil.nga.geopackage.GeoPackageManager;
import mil.nga.geopackage.extension.rtree.RTreeIndexExtension;
import mil.nga.geopackage.extension.rtree.RTreeIndexTableDao;
import mil.nga.geopackage.features.user.FeatureDao;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapViewService extends MapService {
  private String TAG = MapViewService.class.getSimpleName();
  private ReactApplicationContext mReactContext;
  private MapView mMapView;
  private ViewpointChangedListener viewpointChangedListener;
  /**
   * Offline layers whose GeoPackage was imported and opened, re-sorted by getIndex after each
   * addition. Each entry holds its open GeoPackage until removeLayer or dispose closes it, and the
   * tap loop walks the list from the end.
   */
  private List<OffLineLayerUseBean> mOffLineUseBeanList;
  /**
   * Online layers recorded by addLayer, kept sorted by getIndex ascending. addLayerByIndex reads
   * it to choose insertion positions, and the click and query loops walk it from the end, so the
   * highest index is visited first.
   */
  private List<LayerUseBean> mLayerUseBeanList;
  /**
   * Vector tile layers keyed by layer id, each holding the source, status, current layer and scale
   * limits needed to rebuild it in updateVectorLayerColor. Adding again with the same id replaces
   * the entry.
   */
  private Map<String, LayerColorBean> layerColorBeanMap;
  /**
   * Read by MapViewOnTouchListener.onRotate and false by default, so rotate gestures are ignored
   * until setRotationEnabled(true) is called.
   */
  private boolean rotationEnabled;

  /**
   * addLayer reassigns this to a fresh instance for each web or TDT layer, so those layers never
   * share one; setBaseMap uses a local variable of the same name instead.
   */
  RequestConfiguration requestConfiguration = null;

  /**
   * The tracking lists and the colour map start empty and are filled only by the add methods.
   */
  MapViewService(ReactApplicationContext reactContext, MapView mapView) {
    this.mReactContext = reactContext;
    this.mMapView = mapView;
    this.mOffLineUseBeanList = new ArrayList<>();
    this.mLayerUseBeanList = new ArrayList<>();
    this.layerColorBeanMap = new HashMap<>();
  }





  @Override
  public ReactApplicationContext getContext() {

    return this.mReactContext;
  }

  @Override
  public GeoView getGeoView() {
    return this.mMapView;
  }


  @Override
  public void dispose() {
    // After dispose, the lists and map view are null, so any further call on this service throws.
    // Each offline layer's GeoPackage (null when its database could not be opened) is closed.
    for (OffLineLayerUseBean bean : mOffLineUseBeanList) {
      if (bean.getGeoPackage() != null) {
        bean.getGeoPackage().close();
      }
    }
    this.mOffLineUseBeanList.clear();
    this.mOffLineUseBeanList = null;
    this.mLayerUseBeanList.clear();
    this.mLayerUseBeanList = null;
    this.mMapView.dispose();
    this.mMapView = null;
  }

  @Override
  public void location() {
    // Switches the location display to RECENTER auto-pan and starts it. The position is only
    // logged here and is never returned to the caller.
    LocationDisplay locationDisplay = this.mMapView.getLocationDisplay();
    locationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.RECENTER);
    locationDisplay.startAsync();
    com.esri.arcgisruntime.geometry.Point point = locationDisplay.getLocation().getPosition();
    if (point != null) {
      LogUtils.log(TAG, "point = " + point);
    }
  }

  @Override
  public void onMapReady() {
    // The superclass step runs first. Only after that are the viewpoint listener and the touch
    // listener attached.
    super.onMapReady();
    if (this.mMapView != null) {
      viewpointChangedListener = new ViewpointChangedListener() {
        @Override
        public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
          // The listener can still fire after dispose has set the map view to null, so every event
          // is checked.
          if (mMapView != null) {
            // Each event carries the view's tag as id, the centre-and-scale viewpoint, the visible
            // extent, and the viewpoint centre converted to screen pixels, all as JSON strings.
            Viewpoint viewpoint = mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
            if (viewpoint != null) {
              Point screenPoint = mMapView.locationToScreen(viewpoint.getTargetGeometry().getExtent().getCenter());
              WritableMap eventMap = Arguments.createMap();
              eventMap.putString("id", mMapView.getTag().toString());
              eventMap.putString("Viewpoint", viewpoint.toJson());
              eventMap.putString("Extent", ArcgisMapHelper.getCurrentEnvelope(mMapView).toJson());
              eventMap.putString("ScreenPoint", new Gson().toJson(screenPoint));
              // Any exception from sending is swallowed, so it never propagates into the map
              // view's listener dispatch.
              try {
                ArcgisMapHelper.sendEvent(mReactContext, Constans.OnViewpointChanged, eventMap);
              } catch (Exception e) {
              }
            }
          }
        }
      };
      this.mMapView.addViewpointChangedListener(viewpointChangedListener);
      // MapViewOnTouchListener keeps the default pan and zoom handling through its superclass and
      // adds the React Native events.
      this.mMapView.setOnTouchListener(new MapViewOnTouchListener(mReactContext, this.mMapView));
    }
  }


  @Override
  public void removeViewpointChangeListener() {
    // Detaches only the listener currently stored in the field; resumeViewpointChangeListener
    // builds and attaches a new one.
    if (viewpointChangedListener != null && mMapView != null) {
      this.mMapView.removeViewpointChangedListener(viewpointChangedListener);
    }
  }

  @Override
  public void resumeViewpointChangeListener() {
    // Each call attaches a new listener and overwrites the stored reference, so only the latest
    // one can be detached by removeViewpointChangeListener. The payload matches onMapReady's,
    // packed here by WrapParamUtils.
    viewpointChangedListener = new ViewpointChangedListener() {
      @Override
      public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
        if (mMapView != null) {
          // Exceptions while reading the viewpoint or sending the event are swallowed.
          try {
            Viewpoint viewpoint = mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
            Point screenPoint = mMapView.locationToScreen(viewpoint.getTargetGeometry().getExtent().getCenter());
            if (viewpoint != null) {
              ArcgisMapHelper.sendEvent(mReactContext,
                Constans.OnViewpointChanged, WrapParamUtils.wrapViewPointParam(mMapView.getTag().toString(),
                  viewpoint.toJson(), ArcgisMapHelper.getCurrentEnvelope(mMapView).toJson(), new Gson().toJson(screenPoint)));
            }
          } catch (Exception e) {
          }
        }
      }
    };
    mMapView.addViewpointChangedListener(viewpointChangedListener);
  }

  @Override
  public void setRotationEnabled(boolean enabled) {
    // Takes effect on the next rotate gesture; it does not change the map's current rotation.
    rotationEnabled = enabled;
  }

  @Override
  public void setBaseMap(ReadableMap map) {
    LogUtils.log(TAG, "setBaseMap basemap = " + map);
    // The basemap's layer list is edited in place, so the map and its basemap must already be set.
    LayerList layerList = mMapView.getMap().getBasemap().getBaseLayers();
    // Clearing first makes repeated calls replace the base layers instead of stacking them. An
    // unknown type still adds a tiled layer from ArcgisMapHelper.TiledLayerUrl.
    layerList.clear();

    Gson gson = new Gson();
    // The ReadableMap goes to a HashMap, then to JSON, then to BasemapProp, so the key names in
    // the JS object must match the bean's field names.
    String gsonStr = gson.toJson(map.toHashMap());
    BasemapProp basemapProp = gson.fromJson(gsonStr, BasemapProp.class);
    for (BaseLayer baseLayer : basemapProp.getBaseLayers()) {
      // A new configuration per layer keeps one entry's headers from reaching another. Headers are
      // applied only when the map is non-empty.
      RequestConfiguration requestConfiguration=new RequestConfiguration();
      if(baseLayer.headers!=null && !baseLayer.headers.isEmpty()){
        requestConfiguration.setHeaders(baseLayer.headers);
      }
      switch (baseLayer.getType()) {
        case "WebTiledLayer":
          WebTiledLayer webLayer;
          // With a spatial reference, the tile scheme and full extent come from LayerHelper for
          // that reference. Without one, the WebTiledLayer constructor's own scheme is used. A
          // subdomain list is passed only when present.
          if (baseLayer.getSpatialReference() != null) {
            if (baseLayer.getSubDomain() != null) {
              webLayer = new WebTiledLayer(
                baseLayer.getUrl(),
                baseLayer.getSubDomain(),
                LayerHelper.getBundleLayerTileInfo(baseLayer.getSpatialReference()),
                LayerHelper.getBundleLayerExtent(baseLayer.getSpatialReference())
              );
            } else {
              webLayer = new WebTiledLayer(
                baseLayer.getUrl(),
                LayerHelper.getBundleLayerTileInfo(baseLayer.getSpatialReference()),
                LayerHelper.getBundleLayerExtent(baseLayer.getSpatialReference())
              );
            }
          } else {
            if (baseLayer.getSubDomain() != null) {
              webLayer = new WebTiledLayer(baseLayer.getUrl(), baseLayer.getSubDomain());
            } else {
              webLayer = new WebTiledLayer(baseLayer.getUrl());
            }
          }
          // Web tiled layers get a 2000 ms connection timeout in addition to any headers.
          requestConfiguration.setConnectionTimeout(2000);
          webLayer.setRequestConfiguration(requestConfiguration);
          webLayer.setId(baseLayer.getId());
          webLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          layerList.add(webLayer);
          break;
        case "ArcGISMapImageLayer":
          ArcGISMapImageLayer imageLayer = new ArcGISMapImageLayer(baseLayer.getUrl());
          imageLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          imageLayer.setId(baseLayer.getId());
          imageLayer.setRequestConfiguration(requestConfiguration);
          layerList.add(imageLayer);
          break;
        case "ArcGISVectorTiledLayer":
          ArcGISVectorTiledLayer vectorTiledLayer = new ArcGISVectorTiledLayer(new VectorTileCache(baseLayer.getUrl()));
          vectorTiledLayer.setId(baseLayer.getId());
          vectorTiledLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          vectorTiledLayer.setRequestConfiguration(requestConfiguration);
          layerList.add(vectorTiledLayer);
          break;
        case "WmtsLayer":
          WmtsService wmtsService = new WmtsService(baseLayer.getUrl());
          // WMTS layers are added only once the service has loaded, so they come after the layers
          // this loop adds synchronously. If loading fails, nothing is added and no error is
          // reported. Every layer from the service gets the same id.
          wmtsService.addDoneLoadingListener(() -> {
            if (wmtsService.getLoadStatus() == LoadStatus.LOADED) {
              for (WmtsLayerInfo layerInfo : wmtsService.getServiceInfo().getLayerInfos()) {
                // iterate over the layers and create a WMTS layer from each
                WmtsLayer wmtsLayer = new WmtsLayer(layerInfo);
                wmtsLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                wmtsLayer.setId(baseLayer.getId());
                layerList.add(wmtsLayer);
              }
            }
          });
          wmtsService.loadAsync();
          break;
        // This type uses its own configuration, with a 1000 ms timeout and a single attempt, so
        // headers from the entry are not applied.
        case "TDTWebTiledLayer":/*天地图*/
          TiandituLayer tdtLayer = new TiandituLayer(
            LayerHelper.getBundleLayerTileInfo(baseLayer.getSpatialReference()),
            LayerHelper.getBundleLayerExtent(baseLayer.getSpatialReference()),
            baseLayer.getUrl()
          );
          tdtLayer.setId(baseLayer.getId());
           tdtLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
           RequestConfiguration  requestConfiguration1 = new RequestConfiguration();
           requestConfiguration1.setConnectionTimeout(1000);
           requestConfiguration1.setMaxNumberOfAttempts(1);
           tdtLayer.setRequestConfiguration(requestConfiguration1);
          layerList.add(tdtLayer);
          break;
        case "ArcGISTiledLayer":
          ArcGISTiledLayer layer = new ArcGISTiledLayer(baseLayer.getUrl());
          layer.setId(baseLayer.getId());
          layer.setName(LayerHelper.LayerStatus.ONLINE.name());
          layer.setRequestConfiguration(requestConfiguration);
          layerList.add(layer);
          break;
        case "OpenStreetMapLayer":
          // The OpenStreetMap layer and the default layer get no request configuration.
          Layer openStreetMapLayer = new OpenStreetMapLayer();
          openStreetMapLayer.setId(baseLayer.getId());
          openStreetMapLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          layerList.add(openStreetMapLayer);
          break;
        default:
          ArcGISTiledLayer defaultLayer = new ArcGISTiledLayer(ArcgisMapHelper.TiledLayerUrl);
          defaultLayer.setId(baseLayer.getId());
          defaultLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          layerList.add(defaultLayer);
      }

    }
  }

  @Override
  public void setMaxScale(Double num) {
    // Applies to the whole map, not to single layers; per-layer limits are set in addLayer.
    mMapView.getMap().setMaxScale(num);
  }

  @Override
  public void setMinScale(Double num) {
    //设置最小缩放等级
    mMapView.getMap().setMinScale(num);
  }

  @Override
  public void setViewpoint(ReadableMap map) {

    // Parsed the same way as the basemap: the map goes to JSON and then into ViewpointParam.
    ViewpointParam viewpointParam = new Gson().fromJson(new Gson().toJson(map.toHashMap()), ViewpointParam.class);
    Viewpoint viewpoint;
    // An envelope takes precedence, and targetScale is used only for the point form. Both forms
    // take their spatial reference from the wkid in targetGeometry.spatialReference.
    if (viewpointParam.getTargetGeometry().getEnvelopeBean() != null) {
      ViewpointParam.TargetGeometryBean.EnvelopeBean envelopeBean = viewpointParam.getTargetGeometry().getEnvelopeBean();
      Envelope envelope = new Envelope(envelopeBean.getXmin(), envelopeBean.getYmin(), envelopeBean.getXmax(), envelopeBean.getYmax(), SpatialReference.create(viewpointParam.getTargetGeometry().getSpatialReference().getWkid()));
      viewpoint = new Viewpoint(envelope);
    } else {
      viewpoint = new Viewpoint(new com.esri.arcgisruntime.geometry.Point(viewpointParam.getTargetGeometry().getX(), viewpointParam.getTargetGeometry().getY(),
        SpatialReference.create(viewpointParam.getTargetGeometry().getSpatialReference().getWkid())),
        viewpointParam.getTargetScale());
    }

    ListenableFuture<Boolean> booleanListenableFuture;
    if (viewpointParam.getAnimate() != null) {
      // Duration and curve come from the animate block; getCurveByType maps its type string to an
      // AnimationCurve.
      AnimationCurve animationCurve = ViewpointParam.getCurveByType(viewpointParam.getAnimate().getType());
      booleanListenableFuture = mMapView.setViewpointAsync(viewpoint, viewpointParam.getAnimate().getDuration(),
        animationCurve);
    } else {
      booleanListenableFuture = mMapView.setViewpointAsync(viewpoint);
    }
    // The completion event is sent only when the caller gave an id. The future's result is never
    // read, so the event also fires when the move was interrupted.
    if (booleanListenableFuture != null && viewpointParam.getId() != null) {
      booleanListenableFuture.addDoneListener(new Runnable() {
        @Override
        public void run() {
          WritableMap eventMap = Arguments.createMap();
          eventMap.putString("id", viewpointParam.getId() == null ? "" : viewpointParam.getId());
          ArcgisMapHelper.sendEvent(mReactContext, Constans.OnViewpointComplete, eventMap);
        }
      });
    }
  }

  @Override
  public void removeLayer(String idStr) {
    // An unknown id does nothing. Which tracking list is cleaned depends on the status stored in
    // the layer's name when it was added; the colour entry is dropped in both cases.
    Layer layer = ArcgisMapHelper.findLayer(idStr, mMapView.getMap().getOperationalLayers());
    if (layer != null) {
      // Every offline entry with this id is closed and removed, not only the first.
      if (layer.getName().equals(LayerHelper.LayerStatus.OFFLINE.name())) {
        for (Iterator<OffLineLayerUseBean> it = mOffLineUseBeanList.iterator(); it.hasNext(); ) {
          OffLineLayerUseBean bean = it.next();
          if (bean.getId().equals(idStr)) {
            if (bean.getGeoPackage() != null) {
              bean.getGeoPackage().close();
            }
            it.remove();
          }
        }
      }
      // getName holds the layer status rather than a display name, so a renamed layer would skip
      // this cleanup.
      if (layer.getName().equals(LayerHelper.LayerStatus.ONLINE.name())) {
        for (Iterator<LayerUseBean> it = mLayerUseBeanList.iterator(); it.hasNext(); ) {
          LayerUseBean bean = it.next();
          if (bean.getId().equals(idStr)) {
            it.remove();
          }
        }
      }
      layerColorBeanMap.remove(idStr);
      mMapView.getMap().getOperationalLayers().remove(layer);
    }
  }

  @Override
  public void removePopup(String idStr) {
    // idStr is not used, so whatever callout is open is dismissed.
    mMapView.getCallout().dismiss();
  }

  @Override
  public void showCallout(ReadableMap param) {
    // Converts the parameters to a PopupTemplateBean and leaves display to the shared
    // MarkerManager.
    ImageMarkerParam.PopupTemplateBean popupTemplateBean = new Gson().fromJson(
      new Gson().toJson(param.toHashMap()), ImageMarkerParam.PopupTemplateBean.class);
    MarkerManager.shareInstance().showCallout(mReactContext, mMapView, popupTemplateBean);
  }

  @Override
  public void setRotation(float angle) {
    // The angle is in degrees; the returned future is ignored.
    mMapView.setViewpointRotationAsync(angle);
  }

  @Override
  public void addLayer(ReadableMap param) {
    Gson gson = new Gson();
    String param_str = gson.toJson(param.toHashMap());
    BasemapProp basemapProp = gson.fromJson(param_str, BasemapProp.class);
    for (BaseLayer baseLayer : basemapProp.getBaseLayers()) {
      Layer layer = null;
      switch (baseLayer.getType()) {
        case "ArcGISTiledLayer":
          layer = new ArcGISTiledLayer(baseLayer.getUrl());
          layer.setId(baseLayer.getId());
          layer.setName(LayerHelper.LayerStatus.ONLINE.name());
          break;
        case "OpenStreetMapLayer":
          layer = new OpenStreetMapLayer();
          layer.setId(baseLayer.getId());
          // For the OpenStreetMap layer, load status changes are only logged.
          layer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
              if (loadStatusChangedEvent != null) {
                Log.e("是的0", loadStatusChangedEvent.getNewLoadStatus().name());
              }
            }
          });
          layer.setName(LayerHelper.LayerStatus.ONLINE.name());
          break;
        case "ArcGISMapImageLayer":
          layer = new ArcGISMapImageLayer(baseLayer.getUrl());
          layer.setName(LayerHelper.LayerStatus.ONLINE.name());
          layer.setId(baseLayer.getId());
          break;
        case "ArcGISVectorTiledLayer":
          // Vector tiled layers are also registered in layerColorBeanMap as ONLINE, so
          // updateVectorLayerColor can rebuild them from sourceUrl with the same scale limits.
          ArcGISVectorTiledLayer arcGISVectorTiledLayer = new ArcGISVectorTiledLayer(baseLayer.getUrl());
          arcGISVectorTiledLayer.setId(baseLayer.getId());
          arcGISVectorTiledLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          LayerColorBean layerColorBean = new LayerColorBean();
          layerColorBean.id = baseLayer.getId();
          layerColorBean.sourceUrl = baseLayer.getUrl();
          layerColorBean.layer = arcGISVectorTiledLayer;
          layerColorBean.status = LayerHelper.LayerStatus.ONLINE;
          layerColorBeanMap.put(baseLayer.getId(), layerColorBean);
          // A scale of 0 means unset: the limit is neither applied nor stored, and the bean keeps
          // its default.
          if (baseLayer.getMaxScale() !=0) {
            arcGISVectorTiledLayer.setMaxScale(baseLayer.getMaxScale());
            layerColorBean.maxScale = baseLayer.getMaxScale();
          }
          if (baseLayer.getMinScale() !=0) {
            arcGISVectorTiledLayer.setMinScale(baseLayer.getMinScale());
            layerColorBean.minScale = baseLayer.getMinScale();
          }
          // The layer is inserted before its LayerUseBean is recorded, so the position lookup sees
          // only earlier entries.
          addLayerByIndex(arcGISVectorTiledLayer, baseLayer.getIndex());
          break;
        case "ImageServiceRaster":
          ImageServiceRaster imageServiceRaster = new ImageServiceRaster(baseLayer.getUrl());
          // A mosaic rule is set whenever one is given, but its where clause is set only if
          // present.
          if (baseLayer.getMosaicRule() != null) {
            MosaicRule rule = new MosaicRule();
            if (baseLayer.getMosaicRule().where!= null) {
              rule.setWhereClause(baseLayer.getMosaicRule().where);
            }
            imageServiceRaster.setMosaicRule(rule);
          }
          layer = new RasterLayer(imageServiceRaster);
          layer.setId(baseLayer.getId());
          layer.setName(LayerHelper.LayerStatus.ONLINE.name());
          break;
        case "WmtsLayer":
          WmtsService wmtsService = new WmtsService(baseLayer.getUrl());
          // The layer is inserted only after the service loads. By then later entries may already
          // be recorded, so addLayerByIndex works from the list as it stands at that moment.
          wmtsService.addDoneLoadingListener(() -> {
            if (wmtsService.getLoadStatus() == LoadStatus.LOADED) {
              for (WmtsLayerInfo layerInfo : wmtsService.getServiceInfo().getLayerInfos()) {
                // iterate over the layers and create a WMTS layer from each
                WmtsLayer wmtsLayer = new WmtsLayer(layerInfo);
                wmtsLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
                wmtsLayer.setId(baseLayer.getId());
                addLayerByIndex(wmtsLayer, baseLayer.getIndex());
              }
            }
          });
          wmtsService.loadAsync();
          break;
        case "TDTWebTiledLayer":/*天地图*/
          TiandituLayer tdtLayer = new TiandituLayer(
            LayerHelper.getBundleLayerTileInfo(baseLayer.getSpatialReference()),
            LayerHelper.getBundleLayerExtent(baseLayer.getSpatialReference()),
            baseLayer.getUrl()
          );
          tdtLayer.setId(baseLayer.getId());
          tdtLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          // The timeout is 1000 ms, with no attempt limit, unlike the same type in setBaseMap.
          requestConfiguration = new RequestConfiguration();
          requestConfiguration.setConnectionTimeout(1000);
          tdtLayer.setRequestConfiguration(requestConfiguration);
          if (baseLayer.getMaxScale()!=0) {
            tdtLayer.setMaxScale(baseLayer.getMaxScale());
          }
          if (baseLayer.getMinScale()!=0) {
            tdtLayer.setMinScale(baseLayer.getMinScale());
          }
          addLayerByIndex(tdtLayer, baseLayer.getIndex());
          break;
        case "WebTiledLayer":
          WebTiledLayer webLayer;
          if (baseLayer.getSpatialReference() != null) {
            if (baseLayer.getSubDomain() != null) {
              webLayer = new WebTiledLayer(
                baseLayer.getUrl(),
                baseLayer.getSubDomain(),
                LayerHelper.getBundleLayerTileInfo(baseLayer.getSpatialReference()),
                LayerHelper.getBundleLayerExtent(baseLayer.getSpatialReference())
              );
            } else {
              webLayer = new WebTiledLayer(
                baseLayer.getUrl(),
                LayerHelper.getBundleLayerTileInfo(baseLayer.getSpatialReference()),
                LayerHelper.getBundleLayerExtent(baseLayer.getSpatialReference())
              );
            }
          } else {
            if (baseLayer.getSubDomain() != null) {
              webLayer = new WebTiledLayer(baseLayer.getUrl(), baseLayer.getSubDomain());
            } else {
              webLayer = new WebTiledLayer(baseLayer.getUrl());
            }
          }
          // The timeout is 2000 ms, as in setBaseMap, but no custom headers are applied.
          requestConfiguration = new RequestConfiguration();
          requestConfiguration.setConnectionTimeout(2000);
          webLayer.setRequestConfiguration(requestConfiguration);
          webLayer.setId(baseLayer.getId());
          webLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          if (baseLayer.getMaxScale()!=0) {
            webLayer.setMaxScale(baseLayer.getMaxScale());
          }
          if (baseLayer.getMinScale()!=0) {
            webLayer.setMinScale(baseLayer.getMinScale());
          }
          addLayerByIndex(webLayer, baseLayer.getIndex());
          break;
        case "BundleLayer":
          // A bundle layer takes its tile scheme and extent from LayerHelper for the given spatial
          // reference, and also receives the reference itself.
          Envelope extent = LayerHelper.getBundleLayerExtent(baseLayer.getSpatialReference());
          TileInfo tileInfo = LayerHelper.getBundleLayerTileInfo(baseLayer.getSpatialReference());
          layer = new BundleLayer(tileInfo, extent, baseLayer.getUrl(), baseLayer.getSpatialReference());
          layer.setId(baseLayer.getId());
          layer.setName(LayerHelper.LayerStatus.ONLINE.name());
          break;
        default:
          ArcGISTiledLayer defaultLayer = new ArcGISTiledLayer(ArcgisMapHelper.TiledLayerUrl);
          defaultLayer.setId(baseLayer.getId());
          defaultLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          layer = defaultLayer;
      }

      // Reached only for types that left layer set. Scale limits of 0 are skipped as unset.
      if (layer != null) {
        if (baseLayer.getMaxScale() !=0) {
          layer.setMaxScale(baseLayer.getMaxScale());
        }
        if (baseLayer.getMinScale() !=0) {
          layer.setMinScale(baseLayer.getMinScale());
        }
        addLayerByIndex(layer, baseLayer.getIndex());
      }
      // An entry is recorded for every layer, including WMTS layers still loading. The click
      // listener exists only when bindClickEvent is set. It serves purely as a marker:
      // dealLayerClickEvent queries only entries that have one, and its sendClickEventToRN does
      // nothing.
      mLayerUseBeanList.add(new LayerUseBean(baseLayer.getId(), baseLayer.getUrl(), baseLayer.getDataServerUrl(),
        baseLayer.isBindClickEvent() ? new LayerClickListener() {
          @Override
          public void sendClickEventToRN(WritableArray params) {
          }
          @Override
          public String getLayerId() {
            return baseLayer.getId();
          }
        } : null, baseLayer.getIndex(),
        baseLayer.getOutputFields(), baseLayer.getAttr()));
      // Re-sorted after each addition. Collections.sort is stable, so entries with equal index
      // keep their insertion order.
      Collections.sort(mLayerUseBeanList, new Comparator<LayerUseBean>() {
        @Override
        public int compare(LayerUseBean o1, LayerUseBean o2) {
          return o1.getIndex() - o2.getIndex();
        }
      });
    }
  }

  /**
   * Index 0 puts the layer at the top of the operational layers. Any other index puts it before
   * the first recorded entry with a larger index. Example: recorded indices 1, 3 and 5 with index
   * 4 give idx 2, so the layer lands between the layers of index 3 and 5.
   */
  private void addLayerByIndex(Layer layer, int index) {
    if (index != 0) {
      // The position counts entries of mLayerUseBeanList, not of the operational layer list. It
      // places the layer correctly only while the two lists hold the same layers in the same
      // order. When no recorded index is larger, the layer goes at the end, as it does when a
      // recorded layer is not in the operational list (a WMTS service still loading or failed).
      int idx = mLayerUseBeanList.size();
      for (int i = 0; i < mLayerUseBeanList.size(); i++) {
        if (index < mLayerUseBeanList.get(i).getIndex()) {
          idx = i;
          break;
        }
      }
      LayerList layers = mMapView.getMap().getOperationalLayers();
      // Math.min keeps add in range when the recorded list is longer than the operational list.
      layers.add(Math.min(idx, layers.size()), layer);
    } else {
      mMapView.getMap().getOperationalLayers().add(layer);
    }
  }


  @Override
  public void addOffLineLayer(ReadableMap param) {
    // Adds the vector tile package at vtpkSourceUrl as an OFFLINE layer and registers it for
    // recoloring. With bindClickEvent set, it also makes the GeoPackage available under the
    // database name and opens it for tap and query lookups.
    OfflineLayerOriginalBean offlineLayerOriginalBean = new Gson().fromJson(new Gson().toJson(param.toHashMap()),
      OfflineLayerOriginalBean.class);

    ArcGISVectorTiledLayer arcGISVectorTiledLayer = new ArcGISVectorTiledLayer(new VectorTileCache(offlineLayerOriginalBean.getVtpkSourceUrl()));
    arcGISVectorTiledLayer.setId(offlineLayerOriginalBean.getId());
    arcGISVectorTiledLayer.setName(LayerHelper.LayerStatus.OFFLINE.name());
    LayerColorBean layerColorBean = new LayerColorBean();
    layerColorBean.id = offlineLayerOriginalBean.getId();
    layerColorBean.sourceUrl = offlineLayerOriginalBean.getVtpkSourceUrl();
    layerColorBean.layer = arcGISVectorTiledLayer;
    layerColorBean.status = LayerHelper.LayerStatus.OFFLINE;
    layerColorBeanMap.put(offlineLayerOriginalBean.getId(), layerColorBean);

    // The layer is shown even if the GeoPackage import fails. In that case no click entry is
    // recorded for it.
    addLayerByIndex(arcGISVectorTiledLayer, offlineLayerOriginalBean.getIndex());
    if (offlineLayerOriginalBean.isBindClickEvent()) {
      final GeoPackageManager manager = GeoPackageFactory.getManager(mReactContext);
      List<String> databases = manager.databases();
      boolean importSuccess = false;
      // An existing database with this name skips the import, so a changed gpkg file under the
      // same name is not imported again.
      if (databases.contains(offlineLayerOriginalBean.getDatabase())) {
        // Already imported
        importSuccess = true;
      } else {
        // Read GeoPackage file
        File packageFile = new File(offlineLayerOriginalBean.getGpkgSourceUrl());
        // Import file
        importSuccess = manager.importGeoPackage(packageFile);
      }

      if (importSuccess) {
        // The opened package is owned by the new entry until removeLayer or dispose closes it.
        GeoPackage geoPackage = manager.open(offlineLayerOriginalBean.getDatabase());
        // The first constructor argument is the list size at this moment, not the index given in
        // the request.
        mOffLineUseBeanList.add(new OffLineLayerUseBean(mOffLineUseBeanList.size(),offlineLayerOriginalBean.getGpkgSourceUrl(), geoPackage, offlineLayerOriginalBean.getId(),
          new LayerClickListener() {
            @Override
            public void sendClickEventToRN(WritableArray params) {
              // This forwards to OnOffLineLayerClicked, but dealOffLineLayerClickEvent sends its
              // own batched event and only checks that a listener exists.
              ArcgisMapHelper.sendEvent(mReactContext, Constans.OnOffLineLayerClicked, params);
            }
            @Override
            public String getLayerId() {
              return offlineLayerOriginalBean.getId();
            }
          }, offlineLayerOriginalBean.getAttr()));
        Collections.sort(mOffLineUseBeanList, new Comparator<OffLineLayerUseBean>() {
          @Override
          public int compare(OffLineLayerUseBean o1, OffLineLayerUseBean o2) {
            return o1.getIndex() - o2.getIndex();
          }
        });
      }
    }
  }

  @Override
  public void queryOffLineLayerData(ReadableMap param, Promise promise) {
    // With no offline layers, or none with the requested id, the promise is rejected.
    if (mOffLineUseBeanList.isEmpty()) {
      promise.reject("-1", "no offline layer");
      return;
    }
    // Searches the GeoPackage of the offline entry with the requested id. It covers either the one
    // named feature table or every feature table, using LayerHelper.getOffLineLayerData with each
    // table's R-tree index, and resolves with the combined features as JSON.
    QueryOffLineOriginalBean queryOffLineOriginalBean = new Gson().fromJson(new Gson().toJson(param.toHashMap()),
      QueryOffLineOriginalBean.class);

    for (OffLineLayerUseBean layerUseBean : mOffLineUseBeanList) {

      if (layerUseBean.getId().equals(queryOffLineOriginalBean.getId())) {
        GeoPackage geoPackage = layerUseBean.getGeoPackage();

        List featureList = new ArrayList<>();
        // One R-tree extension per query serves all tables of the package.
        RTreeIndexExtension extension = new RTreeIndexExtension(layerUseBean.getGeoPackage());
        if (!StringUtils.isEmpty(queryOffLineOriginalBean.getTableName())) {
          FeatureDao dao = geoPackage.getFeatureDao(queryOffLineOriginalBean.getTableName());
          RTreeIndexTableDao rTreeIndexTableDao = extension.getTableDao(queryOffLineOriginalBean.getTableName());
          List features = LayerHelper.getOffLineLayerData(queryOffLineOriginalBean, dao, rTreeIndexTableDao);
          featureList.addAll(features);
        } else {
          for (String table : geoPackage.getFeatureTables()) {
            FeatureDao dao = geoPackage.getFeatureDao(table);
            RTreeIndexTableDao rTreeIndexTableDao = extension.getTableDao(table);
            List features = LayerHelper.getOffLineLayerData(queryOffLineOriginalBean, dao, rTreeIndexTableDao);
            featureList.addAll(features);
          }
        }
        // The promise is resolved by the first layer with a matching id, with "[]" when it has no
        // matching features. Other layers with the same id are not searched.
        promise.resolve(WrapParamUtils.wrapLayerClickParam(queryOffLineOriginalBean.getId(),
          featureList.isEmpty() ? "[]" : new Gson().toJson(featureList),
          "",
          ""));
        return;
      }
    }
    promise.reject("-1", "no offline layer " + queryOffLineOriginalBean.getId());
  }

  @Override
  public void queryLayerData(ReadableMap param) {
    if (mLayerUseBeanList.isEmpty()) {
      return;
    }
    // Sends one LayerQueryResult event per matching online entry whose response parses, visiting
    // entries from the highest index down. It reports through an event rather than a promise, and
    // sends nothing when no entry matches.
    QueryLayerOriginalBean queryLayerOriginalBean = new Gson().fromJson(new Gson().toJson(param.toHashMap()),
      QueryLayerOriginalBean.class);

    for (int i = mLayerUseBeanList.size(); i > 0; i--) {
      LayerUseBean layerUseBean = mLayerUseBeanList.get(i - 1);
      if (layerUseBean.getId().equals(queryLayerOriginalBean.getId())) {
        // The response string is used as returned. It is parsed only to check that it yields a
        // LayerResultBean, and the raw string is what gets sent.
        String queryString = new ApiManager().queryLayerData(layerUseBean.getDataServerUrl(), queryLayerOriginalBean);
        LayerResultBean layerResultBean = new Gson().fromJson(queryString, LayerResultBean.class);
        // Gson yields null for a null or empty response, in which case no event is sent for that
        // entry.
        if (layerResultBean != null) {
          ArcgisMapHelper.sendEvent(mReactContext, Constans.LayerQueryResult,
            WrapParamUtils.wrapLayerClickParam(
              layerUseBean.getId(),
              queryString,
              "",
              ""));
        }
      }
    }
  }

  @Override
  public void getCurrentViewPointExtent() {
    // Sends the same payload as the viewpoint listener, as a CurrentViewPointExtent event instead
    // of a return value. It needs a map that already has a current viewpoint.
    Viewpoint viewpoint = mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
    Point screenPoint = mMapView.locationToScreen(viewpoint.getTargetGeometry().getExtent().getCenter());
    ArcgisMapHelper.sendEvent(mReactContext,
      Constans.CurrentViewPointExtent, WrapParamUtils.wrapViewPointParam(mMapView.getTag().toString(),
        mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).toJson(),
        ArcgisMapHelper.getCurrentEnvelope(this.mMapView).toJson(), new Gson().toJson(screenPoint)
      ));
  }


  @Override
  public void updateVectorLayerColor(ReadableMap readableMap, Promise promise) {

    // layerid selects the colour entry, and spotid is matched against style layer ids. props must
    // be present; fillColor and lineColor are each optional.
    String layerId = readableMap.getString("layerid");
    String bindKey = readableMap.getString("spotid");
    ReadableMap propsObj = readableMap.getMap("props");

    String fillColorStr = propsObj.hasKey("fillColor") ? propsObj.getString("fillColor") : null;
    String lineColorStr = propsObj.hasKey("lineColor") ? propsObj.getString("lineColor") : null;

    boolean updated = false;
    if (layerId != null) {
      LayerColorBean layerColorBean = layerColorBeanMap.get(layerId);
      if (layerColorBean != null) {
        ArcGISVectorTiledLayer newLayer = null;
        // An online layer is rebuilt from sourceUrl and always counts as updated, with no colours
        // applied locally. An offline layer has its colours written into the style on disk before
        // the package is reloaded.
        if (layerColorBean.status == LayerHelper.LayerStatus.ONLINE) {
          Random random = new Random();
          // The random parameter, from 0 to 9999, makes the new URL differ from sourceUrl. The
          // name is set again because the status check in removeLayer reads it.
          newLayer = new ArcGISVectorTiledLayer(layerColorBean.sourceUrl + "?random=" + random.nextInt(10000));
          newLayer.setName(LayerHelper.LayerStatus.ONLINE.name());
          updated = true;
        } else if (layerColorBean.status == LayerHelper.LayerStatus.OFFLINE) {
          // The style file lives at sourceUrl/Constans.vtpkStylePath/root.json. When it is missing
          // or empty, nothing is written and updated stays false.
          String rootJsonPath = layerColorBean.sourceUrl + "/" + Constans.vtpkStylePath + "/root.json";
          String rootStr = FileUtils.readLocalFile(rootJsonPath);
          if (!StringUtils.isEmpty(rootStr)) {
            try {
              JSONObject rootObj = new JSONObject(rootStr);
              JSONArray layersObj = rootObj.getJSONArray("layers");
              for (int i = 0; i < layersObj.length(); i++) {
                JSONObject layer = layersObj.getJSONObject(i);

                String idStr = layer.getString("id");

                // subId is the part after the first slash, or the whole id when there is no slash.
                // Example: id "a/17/1" with spotid "17" gives subId "17/1", which gets the fill
                // colour; "a/17/0" would get the line colour.
                String subId = idStr.substring(idStr.indexOf("/") + 1);

                // A style layer without paint is left as it is.
                JSONObject paintObj = layer.optJSONObject("paint");
                if (paintObj == null) {
                  continue;
                }
                if (fillColorStr != null && (subId.equals(bindKey + "/1"))) {
                  paintObj.put("fill-color", fillColorStr);
                  updated = true;
                }
                if (lineColorStr != null &&  (subId.equals(bindKey + "/0"))) {
                  paintObj.put("line-color", lineColorStr);
                  updated = true;
                }
              }
              // The file is rewritten only if at least one paint property changed. This happens
              // before the new layer is built, so the layer reads the edited style.
              if (updated) {
                FileUtils.stringToLocal(rootObj.toString(), rootJsonPath);
              }
            } catch (JSONException e) {
              // On a JSON error the stack trace is printed and the file is not written; updated
              // keeps whatever value it had reached.
              e.printStackTrace();
            }
          }

          // Built even when nothing changed, but used only when updated is true.
          newLayer = new ArcGISVectorTiledLayer(new VectorTileCache(layerColorBean.sourceUrl));
          newLayer.setName(LayerHelper.LayerStatus.OFFLINE.name());
        }

        if (updated) {
          LayerList layerList = mMapView.getMap().getOperationalLayers();

          // The position is read before the swap. Adding the new layer at that position and then
          // removing the old one leaves the new layer in the old layer's slot.
          int index = layerList.indexOf(layerColorBean.layer);

          // The same bean is put back under the same id with the new layer, so sourceUrl, status
          // and scale limits carry over to the next recolor.
          layerColorBeanMap.remove(layerId);
          newLayer.setId(layerColorBean.id);
          if (layerColorBean.maxScale !=0) {
            newLayer.setMaxScale(layerColorBean.maxScale);
          }
          if (layerColorBean.minScale !=0) {
            newLayer.setMinScale(layerColorBean.minScale);
          }
          layerList.add(index, newLayer);
          layerList.remove(layerColorBean.layer);
          layerColorBean.layer = newLayer;
          layerColorBeanMap.put(layerId, layerColorBean);
          // "success" is resolved when loading is done, whether or not the load succeeded. Without
          // a colour bean for layerId the call resolves "fail".
          newLayer.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
              promise.resolve("success");
            }
          });
        } else {
          promise.resolve("fail");
        }
        return;
      }
    }
    promise.resolve("fail");
  }

  @Override
  public void addCompositeSymbol(ReadableMap param) {
    // Composite symbols are handled entirely by the shared MarkerManager on this map view.
    MarkerManager.shareInstance().addCompositeSymbol(mReactContext, mMapView, param);
  }

  /**
   * Turns the tap into a map point and searches every feature table of each offline entry's
   * GeoPackage there, starting from the end of the list. Entries with hits go into one array, sent
   * as a single OnOffLineLayerClicked event.
   */
  private void dealOffLineLayerClickEvent(Point tapPoint) {
    if (mOffLineUseBeanList.isEmpty()){
      return;
    }
    com.esri.arcgisruntime.geometry.Point point = mMapView.screenToLocation(tapPoint);

    WritableArray finalWritableArray = Arguments.createArray();
    for (int i = mOffLineUseBeanList.size(); i > 0; i--) {
      OffLineLayerUseBean layerUseBean = mOffLineUseBeanList.get(i - 1);

      if (layerUseBean.getLayerClickListener() != null) {
        GeoPackage geoPackage = layerUseBean.getGeoPackage();
        List featureList = new ArrayList<>();
        for (String table : geoPackage.getFeatureTables()) {
          RTreeIndexExtension extension = new RTreeIndexExtension(layerUseBean.getGeoPackage());
          RTreeIndexTableDao rTreeIndexTableDao = extension.getTableDao(table);
          FeatureDao featureDao = geoPackage.getFeatureDao(table);
          QueryOffLineOriginalBean queryOffLineOriginalBean = new QueryOffLineOriginalBean();

          // The GeometryBean takes y before x, the same argument order the online click query
          // uses.
          queryOffLineOriginalBean.setGeometry(new QueryOffLineOriginalBean.GeometryBean(point.getY(),point.getX()));
          // Wkid 102100 is passed to the query as 3857; any other wkid passes through unchanged.
          if (mMapView.getSpatialReference().getWkid() == 102100){
            queryOffLineOriginalBean.setInSR(3857);
          } else {
            queryOffLineOriginalBean.setInSR(this.mMapView.getSpatialReference().getWkid());
          }
          List features = LayerHelper.getOffLineLayerData(queryOffLineOriginalBean,
            featureDao, rTreeIndexTableDao);
          featureList.addAll(features);
        }

        // An entry with no features at the point adds nothing to the array.
        if (!featureList.isEmpty()) {

          WritableMap dataMap = Arguments.createMap();
          dataMap.putString("id", layerUseBean.getId());
          dataMap.putString("data", new Gson().toJson(featureList));
          dataMap.putString("point", point.toJson());
          dataMap.putString("attr", layerUseBean.getAttr());
          finalWritableArray.pushMap(dataMap);
        }
      }
    }

    if (finalWritableArray.size() > 0) {
      ArcgisMapHelper.sendEvent(mReactContext, Constans.OnOffLineLayerClicked, finalWritableArray);
    }
  }
  /**
   * Builds one point query at the tap, using the tap point's spatial reference for both input and
   * output, and runs it against each clickable online entry's data server.
   */
  private void dealLayerClickEvent(Point tapPoint) {
    if (mLayerUseBeanList.isEmpty()) {
      return;
    }
    com.esri.arcgisruntime.geometry.Point point = mMapView.screenToLocation(tapPoint);
    QueryLayerOriginalBean queryLayerOriginalBean = new QueryLayerOriginalBean();
    QueryLayerOriginalBean.GeometryBean geometryBean = new QueryLayerOriginalBean.GeometryBean(point.getY(), point.getX());
    queryLayerOriginalBean.setGeometry(geometryBean);
    queryLayerOriginalBean.setInSR(point.getSpatialReference().getWkid());
    queryLayerOriginalBean.setOutSR(point.getSpatialReference().getWkid());
    queryLayerOriginalBean.setGeometryType(LayerHelper.GeometryType.esriGeometryPoint.name());

    // Network queries run on a pool thread, on a copy of the layer list, so the touch callback
    // returns at once. The event is sent from that thread once every clickable layer has answered.
    final List<LayerUseBean> layerUseBeans = new ArrayList<>(mLayerUseBeanList);
    ThreadPoolManager.getExecutorService().execute(() -> {
      List featureList = new ArrayList<>();
      WritableArray finalWritableArray = Arguments.createArray();
      for (int i = layerUseBeans.size(); i > 0; i--) {
        LayerUseBean layerUseBean = layerUseBeans.get(i - 1);
        if (layerUseBean.getLayerClickListener() != null) {
          // The query bean is shared, so it gets each entry's output fields just before that
          // entry's request. The requests run one after another in this loop.
          queryLayerOriginalBean.setOutFields(layerUseBean.getOutputFields());
          String queryString = new ApiManager().queryLayerData(layerUseBean.getDataServerUrl(), queryLayerOriginalBean);
          LayerResultBean layerResultBean = new Gson().fromJson(queryString, LayerResultBean.class);
          // A layer is included only when its response has at least one feature. data carries the
          // raw response string, and index carries the entry's index.
          if (layerResultBean != null && layerResultBean.getFeatures() != null && !layerResultBean.getFeatures().isEmpty()) {
            WritableMap dataMap = Arguments.createMap();
            dataMap.putString("id", layerUseBean.getId());
            dataMap.putString("data", queryString);
            dataMap.putString("point", point.toJson());
            dataMap.putString("attr", layerUseBean.getAttr());
            dataMap.putInt("index", layerUseBean.getIndex());
            finalWritableArray.pushMap(dataMap);
          }
        }
      }
      if (finalWritableArray.size() > 0) {
        ArcgisMapHelper.sendEvent(mReactContext, Constans.OnLayerClicked, finalWritableArray);
      }
    });
  }

  /**
   * Keeps the default gestures of DefaultMapViewOnTouchListener, adds React Native events for
   * pointer down, taps and long press, and applies the rotation switch.
   */
  class MapViewOnTouchListener extends DefaultMapViewOnTouchListener {

    GeoView mapView;

    MapViewOnTouchListener(Context context, MapView mapView) {
      super(context, mapView);
      this.mapView = mapView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      WritableMap eventMap = Arguments.createMap();
      // The id is the map view's tag, so the tag must be set before the first touch.
      eventMap.putString("id", mapView.getTag().toString());
      ArcgisMapHelper.sendEvent(mReactContext, Constans.OnPointerDown, eventMap);
      active = true;
      return super.onDown(e);
    }

    @Override
    public boolean onUp(MotionEvent e) {
      active = false;
      return super.onUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      // Screen coordinates are truncated to whole pixels.
      Point tapPoint = new Point((int) e.getX(), (int) e.getY());
      try {
        // Markers, offline layers and online layers all handle the same tap. An exception from any
        // step skips the remaining steps and is reported through sendMethodExceptionToRn.
        MarkerManager.shareInstance().dealMarkerClickEvent(mReactContext, mapView, tapPoint);
        dealOffLineLayerClickEvent(tapPoint);
        dealLayerClickEvent(tapPoint);
      }catch (Exception ex){
        ArcgisMapHelper.sendMethodExceptionToRn(mReactContext,"onSingleTapConfirmed","",ex.getMessage());
      }

      // Returning true marks the single tap as consumed.
      return true;
    }

    @Override
    public boolean onRotate(MotionEvent event, double rotationAngle) {
      // With rotation disabled the superclass is not called, so the map does not rotate.
      if (rotationEnabled) {
        return super.onRotate(event, rotationAngle);
      }
      return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      // Default long-press handling runs first. The event then carries the pressed map location as
      // JSON, without a view id.
      super.onLongPress(e);
      Point tapPoint = new Point((int) e.getX(), (int) e.getY());
      WritableMap eventMap = Arguments.createMap();
      eventMap.putString("pressLocation", mMapView.screenToLocation(tapPoint).toJson());
      ArcgisMapHelper.sendEvent(mReactContext, Constans.OnLongPress, eventMap);
    }

  }
}
