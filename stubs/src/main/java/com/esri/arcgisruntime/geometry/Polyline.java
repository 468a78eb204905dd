/* Stand-in for the ArcGIS Runtime SDK (not available here): a polyline of one or more paths. */
package com.esri.arcgisruntime.geometry;

public class Polyline extends Multipart {
    public Polyline(PointCollection points) {
        this(new PartCollection(new Part(points)));
    }

    public Polyline(PartCollection parts) {
        super(parts);
    }

    @Override
    public String toJson() {
        return toJson("paths", false);
    }
}
