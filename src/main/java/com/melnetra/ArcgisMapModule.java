/*
 * Bridges JavaScript calls from React Native to native ArcGIS maps under the module name
 * "ArcgisMapModule". Most methods take a map id, ask the shared MapDelegate for that map's
 * service, and pass their arguments on. When a call throws, it is caught and its method name, a
 * detail string and the message go to ArcgisMapHelper.sendMethodExceptionToRn, so failures do not
 * reach the bridge as exceptions. The delegate is created here and handed to the view managers
 * through getMapDelegate. Views they register and calls made here therefore meet in one delegate.
 * Sync, path calculation and extent requests go to the delegate itself rather than to a single
 * map's service.
 */
package com.melnetra;

import android.util.Log;
import android.widget.Toast;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.melnetra.common.LogUtils;
import com.melnetra.geometry.MarkerManager;
import com.melnetra.service.MapDelegate;

import java.util.HashMap;
import java.util.Map;

public class ArcgisMapModule extends ReactContextBaseJavaModule {

    private String TAG = "NativeMapView";
    /**
     * Holds every map and scene view that was registered, and resolves ids to per-map services;
     * the view managers hold the same object.
     */
    private MapDelegate mapDelegate;
    private ReactApplicationContext reactContext;
    ArcgisMapModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Built once per module instance, so each new React context starts with an empty delegate.
        mapDelegate = new MapDelegate(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Package-private; the package uses this to give the same delegate to both view managers.
     */
    MapDelegate getMapDelegate() {
        return mapDelegate;
    }


    /**
     * Replaces only this module's reference. View managers that were wired earlier keep the old
     * delegate until they are wired again.
     */
    public void setMapDelegate(MapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    @Override
    public String getName() {
        return "ArcgisMapModule";
    }

    @ReactMethod
    void setDebug(Boolean isDebug) {
        // Static, so the flag is shared by every module and view manager in the process, not just
        // this instance.
        Constans.isDebug = isDebug;
        LogUtils.log(TAG, "debug = " + isDebug);
    }

    @ReactMethod
    void removeMapView(String id) {
        LogUtils.log(TAG, "removeMapView id = " + id);
        try {
            // Any exception, including one for an id the delegate does not know, is reported with
            // the id as the detail.
            mapDelegate.removeMap(id);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "removeMapView", id, e.getMessage());
        }

    }

    @ReactMethod
    void nativeToast(String msg) {
        LogUtils.log(TAG, "nativeToast msg = " + msg);
        Toast.makeText(reactContext, msg, Toast.LENGTH_SHORT).show();
    }

    @ReactMethod
    void setLicenseKey(String licenseKey) {
        LogUtils.log(TAG, "setLicenseKey licenseKey: " + licenseKey);
        try {
            // A rejected key is caught and reported, and the key itself is sent as the detail
            // string.
            ArcGISRuntimeEnvironment.setLicense(licenseKey);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "setLicenseKey", licenseKey, e.getMessage());
        }

    }

    @ReactMethod
    void location(String id) {
        LogUtils.log(TAG, "location id = " + id);
        try {
            // Pattern used by the per-map methods below: getService(id) selects the map, and any
            // failure in the lookup or the call lands in the same catch.
            mapDelegate.getService(id).location();
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "location", id, e.getMessage());
        }

    }





    /**
     * rn map 加载成功后，处理数据。
     */
    public void onMapViewReady(String id) {
        // Has no @ReactMethod annotation, so JavaScript cannot call it. Only Java code holding
        // this module can trigger the map's onMapReady.
        try {
            mapDelegate.getService(id).onMapReady();
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "onMapViewReady", id, e.getMessage());
        }
    }


    /**
     * 底图的参数设置
     *
     * @param basemap
     */
    @ReactMethod
    public void setBaseMap(String id, ReadableMap basemap) {
        try {
            // Unlike most methods, the failure detail is the basemap map and not the map id.
            mapDelegate.getService(id).setBaseMap(basemap);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "setBaseMap", basemap.toString(), e.getMessage());
        }

    }

    @ReactMethod
    void setMaxScale(String id, Double maxScale) {
        LogUtils.log(TAG, "setMaxScale maxScale = " + maxScale);
        try {
            // The boxed Double is passed on unchanged; range checks, if any, belong to the
            // service.
            mapDelegate.getService(id).setMaxScale(maxScale);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "setMaxScale", maxScale.toString(), e.getMessage());
        }

    }

    @ReactMethod
    void setMinScale(String id, Double minScale) {
        LogUtils.log(TAG, "setMinScale minScale = " + minScale);
        try {
            mapDelegate.getService(id).setMinScale(minScale);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "setMinScale", minScale.toString(), e.getMessage());
        }

    }

    @ReactMethod
    void addViewpointChangedListener(String id) {
        LogUtils.log(TAG, "addViewpointChangedListener id = " + id);
    }

    @ReactMethod
    void setViewpoint(String id, ReadableMap mapPosition) {
        try {
            // The failure detail joins id and position with "--", for example "map1--{...}".
            mapDelegate.getService(id).setViewpoint(mapPosition);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "setViewpoint", id + "--" + mapPosition.toString(), e.getMessage());
        }

    }




    @ReactMethod
    void setOnTouchListener(String id) {
        LogUtils.log(TAG, "setOnTouchListener id = " + id);
    }


    @ReactMethod
    void addLayer(String id, ReadableMap layer) {
        LogUtils.log(TAG, "addLayer layer = " + layer);
        try {
            mapDelegate.getService(id).addLayer(layer);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addLayer", id + "--" + layer.toString(), e.getMessage());
        }

    }

    @ReactMethod
    void addOffLineLayer(String id, ReadableMap layer) {
        LogUtils.log(TAG, "addOffLineLayer layer = " + layer);
        try {
            // Goes through the same per-map service as addLayer but uses the service's
            // offline-layer path.
            mapDelegate.getService(id).addOffLineLayer(layer);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addLayer", id + "--" + layer.toString(), e.getMessage());
        }
    }

    @ReactMethod
    void queryOffLineLayerData(String id, ReadableMap param, Promise promise) {
        LogUtils.log(TAG, "queryOffLineLayerData layer = " + param);
        try {
            // On success the service receives the promise and must settle it itself; this method
            // settles it only when an exception escapes.
            mapDelegate.getService(id).queryOffLineLayerData(param, promise);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addLayer", id + "--" + param, e.getMessage());
            // Rejects with code "-1" after reporting, so JavaScript sees the failure both as an
            // error report and as a rejected promise.
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    void queryLayerData(String id, ReadableMap param) {
        LogUtils.log(TAG, "queryLayerData layer = " + param);
        try {
            // No promise is passed, so this call returns nothing to JavaScript directly.
            mapDelegate.getService(id).queryLayerData(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addLayer", id + "--" + param, e.getMessage());
        }
    }

    @ReactMethod
    void removeLayer(String id, String layerId) {
        LogUtils.log(TAG, "removeLayer layerId = " + layerId);
        try {
            mapDelegate.getService(id).removeLayer(layerId);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "removeLayer", layerId, e.getMessage());
        }
    }

    /**
     * 以下为图层数据相关的参数
     */

    /**
     * 添加图片类型marker的接口
     */
    @ReactMethod
    private void addImageMarker(String id, ReadableMap param) {
        LogUtils.log(TAG, "addImageMarker param = " + param);
        try {
            // The failure detail is built from toHashMap(), which gives the plain key/value
            // contents of the parameters.
            mapDelegate.getService(id).addImageMarker(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", param.toHashMap().toString(), e.getMessage());
        }
    }

    /**
     * 设置指定marker的旋转角度
     */
    @ReactMethod
    private void setMarkerAngle(String id, String markerUid, float angle) {
        try {
            // The angle arrives as a float from JavaScript and is forwarded with the marker uid;
            // the uid picks the marker within the map chosen by id.
            mapDelegate.getService(id).setMarkerAngle(markerUid, angle);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "setMarkerAngle", markerUid + "--" + angle, e.getMessage());
        }
    }


    /**
     * 删除指定的marker
     */
    @ReactMethod
    private void removeMarker(String id, String markerUid) {
        try {
            // The failure detail joins map id and marker uid as "id--uid".
            mapDelegate.getService(id).removeMarker(markerUid);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "removeMarker", id + "--" + markerUid, e.getMessage());
        }
    }

    /**
     * 删除所有的marker
     */
    @ReactMethod
    private void removeAllMarker(String id) {
        try {
            // Clears all markers through that map's service only; other maps keep theirs.
            mapDelegate.getService(id).removeAllMarker();
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "removeAllMarker", id, e.getMessage());
        }
    }


    /**
     * 移除指定的popup窗口.
     */
    @ReactMethod
    private void removePopup(String id, String popupId) {
        try {
            mapDelegate.getService(id).removePopup(popupId);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "removePopup", id + "--" + popupId, e.getMessage());
        }
    }

    /**
     * 添加气泡窗口的接口
     */
    @ReactMethod
    private void popupWindow(String id, ReadableMap param) {
        try {
            // The JavaScript name popupWindow maps to the service's showCallout.
            mapDelegate.getService(id).showCallout(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "popupWindow", id + "--" + param.toString(), e.getMessage());
        }
    }

    /**
     * 添加文字类型marker
     */
    @ReactMethod
    private void addTextMarker(String id, ReadableMap param) {
        LogUtils.log("添加textMarker", param.toString());
        try {
            // Same flow as addImageMarker, with the text variant of the service call.
            mapDelegate.getService(id).addTextMarker(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", param.toHashMap().toString(), e.getMessage());
        }
    }

    /**
     * 添加点类型的marker
     */
    @ReactMethod
    private void addPointMarker(String id, ReadableMap param) {
        LogUtils.log("添加pointMarker", param.toString());
        try {
            mapDelegate.getService(id).addPointMarker(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", param.toHashMap().toString(), e.getMessage());
        }
    }

    /**
     * 添加线类型的marker
     */
    @ReactMethod
    private void addPolylineMarker(String id, ReadableMap param) {
        LogUtils.log("添加lineMarker", param.toString());
        try {
            // The JavaScript name addPolylineMarker maps to the service's addLineMarker.
            mapDelegate.getService(id).addLineMarker(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", param.toHashMap().toString(), e.getMessage());
        }
    }

    /**
     * 添加Polygon类型的marker
     */
    @ReactMethod
    private void addPolygonMarker(String id, ReadableMap param) {
        LogUtils.log("添加polygonMarker", param.toString());
        try {
            // Polygon variant of the same forward-and-report pattern.
            mapDelegate.getService(id).addPolygonMarker(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", param.toHashMap().toString(), e.getMessage());
        }
    }

    /**
     * 计算面积和距离
     */
    @ReactMethod
    private void calculatePath(ReadableMap param) {
        LogUtils.log("计算面积和距离的参数", param.toString());
        try {
            // Takes no map id; the whole parameter map goes to the delegate, and JavaScript gets
            // no return value from this call.
            mapDelegate.calculatePath(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", param.toHashMap().toString(), e.getMessage());
        }
    }

    /**
     * 获取当前视口的边界.
     */
    @ReactMethod
    private void getCurrentViewPointExtent(String id) {
        LogUtils.log("获取当前视口边界", id);
        try {
            // Called on the delegate with the id rather than on a service; JavaScript gets no
            // return value from this method.
            mapDelegate.getCurrentViewPointExtent(id);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "getCurrentViewPointExtent", id, e.getMessage());
        }
    }

    /**
     * 获取多边形的中心
     *
     * @param readableMap
     */
    @ReactMethod
    private void getPloygonExtentCenter(String id, ReadableMap readableMap) {
        LogUtils.log("获取多边形中心", readableMap.toString());
        try {
            // The JavaScript name getPloygonExtentCenter maps to the service's getPolygonCenter.
            mapDelegate.getService(id).getPolygonCenter(readableMap);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "getPloygonCenter", id, e.getMessage());
        }
    }

    /**
     * 设置是否允许地图旋转
     *
     * @param param
     */
    @ReactMethod
    private void setMapRotationEnabled(String id, boolean param) {
        LogUtils.log("设置是否允许地图旋转", "" + param);
        try {
            // Passes JavaScript's boolean straight through to the selected map.
            mapDelegate.getService(id).setRotationEnabled(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "setRotationEnabled", id, e.getMessage());
        }
    }

    /**
     * 设置地图旋转角度
     *
     * @param param
     */
    @ReactMethod
    private void setMapRotation(String id, float param) {
        LogUtils.log("设置地图旋转角度", "" + param);
        try {
            // The rotation value is a float and is forwarded unchanged.
            mapDelegate.getService(id).setRotation(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "setRotation", id, e.getMessage());
        }
    }

    /**
     * 使用geojson格式添加marker
     *
     * @param param
     */
    @ReactMethod
    private void addMarker(String id, ReadableMap param) {
        LogUtils.log("使用geojson格式添加marker", "" + param.toString());
        try {
            // The parameters are forwarded whole to the service's addMarker.
            mapDelegate.getService(id).addMarker(param);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", id, e.getMessage());
        }
    }

    /**
     * 用于修改要素图层颜色的方法
     * @param readableMap
     */
    @ReactMethod
    private void updateVectorLayerColor(String id, ReadableMap readableMap, Promise promise) {
        try {
            // On success the service receives the promise and is responsible for settling it.
            mapDelegate.getService(id).updateVectorLayerColor(readableMap, promise);
        } catch (Exception e) {
            // On failure the promise is resolved with the string "fail" rather than rejected, so
            // JavaScript must check the value.
            promise.resolve("fail");
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "updateVectorLayerColor", id, e.getMessage());
        }
    }

    @ReactMethod
    private void selectMarker(String id, String flag, Promise promise) {
        try {
            // Goes past the service to the MarkerManager singleton and gives it the map's GeoView,
            // so the flag is matched within that view.
            MarkerManager.shareInstance().selectMarker(getMapDelegate().getService(id).getGeoView(), flag);
            // Resolves true on success. On failure the catch resolves with the exception message,
            // so the promise never rejects.
            promise.resolve(true);
        } catch (Exception e) {
            // A null exception message resolves the promise with null.
            promise.resolve(e.getMessage());
        }
    }

    @ReactMethod
    private void unSelectMarker(String id, String flag, Promise promise) {
        try {
            // Mirror of selectMarker: true on success, the exception message on failure, and never
            // a rejection.
            MarkerManager.shareInstance().unSelectMarker(getMapDelegate().getService(id).getGeoView(), flag);
            promise.resolve(true);
        } catch (Exception e) {
            promise.resolve(e.getMessage());
        }
    }

    /**
     * 用于高亮的方法
     *
     * @param flag
     */
    @ReactMethod
    private void highLightMarker(String id, String flag) {
        try {
            // The flag is forwarded to the selected map's service.
            mapDelegate.getService(id).highLightMarker(flag);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", id, e.getMessage());
        }
    }

    /**
     * 使用point和 text 添加 compositesymbol
     *
     * @param readableMap
     */
    @ReactMethod
    private void addCompositeSymbol(String id, ReadableMap readableMap) {
        try {
            // The whole map goes to the service, which builds the symbol from it.
            mapDelegate.getService(id).addCompositeSymbol(readableMap);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", id, e.getMessage());
        }
    }

    /**
     * 根据 key 清除 marker
     *
     * @param key
     */
    @ReactMethod
    private void removeMarkerByKey(String id, String key) {
        try {
            // Markers matching the key are cleared through MarkerManager on the map's GeoView, not
            // through the service.
            MarkerManager.shareInstance().clearMarkerByKey(mapDelegate.getService(id).getGeoView(), key);
            // Runs only after clearMarkerByKey returns, so a failed clear skips this log.
            Log.e("removeMarkerByKey", key);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "addMarker", id, e.getMessage());
        }
    }

    /**
     * 地图之间的同步
     */
    @ReactMethod
    private void syncView(ReadableArray ids) {
        try {
            // Takes a list of map ids rather than one id, and the delegate links those maps.
            mapDelegate.syncView(ids);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "syncView", ids.toString(), e.getMessage());
        }
    }

    @ReactMethod
    private void removeViewSync(ReadableArray ids) {
        try {
            // Takes an id list like syncView and hands it to the delegate to undo the link.
            mapDelegate.removeViewSync(ids);
        } catch (Exception e) {
            ArcgisMapHelper.sendMethodExceptionToRn(reactContext, "removeViewSync", ids.toString(), e.getMessage());
        }
    }


    @Override
    public Map<String, Object> getConstants() {
        // Fourteen entries, each Constans name mapped to itself, so JavaScript can read the same
        // strings under matching keys.
        Map<String, Object> map = new HashMap<>();
        map.put(Constans.OnMapViewReady, Constans.OnMapViewReady);
        map.put(Constans.OnViewpointChanged, Constans.OnViewpointChanged);
        map.put(Constans.OnPointerDown, Constans.OnPointerDown);
        map.put(Constans.OnPopupAction, Constans.OnPopupAction);
        map.put(Constans.OnGeoClicked, Constans.OnGeoClicked);
        map.put(Constans.OnViewpointComplete, Constans.OnViewpointComplete);
        map.put(Constans.CalculatePathComplete, Constans.CalculatePathComplete);
        map.put(Constans.OnOffLineLayerClicked, Constans.OnOffLineLayerClicked);
        map.put(Constans.CurrentViewPointExtent, Constans.CurrentViewPointExtent);
        map.put(Constans.OffLineLayerQueryResult, Constans.OffLineLayerQueryResult);
        map.put(Constans.OnLayerClicked, Constans.OnLayerClicked);
        map.put(Constans.LayerQueryResult, Constans.LayerQueryResult);
        map.put(Constans.PolygonExtentCenter, Constans.PolygonExtentCenter);
        map.put(Constans.OnLongPress, Constans.OnLongPress);
        return map;
    }


}
