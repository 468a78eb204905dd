/* Stand-in for the ArcGIS Runtime SDK (not available here): layer of a dynamic map image service, kept by its URL. */
package com.esri.arcgisruntime.layers;

public class ArcGISMapImageLayer extends Layer {
    public ArcGISMapImageLayer(String url) {
        super(url);
    }
}
