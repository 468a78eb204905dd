package com.melnetra.geometry.param;

import com.melnetra.entity.CalculatePathParam;

/**
 * Gson target for addPointMarker (and "Graphic"/"Point" entries of addMarker and
 * addCompositeSymbol): a simple marker at geometry {lat, lng}, shifted by offsetX/offsetY.
 */
public class PointMarkerParam extends MarkerParam {
    private GeometryBean geometry;
    private float offsetX;
    private float offsetY;
    private StyleBean style;

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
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
