/* Stand-in for the ArcGIS Runtime SDK (not available here): a raster of an image service, kept by its URL and mosaic rule. */
package com.esri.arcgisruntime.raster;

public class ImageServiceRaster {
    private final String uri;
    private MosaicRule mosaicRule;

    public ImageServiceRaster(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public MosaicRule getMosaicRule() {
        return mosaicRule;
    }

    public void setMosaicRule(MosaicRule mosaicRule) {
        this.mosaicRule = mosaicRule;
    }
}
