/*
 * Converts layer and viewpoint data received from React Native into ArcGIS Runtime objects, and
 * sends events back to the JavaScript side. createBaseMap and createViewPoint each build one
 * runtime object from an entity. The three send methods fetch the RCTDeviceEventEmitter from the
 * context and emit only when it is present. findLayer and getCurrentEnvelope read from an existing
 * layer list or MapView. The methods are static, and the only shared state is the public mutable
 * TiledLayerUrl field, which the default branch of createBaseMap reads.
 */
package com.melnetra;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melnetra.common.LogUtils;
import com.melnetra.entity.BaseLayer;
import com.melnetra.entity.BasemapProp;
import com.melnetra.entity.ViewpointParam;

import java.util.ArrayList;
import java.util.List;

public class ArcgisMapHelper {
    // 配置arcgis底层地图的地图服务地址
    public static String TiledLayerUrl = "http://map.geoq.cn/ArcGIS/rest/services/ChinaOnlineCommunity/MapServer";

    /**
     * 根据传入的底图数据动态的创建底图
     * @param basemapProp 用于实例化Basemap的数据对象
     */
    public static Basemap createBaseMap(BasemapProp basemapProp) {
        // Layers are appended in the same order as getBaseLayers(), so the order sent from RN is
        // kept in the resulting Basemap.
        List<Layer> baseMapLayers = new ArrayList<>();
        List<BaseLayer> baseLayers = basemapProp.getBaseLayers();
        for (BaseLayer baseLayer : baseLayers) {
            String type = baseLayer.getType();
            // Matching is exact and case-sensitive, e.g. "webTiledLayer" falls to the default
            // branch; a null type makes the String switch throw NullPointerException.
            switch (type) {
                case "ArcGISTiledLayer":
                    ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(baseLayer.getUrl());
                    arcGISTiledLayer.setId(baseLayer.getId());
                    baseMapLayers.add(arcGISTiledLayer);
                    break;
                case "ArcGISMapImageLayer":
                    ArcGISMapImageLayer arcGISMapImageLayer = new ArcGISMapImageLayer(baseLayer.getUrl());
                    arcGISMapImageLayer.setId(baseLayer.getId());
                    baseMapLayers.add(arcGISMapImageLayer);
                    break;
                case "WebTiledLayer":
                    WebTiledLayer webTiledLayer = new WebTiledLayer(baseLayer.getUrl());
                    webTiledLayer.setId(baseLayer.getId());
                    baseMapLayers.add(webTiledLayer);
                    break;
                default:
                    // 默认情况下，使用ArcGISTiledLayer
                    arcGISTiledLayer = new ArcGISTiledLayer(TiledLayerUrl);
                    arcGISTiledLayer.setId(baseLayer.getId());
                    baseMapLayers.add(arcGISTiledLayer);
                    break;
            }
        }
        // The second list is the reference layers, left empty so nothing is drawn above the base
        // layers.
        return new Basemap(baseMapLayers, new ArrayList<>());
    }

    /**
     * 根据传入的参数构造Viewpoint对象
     * @param viewpointParam 用于构造Viewpoint对象的参数，便于使用Javascript进行数据传递的数据类型表示
     */
    public static Viewpoint createViewPoint(ViewpointParam viewpointParam) {
        // The x and y values must be in the units of the spatial reference named by the wkid,
        // because the wkid is what gives the coordinates their meaning.
        Point targetCenter = new Point(viewpointParam.getTargetGeometry().getX(),
                viewpointParam.getTargetGeometry().getY(),
                SpatialReference.create(viewpointParam.getTargetGeometry().getSpatialReference().getWkid()));
        // The scale is a denominator, e.g. 50000 means a 1:50000 view centred on targetCenter.
        return new Viewpoint(targetCenter, viewpointParam.getTargetScale());
    }

    /**
     * 通过ReactApplicationContext绑定的模块将指定消息发送到RN
     * @param reactContext ReactApplicationContext
     * @param eventName 消息号
     * @param data 数据
     */
    public static void sendEvent(ReactApplicationContext reactContext, String eventName, Object data) {
        // Asks the bridge for the JS-side emitter; when it is missing, the event is dropped
        // without a log entry.
        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (jsModule != null) {
            // Logs before emitting, so each logged entry corresponds to an emitted event.
            LogUtils.log("向rn发送消息" + eventName, data.toString());
            jsModule.emit(eventName, data);
        }

    }

    /**
     * 将异常信息发送给rn层
     * @param reactContext ReactApplicationContext
     * @param methodName exception 发生时调用的方法
     * @param param 调用方法时传入的参数
     * @param errorMessage 错误信息
     */
    public static void sendMethodExceptionToRn(ReactApplicationContext reactContext, String methodName, String param, String errorMessage) {
        // The JS listener for Constans.OnException receives these three string keys: method, param
        // and errorMsg.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("method", methodName);
        writableMap.putString("param", param);
        writableMap.putString("errorMsg", errorMessage);

        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (jsModule != null) {
            LogUtils.log("调用原生方法发生异常", writableMap.toString());
            jsModule.emit(Constans.OnException, writableMap);
        }
    }

    /**
     * 将触摸信息发送到rn层
     * @param reactContext ReactApplicationContext
     * @param writableMap 触摸事件信息
     */
    public static void sendGeoClickToRn(ReactApplicationContext reactContext, WritableMap writableMap) {
        // The map is passed through unchanged, so the keys the JS side reads are set by the
        // caller.
        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (jsModule != null) {
            LogUtils.log("调用原生方法发生异常", writableMap.toString());
            jsModule.emit(Constans.OnGeoClicked, writableMap);
        }
    }

    /**
     * 通过图层的id值获取图层，用于查询指定图层的信息
     * @param layerId 图层id值
     * @param arcgisLayerList 图层列表
     */
    public static Layer findLayer(String layerId, LayerList arcgisLayerList) {
        // Linear scan in list order: with duplicate ids the first match wins, and when no id
        // matches the method returns null.
        for (Layer layer : arcgisLayerList) {
            if (layer.getId().equals(layerId)) {
                return layer;
            }
        }

        return null;
    }


    /**
     * 返回当前 MapView 显示的区域范围
     * @param mapView MapView
     */
    public static Envelope getCurrentEnvelope(MapView mapView) {
        // getVisibleArea() is a polygon, and getExtent() is its bounding box, so on a rotated map
        // the envelope covers more than what is on screen.
        return mapView.getVisibleArea().getExtent();
    }
}
