/* Stand-in for the ArcGIS Runtime SDK (not available here): layer of a tiled map service, kept by its URL. */
package com.esri.arcgisruntime.layers;

public class ArcGISTiledLayer extends Layer {
    public ArcGISTiledLayer(String url) {
        super(url);
    }
}
