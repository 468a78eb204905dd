package com.melnetra.geometry.param;

import com.melnetra.entity.CalculatePathParam;

/**
 * Gson target for addPointMarker (and "Graphic"/"Point" entries of addMarker and
 * addCompositeSymbol): a simple marker at geometry {lat, lng}, shifted by offsetX/offsetY.
 */
public class PointMarkerParam {
    private String id;
    private String key;
    private int index;
    private String attribute;
    private boolean bindClickEvent;
    private GeometryBean geometry;
    private CalculatePathParam.SpatialReferenceBean spatialReference;
    private float offsetX;
    private float offsetY;
    private StyleBean style;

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

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
    }

    public CalculatePathParam.SpatialReferenceBean getSpatialReference() {
        return spatialReference;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public StyleBean getStyle() {
        return style;
    }

    public static class GeometryBean extends CalculatePathParam.GeometryBean {
        public GeometryBean(double lat, double lng) {
            super(lat, lng);
        }
    }

    /**
     * size 0 keeps the default; type 2 cross, 3 diamond, 4 square, 5 triangle, else circle.
     */
    public static class StyleBean {
        private float size;
        private String color;
        private int type;

        public float getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public int getType() {
            return type;
        }
    }
}
