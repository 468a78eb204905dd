/* Stand-in for the ArcGIS Runtime SDK (not available here): a line symbol, also a fill's outline. */
package com.esri.arcgisruntime.symbology;

/**
 * Keeps a line's style, end marker and colour; setWidth drops the width, which ArcGIS Runtime
 * keeps.
 */
public class SimpleLineSymbol extends Symbol {
    public enum Style {
        DASH,
        DASH_DOT,
        DASH_DOT_DOT,
        DOT,
        SOLID
    }

    public enum MarkerStyle {
        ARROW,
        NONE
    }

    private Style style = Style.SOLID;
    private MarkerStyle markerStyle = MarkerStyle.NONE;
    private int color;

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setMarkerStyle(MarkerStyle markerStyle) {
        this.markerStyle = markerStyle;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(float width) {
    }

    public Style getStyle() {
        return style;
    }

    public MarkerStyle getMarkerStyle() {
        return markerStyle;
    }

    public int getColor() {
        return color;
    }
}
