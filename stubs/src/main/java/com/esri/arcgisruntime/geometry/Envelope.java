/* Stand-in for the ArcGIS Runtime SDK (not available here): an axis-aligned rectangle. */
package com.esri.arcgisruntime.geometry;

public class Envelope extends Geometry {
    private final double xMin;
    private final double yMin;
    private final double xMax;
    private final double yMax;

    public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
        super(spatialReference);
        // Corners may come in any order, as the SDK accepts.
        xMin = Math.min(x1, x2);
        yMin = Math.min(y1, y2);
        xMax = Math.max(x1, x2);
        yMax = Math.max(y1, y2);
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }

    public double getWidth() {
        return xMax - xMin;
    }

    public double getHeight() {
        return yMax - yMin;
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2, spatialReference);
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xMin) || Double.isNaN(yMin);
    }

    @Override
    public String toJson() {
        return "{\"xmin\":" + num(xMin) + ",\"ymin\":" + num(yMin) + ",\"xmax\":" + num(xMax)
                + ",\"ymax\":" + num(yMax) + srJson() + "}";
    }
}
