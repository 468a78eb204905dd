/* Stand-in for the ArcGIS Runtime SDK (not available here): vector tile layer, from a service URL or a local
   vector tile cache. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.VectorTileCache;

public class ArcGISVectorTiledLayer extends Layer {
    private final VectorTileCache vectorTileCache;

    public ArcGISVectorTiledLayer(String url) {
        super(url);
        vectorTileCache = null;
    }

    public ArcGISVectorTiledLayer(VectorTileCache vectorTileCache) {
        super(null);
        this.vectorTileCache = vectorTileCache;
    }

    public VectorTileCache getVectorTileCache() {
        return vectorTileCache;
    }
}
