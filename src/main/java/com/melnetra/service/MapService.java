/*
 * Base class for the native side of a React Native map view. Subclasses supply the React context
 * and the ArcGIS GeoView; the base class uses them to send bridge events and to drive marker
 * drawing. The marker methods turn a ReadableMap into a typed parameter object by converting it to
 * JSON with Gson and back. They then pass it to the shared MarkerManager instance, keyed by the
 * view's tag string as the map id. The view must have a tag before onMapReady or any marker call,
 * because each of them calls getTag().toString().
 */
package com.melnetra.service;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.melnetra.ArcgisMapHelper;
import com.melnetra.Constans;
import com.melnetra.entity.PloygonCenter;
import com.melnetra.geometry.MarkerManager;
import com.melnetra.geometry.param.ImageMarkerParam;
import com.melnetra.geometry.param.LineMarkerParam;
import com.melnetra.geometry.param.PointMarkerParam;
import com.melnetra.geometry.param.TextMarkerParam;
import com.google.gson.Gson;

public abstract class MapService {



    public boolean active ;


    public abstract ReactApplicationContext getContext();

    public abstract GeoView getGeoView();

   public abstract void setRotation(float angle);

   public abstract void setRotationEnabled(boolean rotationEnabled);

    public abstract void dispose();

    public  abstract  void location();

    /**
     * next is for event callback
     */
    public abstract  void removeViewpointChangeListener();
    /**
     * Counterpart to removeViewpointChangeListener: implementations attach a viewpoint listener
     * again after it was detached.
     */
    public abstract  void resumeViewpointChangeListener();

    /**
     * Emits OnMapViewReady with the view's tag as "id". Subclasses that override this call it
     * first, then attach their own listeners.
     */
    public void onMapReady(){
        WritableMap map = Arguments.createMap();
        map.putString("id", getGeoView().getTag().toString());
        ArcgisMapHelper.sendEvent(getContext(),Constans.OnMapViewReady, map);
    }

    public abstract void setMinScale(Double minScale);


    public abstract void setMaxScale(Double maxScale);

    public abstract void setBaseMap(ReadableMap basemap);

    public abstract void addLayer(ReadableMap map);


    public abstract void removeLayer(String layerId);


    public abstract void getCurrentViewPointExtent();

    public  abstract void queryLayerData(ReadableMap params);


    public abstract void removePopup(String popupId);


    public abstract void showCallout( ReadableMap params);


    public void addImageMarker(ReadableMap params)
    {
        // Gson round trip: toHashMap gives plain Java maps and lists, which are serialized and
        // then parsed into the parameter class. Keys the class does not declare are dropped, and
        // absent ones stay null or zero.
        Gson gson = new Gson();
        String json = gson.toJson(params.toHashMap());
        ImageMarkerParam markerParam = gson.fromJson(json, ImageMarkerParam.class);
        // The tag string is the same id sent in onMapReady, so markers are grouped per view under
        // that key.
        String mapId =  getGeoView().getTag().toString();

        // Only the image marker call also receives the React context, unlike the text, point, line
        // and polygon calls.
        MarkerManager.shareInstance().addImageMarker(getContext(),getGeoView(),mapId, markerParam);
    }

    public void addTextMarker(ReadableMap params)
    {
        Gson gson = new Gson();
        String json = gson.toJson(params.toHashMap());
        TextMarkerParam markerParam = gson.fromJson(json, TextMarkerParam.class);
        String mapId =  getGeoView().getTag().toString();
        MarkerManager.shareInstance().addTextMarker(getGeoView(),mapId, markerParam);
    }

    public void highLightMarker(String markerId)
    {
        // Marker lookup uses both the view's tag and the marker id.
        MarkerManager.shareInstance().highLightMarker(getGeoView(), getGeoView().getTag().toString(), markerId);
    }


    public void addPointMarker(ReadableMap params)
    {
        Gson gson = new Gson();
        String json = gson.toJson(params.toHashMap());
        PointMarkerParam markerParam = gson.fromJson(json, PointMarkerParam.class);

        String mapId =  getGeoView().getTag().toString();
        MarkerManager.shareInstance().addPointMarker(getGeoView(),mapId, markerParam);
    }

    public void addLineMarker(ReadableMap params)
    {
        Gson gson = new Gson();
        String json = gson.toJson(params.toHashMap());
        LineMarkerParam markerParam = gson.fromJson(json, LineMarkerParam.class);
        String mapId =  getGeoView().getTag().toString();
        MarkerManager.shareInstance().addLineMarker(getGeoView(),mapId, markerParam);
    }

    public void addPolygonMarker(ReadableMap params)
    {
        Gson gson = new Gson();
        String json = gson.toJson(params.toHashMap());
        // Polygon payloads are parsed into the same LineMarkerParam shape as lines;
        // MarkerManager.addPolygonMarker decides how that shape is drawn.
        LineMarkerParam markerParam = gson.fromJson(json, LineMarkerParam.class);
        String mapId =  getGeoView().getTag().toString();
        MarkerManager.shareInstance().addPolygonMarker(getGeoView(),mapId, markerParam);

    }

    public void setMarkerAngle(String markerId,float angle)
    {
        // Angle and removal calls pass only the view and marker id, with no map id.
        MarkerManager.shareInstance().setMarkerAngle(getGeoView(),markerId,angle);
    }

    public void  removeMarker(String markerId)
    {
        MarkerManager.shareInstance().removeMarker(getGeoView(), markerId);
    }

    /**
     * Computes the center of the bounding extent of the points in params "geometry", which is not
     * their centroid, and emits it as a PolygonExtentCenter event with the request's id. Example:
     * points (0,0), (4,0), (4,2) give extent x 0..4, y 0..2, so the center is (2,1).
     */
    public void getPolygonCenter(ReadableMap params)
    {
        Gson gson = new Gson();
        String json = gson.toJson(params.toHashMap());
        PloygonCenter polygonCenter = gson.fromJson(json,PloygonCenter.class);

        ReadableArray rings =    params.getArray("geometry");
        // A missing or empty "geometry" array returns without sending any event.
        if( rings == null ||  rings.size() == 0 )
            return;

        // The payload must carry spatialReference with a wkid; if it is absent,
        // getSpatialReference() returns null and this line throws.
        int wkid = polygonCenter.getSpatialReference().getWkid();

        PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));
        for( int i = 0 ;i < rings.size() ;i ++)
        {
            // Each element is read as one [x, y] pair. Only indices 0 and 1 are used, so any third
            // value is ignored.
            ReadableArray pointArray = rings.getArray(i);
            Point point = new Point(pointArray.getDouble(0), pointArray.getDouble(1));
            pointCollection.add(point);
        }

        Polygon polygon = new Polygon(pointCollection);

        WritableMap map = Arguments.createMap();
        map.putString("id",polygonCenter.getId());
        // The center point is serialized with ArcGIS toJson and sent as a string.
        map.putString("data",polygon.getExtent().getCenter().toJson());
        ArcgisMapHelper.sendEvent(getContext(),Constans.PolygonExtentCenter, map);
    }

    public void removeAllMarker()
    {
        MarkerManager.shareInstance().removeAllMarker(getGeoView());
    }

    public void  addMarker(ReadableMap map)
    {
        // Unlike the other marker methods, the raw ReadableMap goes to MarkerManager without a
        // Gson conversion.
        MarkerManager.shareInstance().addMarker(getContext(),getGeoView(),map );
    }

    /**
     * Implementations report the result through the Promise, not through an event.
     */
    public abstract  void  updateVectorLayerColor(ReadableMap map,Promise promise);



    public abstract void queryOffLineLayerData(ReadableMap layerParams, Promise promise);


    public abstract void addCompositeSymbol(ReadableMap params);

    public abstract void setViewpoint(ReadableMap viewport);


    public abstract void addOffLineLayer(ReadableMap params);


}
