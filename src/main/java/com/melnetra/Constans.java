/*
 * Holds process-wide settings and event-name strings shared as statics. isOffline, isDebug,
 * clickMaxResult and clickTolerance are mutable and can be changed at runtime by any code.
 * LogUtils and DefPopViewLayout read isDebug to choose logging and image loading. The final
 * strings name events sent to JavaScript; DefPopViewLayout emits OnPopupAction, for example. The
 * flags are boxed Booleans, so assigning null would throw a NullPointerException wherever they are
 * tested in an if.
 */
package com.melnetra;

public class Constans {
    static public  String vtpkStylePath = "resources/styles";
    /**
     * 是否是离线底图模式
     */
    public static Boolean isOffline = false;

    /**
     * 是否已调试模式运行
     */
    public static Boolean isDebug = false;

    /**
     * 点击位置最大结果数，默认-1
     */
    static public  int clickMaxResult = -1;

    static public int clickTolerance = 5;

    /**
     * 地图view准备情况
     */
    static public final String OnMapViewReady = "OnMapViewReady";

    /**
     * 当前的视口
     */
    static public final String CurrentViewPointExtent = "CurrentViewPointExtent";

    /**
     * 视角变化完成
     */
    static public final String OnViewpointComplete = "OnViewpointComplete";

    /**
     * 视角变化
     */
    static public final String OnViewpointChanged = "OnViewpointChanged";

    /**
     * 当前行为
     */
    static public final String OnPopupAction = "OnPopupAction";

    /**
     * 多边形中心
     */
    static public final String PolygonExtentCenter = "PolygonExtentCenter";

    /**
     * 查询结果
     */
    static public final String LayerQueryResult = "LayerQueryResult";
    /**
     * 应用异常
     */
    static public final String OnException="OnException";

    /**
     * 触摸事件
     */
    static public final String OnPointerDown = "OnPointerDown";

    /**
     * Each event constant's value equals its field name, so JavaScript listeners subscribe with
     * the same text.
     */
    static public final String OnGeoClicked = "OnGeoClicked";

    static public final String OnLayerClicked = "OnLayerClicked";

    static public final String OnLongPress = "OnLongPress";

    /**
     * 路径计算完成
     */
    static public final String CalculatePathComplete = "CalculatePathComplete";

    /**
     * 离线查询结果
     */
    static public final String OffLineLayerQueryResult = "OffLineLayerQueryResult";

    static public final String OnOffLineLayerClicked = "OnOffLineLayerClicked";
}
