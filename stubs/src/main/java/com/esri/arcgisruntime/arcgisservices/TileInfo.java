/* Stand-in for the ArcGIS Runtime SDK (not available here): a tiling scheme; of what it is built with, only its
   spatial reference is read back. */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

public class TileInfo {
    public enum ImageFormat {
        PNG
    }

    private final SpatialReference spatialReference;

    public TileInfo(int dpi, ImageFormat format, List<LevelOfDetail> levelsOfDetail, Point origin,
                    SpatialReference spatialReference, int tileHeight, int tileWidth) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
