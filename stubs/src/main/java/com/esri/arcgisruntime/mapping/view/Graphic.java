/* Stand-in for the ArcGIS Runtime SDK (not available here): a graphic (geometry, symbol, attributes, z-index,
   selection); nothing is drawn. */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic implements GeoElement {
    private final Geometry geometry;
    private final Symbol symbol;
    private final Map<String, Object> attributes = new HashMap<>();
    private int zIndex;
    private boolean selected;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection only sets a flag in this stub; the SDK also draws a selected graphic highlighted.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
