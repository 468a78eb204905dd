/* Stand-in for the ArcGIS Runtime SDK (not available here): layer of a scene service, kept by its URL. */
package com.esri.arcgisruntime.layers;

public class ArcGISSceneLayer extends Layer {
    public ArcGISSceneLayer(String url) {
        super(url);
    }
}
