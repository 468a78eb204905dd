/* Stand-in for the ArcGIS Runtime SDK (not available here): a spatial reference known by its WKID; two are equal when
   their WKIDs are. */
package com.esri.arcgisruntime.geometry;

public class SpatialReference {
    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public int getWkid() {
        return wkid;
    }

    /** Geographic (degrees): the EPSG geographic CRS range 4000..4999, e.g. 4326 WGS84, 4490 CGCS2000. */
    public boolean isGeographic() {
        return wkid >= 4000 && wkid <= 4999;
    }

    /** Web Mercator under its EPSG and Esri ids. */
    boolean isWebMercator() {
        return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpatialReference && ((SpatialReference) o).wkid == wkid;
    }

    @Override
    public int hashCode() {
        return wkid;
    }

    String toJson() {
        return "{\"wkid\":" + wkid + "}";
    }
}
