/* Stand-in for the ArcGIS Runtime SDK (not available here): layer of an image service raster. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.raster.ImageServiceRaster;

public class RasterLayer extends Layer {
    private final ImageServiceRaster raster;

    public RasterLayer(ImageServiceRaster raster) {
        super(raster.getUri());
        this.raster = raster;
    }

    public ImageServiceRaster getRaster() {
        return raster;
    }
}
