package com.melnetra.geometry.param;

import com.melnetra.entity.CalculatePathParam;

/**
 * Gson target for addTextMarker (and "Text" entries of addMarker and addCompositeSymbol): text at
 * geometry {lat, lng}, shifted by offsetX/offsetY, drawn with style.
 */
public class TextMarkerParam {
    private String id;
    private String key;
    private int index;
    private String attribute;
    private boolean bindClickEvent;
    private GeometryBean geometry;
    private CalculatePathParam.SpatialReferenceBean spatialReference;
    private String text;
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

    public String getText() {
        return text;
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
     * Colours as Color.parseColor reads them. textSize 0 keeps the default; decoration 0 none,
     * 1 line-through, anything else underline.
     */
    public static class StyleBean {
        private String textColor;
        private String bgColor;
        private float textSize;
        private int decoration;

        public String getTextColor() {
            return textColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public float getTextSize() {
            return textSize;
        }

        public int getDecoration() {
            return decoration;
        }
    }
}
