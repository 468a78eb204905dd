/* Stand-in for the ArcGIS Runtime SDK (not available here): one level of a tiling scheme (nothing reads it back). */
package com.esri.arcgisruntime.arcgisservices;

public class LevelOfDetail {
    public LevelOfDetail(int level, double resolution, double scale) {
    }
}
