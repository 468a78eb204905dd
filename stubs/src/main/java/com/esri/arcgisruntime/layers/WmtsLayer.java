/* Stand-in for the ArcGIS Runtime SDK (not available here): layer of one layer of a WMTS service. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ogc.wmts.WmtsLayerInfo;

public class WmtsLayer extends Layer {
    private final WmtsLayerInfo layerInfo;

    public WmtsLayer(WmtsLayerInfo layerInfo) {
        super(null);
        this.layerInfo = layerInfo;
    }

    public WmtsLayerInfo getLayerInfo() {
        return layerInfo;
    }
}
