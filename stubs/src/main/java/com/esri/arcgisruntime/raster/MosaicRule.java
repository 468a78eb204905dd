/* Stand-in for the ArcGIS Runtime SDK (not available here): how an image service mosaics its rasters (kept only). */
package com.esri.arcgisruntime.raster;

public class MosaicRule {
    private String whereClause;

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }
}
