/* Stand-in for the ArcGIS Runtime SDK (not available here): base of all geometries, with Esri JSON output. */
package com.esri.arcgisruntime.geometry;

import java.math.BigDecimal;

public abstract class Geometry {
    final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract Envelope getExtent();

    public abstract boolean isEmpty();

    /** Esri JSON of this geometry. */
    public abstract String toJson();

    /** The ",\"spatialReference\":{...}" tail of the JSON, empty when there is none. */
    String srJson() {
        return spatialReference == null ? "" : ",\"spatialReference\":" + spatialReference.toJson();
    }

    /** A JSON number in plain notation (no exponent); NaN (empty) becomes null. */
    static String num(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return "null";
        }
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
}
