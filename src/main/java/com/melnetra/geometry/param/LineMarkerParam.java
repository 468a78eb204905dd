package com.melnetra.geometry.param;

import com.melnetra.entity.CalculatePathParam;

import java.util.List;

/**
 * Gson target for addPolylineMarker and addPolygonMarker (and line and polygon entries of
 * addMarker and addCompositeSymbol): geometry is the list of vertices, each {lat, lng}.
 */
public class LineMarkerParam extends MarkerParam {
    private List<GeometryBean> geometry;
    private StyleBean style;

    public List<GeometryBean> getGeometry() {
        return geometry;
    }

    public void setGeometry(List<GeometryBean> geometry) {
        this.geometry = geometry;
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
     * width 0 keeps the default; type 1 dash, 2 dash-dot, 3 dash-dot-dot, 4 dot, else solid;
     * markerStyle 1 adds an arrow. fillColor is the polygon fill.
     */
    public static class StyleBean {
        private float width;
        private String color;
        private int type;
        private int markerStyle;
        private String fillColor;

        public float getWidth() {
            return width;
        }

        public String getColor() {
            return color;
        }

        public int getType() {
            return type;
        }

        public int getMarkerStyle() {
            return markerStyle;
        }

        public String getFillColor() {
            return fillColor;
        }
    }
}
