/* Stand-in for the ArcGIS Runtime SDK (not available here): a point (x, y, optional z). */
package com.esri.arcgisruntime.geometry;

public class Point extends Geometry {
    private final double x;
    private final double y;
    private final double z;

    public Point(double x, double y) {
        this(x, y, Double.NaN, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        this(x, y, Double.NaN, spatialReference);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** NaN when the point has no z. */
    public double getZ() {
        return z;
    }

    @Override
    public Envelope getExtent() {
        return new Envelope(x, y, x, y, spatialReference);
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }

    @Override
    public String toJson() {
        return "{\"x\":" + num(x) + ",\"y\":" + num(y) + (Double.isNaN(z) ? "" : ",\"z\":" + num(z)) + srJson() + "}";
    }
}
