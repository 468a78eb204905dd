/* Stand-in for the ArcGIS Runtime SDK (not available here): a fill with an optional outline. */
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends Symbol {
    private int color;
    private SimpleLineSymbol outline;

    public void setColor(int color) {
        this.color = color;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }

    public int getColor() {
        return color;
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }
}
