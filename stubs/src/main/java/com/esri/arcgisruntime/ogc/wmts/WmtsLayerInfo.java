/* Stand-in for the ArcGIS Runtime SDK (not available here): one <Layer> of a WMTS capabilities document. */
package com.esri.arcgisruntime.ogc.wmts;

public class WmtsLayerInfo {
    private final String id;

    WmtsLayerInfo(String id) {
        this.id = id;
    }

    /** The layer's ows:Identifier. */
    public String getId() {
        return id;
    }
}
