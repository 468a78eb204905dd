/* Stand-in for the ArcGIS Runtime SDK (not available here): one <Layer> of a WMTS capabilities document. */
package com.esri.arcgisruntime.ogc.wmts;

public class WmtsLayerInfo {
    private final String id;
    private final String title;

    WmtsLayerInfo(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /** The layer's ows:Identifier. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
