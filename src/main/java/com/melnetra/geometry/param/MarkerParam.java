package com.melnetra.geometry.param;

import com.melnetra.entity.CalculatePathParam;

/**
 * What every marker read by Gson carries besides its geometry and style: its id, the key that
 * removeMarkerByKey matches, its z-order index, the attribute text a click sends back, whether a
 * tap reports it (bindClickEvent), and the wkid of its geometry.
 */
public abstract class MarkerParam {
    private String id;
    private String key;
    private int index;
    private String attribute;
    private boolean bindClickEvent;
    private CalculatePathParam.SpatialReferenceBean spatialReference;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    public String getAttribute() {
        return attribute;
    }

    public boolean isBindClickEvent() {
        return bindClickEvent;
    }

    public CalculatePathParam.SpatialReferenceBean getSpatialReference() {
        return spatialReference;
    }
}
