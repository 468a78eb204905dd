/* Stand-in for the ArcGIS Runtime SDK (not available here): one path of a polyline or ring of a polygon. */
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import net.sf.geographiclib.GeodesicData;
import net.sf.geographiclib.GeodesicLine;

/**
 * The vertices of a part: iterate it, or use getPointCount() and getPoint(i).
 * A part made by GeometryEngine.densifyGeodetic keeps its original vertices and how many pieces each
 * segment is cut into; the inserted geodesic vertices are computed when asked for, so a densified
 * line of millions of vertices takes no memory for them.
 */
public class Part implements Iterable<Point> {
    final SpatialReference spatialReference;
    /** The vertices the part was built from. */
    final List<Point> vertices;
    /** Densified parts only: cum[s] is the index of vertex s in the densified sequence. */
    private final long[] cum;
    private final boolean closed;
    private GeodesicLine[] lines;

    public Part(PointCollection points) {
        this(points.getSpatialReference(), new ArrayList<>(points), null, false);
    }

    Part(SpatialReference spatialReference, List<Point> vertices, long[] cum, boolean closed) {
        this.spatialReference = spatialReference;
        this.vertices = vertices;
        this.cum = cum;
        this.closed = closed;
    }

    public int getPointCount() {
        if (cum == null) {
            return vertices.size();
        }
        // An open path ends on its last vertex; a ring's last segment returns to vertex 0.
        return (int) (closed ? cum[cum.length - 1] : cum[cum.length - 1] + 1);
    }

    public Point getPoint(int index) {
        if (cum == null) {
            return vertices.get(index);
        }
        if (index < 0 || index >= getPointCount()) {
            throw new IndexOutOfBoundsException("Point " + index + " of " + getPointCount());
        }
        int s = Arrays.binarySearch(cum, index);
        if (s >= 0) {
            return vertices.get(s); // an original vertex (every segment has at least one piece)
        }
        s = -s - 2;
        if (lines == null) {
            lines = new GeodesicLine[cum.length - 1];
        }
        Point a = vertices.get(s);
        if (lines[s] == null) {
            lines[s] = GeometryEngine.line(a, vertices.get((s + 1) % vertices.size()), spatialReference);
        }
        double fraction = (double) (index - cum[s]) / (cum[s + 1] - cum[s]);
        GeodesicData d = lines[s].Position(lines[s].Distance() * fraction);
        return GeometryEngine.fromDegrees(d.lon2, d.lat2, Double.NaN, spatialReference);
    }

    @Override
    public Iterator<Point> iterator() {
        return new Iterator<Point>() {
            private int next;

            @Override
            public boolean hasNext() {
                return next < getPointCount();
            }

            @Override
            public Point next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return getPoint(next++);
            }
        };
    }
}
