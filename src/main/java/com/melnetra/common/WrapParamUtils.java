/*
 * Packs event payloads into React Native WritableMaps for sending to JavaScript, one builder per
 * event shape.
 */
package com.melnetra.common;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.melnetra.geometry.param.ToRnGeoClickParam;

public class WrapParamUtils {
    static public final String GEO_CLICK_DATA = "data";
    static public final String GEO_CLICK_ATTR = "attribute";
    static public final String GEO_CLICK_ID="id";

    static public WritableMap wrapGeoClickParam(ToRnGeoClickParam param) {
        WritableMap map = Arguments.createMap();
        // Geo clicks carry only "data" and "attribute", with no "id".
        map.putString(GEO_CLICK_DATA, param.getData());
        map.putString(GEO_CLICK_ATTR, param.getAttribute());
        return map;
    }

    static public WritableMap wrapLayerClickParam(String id,String clickPointResult, String point, String attr) {
        WritableMap map = Arguments.createMap();
        map.putString(GEO_CLICK_ID, id);
        map.putString(GEO_CLICK_DATA, clickPointResult);
        // Layer clicks use the literal key "attr", not GEO_CLICK_ATTR's "attribute", so JavaScript
        // must read a different key than for geo clicks.
        map.putString("point", point);
        map.putString("attr", attr);
        return map;
    }
    static public WritableMap wrapViewPointParam(String id,String viewpoint, String extent, String screenPoint) {
        WritableMap map = Arguments.createMap();
        map.putString(GEO_CLICK_ID, id);
        // These viewpoint keys are capitalized, unlike the lowercase keys of the click payloads.
        map.putString("Viewpoint", viewpoint);
        map.putString("Extent", extent);
        map.putString("ScreenPoint", screenPoint);
        return map;
    }
}
