/* Stand-in for the ArcGIS Runtime SDK (not available here): the OpenStreetMap layer (nothing to keep). */
package com.esri.arcgisruntime.layers;

public class OpenStreetMapLayer extends Layer {
    public OpenStreetMapLayer() {
        super(null);
    }
}
