/* Stand-in for the ArcGIS Runtime SDK (not available here): a polygon of one or more rings (outer rings and holes). */
package com.esri.arcgisruntime.geometry;

public class Polygon extends Multipart {
    public Polygon(PointCollection points) {
        this(new PartCollection(new Part(points)));
    }

    public Polygon(PartCollection parts) {
        super(parts);
    }

    @Override
    public String toJson() {
        return toJson("rings", true);
    }
}
