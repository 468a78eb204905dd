/* Stand-in for the ArcGIS Runtime SDK (not available here): an editable list of points in one spatial reference. */
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PointCollection extends AbstractList<Point> {
    private final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }

    @Override
    public void add(int index, Point point) {
        points.add(index, adopt(point));
    }

    @Override
    public Point set(int index, Point point) {
        return points.set(index, adopt(point));
    }

    @Override
    public Point remove(int index) {
        return points.remove(index);
    }

    /** A point without a spatial reference takes the collection's; a different one is refused. */
    private Point adopt(Point point) {
        SpatialReference sr = point.getSpatialReference();
        if (sr == null || spatialReference == null) {
            return new Point(point.getX(), point.getY(), point.getZ(), spatialReference);
        }
        if (!sr.equals(spatialReference)) {
            throw new IllegalArgumentException("Point in wkid " + sr.getWkid()
                    + " added to a PointCollection in wkid " + spatialReference.getWkid());
        }
        return point;
    }
}
