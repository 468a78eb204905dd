/* Stand-in for the ArcGIS Runtime SDK (not available here): a vector tile cache (package) kept by its path. */
package com.esri.arcgisruntime.data;

public class VectorTileCache {
    private final String path;

    public VectorTileCache(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
