/* Stand-in for the ArcGIS Runtime SDK (not available here): a simple shape marker. */
package com.esri.arcgisruntime.symbology;

public class SimpleMarkerSymbol extends MarkerSymbol {
    public enum Style {
        CIRCLE,
        CROSS,
        DIAMOND,
        SQUARE,
        TRIANGLE
    }

    private Style style = Style.CIRCLE;
    private float size;

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setColor(int color) {
    }

    public void setSize(float size) {
        this.size = size;
    }

    public Style getStyle() {
        return style;
    }

    public float getSize() {
        return size;
    }
}
