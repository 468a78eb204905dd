package com.melnetra.geometry.param;

import com.melnetra.entity.CalculatePathParam;

/**
 * Gson target for addTextMarker (and "Text" entries of addMarker and addCompositeSymbol): text at
 * geometry {lat, lng}, shifted by offsetX/offsetY, drawn with style.
 */
public class TextMarkerParam extends MarkerParam {
    private GeometryBean geometry;
    private String text;
    private float offsetX;
    private float offsetY;
    private StyleBean style;

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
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
