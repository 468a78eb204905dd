/*
 * Stand-in for the ArcGIS Runtime SDK (not available here): the geodetic operations the project
 * calls, handed on to GeographicLib on the WGS84 ellipsoid. Coordinates are degrees (x = longitude)
 * for geographic references (wkid 4000..4999, e.g. 4326, 4490) and are converted from Web Mercator
 * (3857, 102100) first; other references are refused. Also the projection of points and envelopes
 * between geographic and Web Mercator references, which the views use.
 */
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicLine;
import net.sf.geographiclib.PolygonArea;

public final class GeometryEngine {
    private static final double MERCATOR_RADIUS = 6378137.0;
    private static final double MAX_MERCATOR_LATITUDE = 85.0511287798;

    private GeometryEngine() {
    }

    /**
     * Adds vertices along the geodesic of each segment so that no segment is longer than
     * maxSegmentLength (in lengthUnit). Each segment is cut into equal pieces. The added vertices are
     * computed when read (see Part), so a long line densified in millimetres costs no memory.
     * Points and envelopes have no segments and come back unchanged.
     */
    public static Geometry densifyGeodetic(Geometry geometry, double maxSegmentLength, LinearUnit lengthUnit,
                                           GeodeticCurveType curveType) {
        if (!(maxSegmentLength > 0)) {
            throw new IllegalArgumentException("densifyGeodetic: maxSegmentLength must be greater than 0");
        }
        if (!(geometry instanceof Multipart)) {
            return geometry;
        }
        SpatialReference sr = geometry.getSpatialReference();
        boolean closed = geometry instanceof Polygon;
        double maxMetres = lengthUnit.toMeters(maxSegmentLength);
        PartCollection parts = new PartCollection(sr);
        for (Part part : ((Multipart) geometry).getParts()) {
            List<Point> vertices = new ArrayList<>();
            for (Point p : part) {
                vertices.add(p);
            }
            double[] metres = segmentMetres(vertices, closed, sr);
            int segments = metres.length;
            if (segments < 1) {
                parts.add(new Part(sr, vertices, null, false));
                continue;
            }
            long[] cum = new long[segments + 1];
            for (int s = 0; s < segments; s++) {
                cum[s + 1] = cum[s] + Math.max(1, (long) Math.ceil(metres[s] / maxMetres));
            }
            if ((closed ? cum[segments] : cum[segments] + 1) > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("densifyGeodetic: more than " + Integer.MAX_VALUE
                        + " vertices at a maximum segment of " + maxSegmentLength + " " + lengthUnit.id);
            }
            parts.add(new Part(sr, vertices, cum, closed));
        }
        return closed ? new Polygon(parts) : new Polyline(parts);
    }

    /**
     * Geodesic length of a polyline, or perimeter of a polygon; 0 for points and envelopes. It is
     * measured between each part's original vertices: the geodesic pieces that densifyGeodetic
     * inserts lie on the same geodesics and add up to the same length.
     */
    public static double lengthGeodetic(Geometry geometry, LinearUnit lengthUnit, GeodeticCurveType curveType) {
        double metres = 0;
        if (geometry instanceof Multipart) {
            boolean closed = geometry instanceof Polygon;
            for (Part part : ((Multipart) geometry).getParts()) {
                for (double segment : segmentMetres(part.vertices, closed, geometry.getSpatialReference())) {
                    metres += segment;
                }
            }
        }
        return lengthUnit.fromMeters(metres);
    }

    /**
     * Geodesic area of a polygon (0 for other geometries). As in the SDK, clockwise rings (outer
     * rings) count positive and counter-clockwise rings (holes) negative.
     */
    public static double areaGeodetic(Geometry geometry, AreaUnit areaUnit, GeodeticCurveType curveType) {
        double squareMetres = 0;
        if (geometry instanceof Polygon) {
            for (Part part : ((Polygon) geometry).getParts()) {
                PolygonArea ring = new PolygonArea(Geodesic.WGS84, false);
                for (Point p : part.vertices) {
                    double[] d = toDegrees(p, geometry.getSpatialReference());
                    ring.AddPoint(d[1], d[0]);
                }
                // GeographicLib counts counter-clockwise positive: the opposite of the SDK.
                squareMetres -= ring.Compute(false, true).area;
            }
        }
        return areaUnit.fromSquareMeters(squareMetres);
    }

    /**
     * The geometry (a point or an envelope) in the spatial reference. Between geographic and Web Mercator
     * references the coordinates are converted (latitudes beyond Web Mercator's +-85.0511 degrees are clamped);
     * other pairs are taken as they are. A geometry without a reference is taken to be in it already; a null
     * reference leaves the geometry as it is.
     */
    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        if (spatialReference == null || spatialReference.equals(geometry.getSpatialReference())) {
            return geometry;
        }
        if (geometry instanceof Point) {
            return projectPoint((Point) geometry, spatialReference);
        }
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            Point min = projectPoint(new Point(e.getXMin(), e.getYMin(), e.getSpatialReference()), spatialReference);
            Point max = projectPoint(new Point(e.getXMax(), e.getYMax(), e.getSpatialReference()), spatialReference);
            return new Envelope(min.getX(), min.getY(), max.getX(), max.getY(), spatialReference);
        }
        throw new IllegalArgumentException("This stand-in projects points and envelopes only");
    }

    private static Point projectPoint(Point p, SpatialReference to) {
        SpatialReference from = p.getSpatialReference();
        if (from != null && from.isGeographic() && to.isWebMercator()) {
            double lat = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, p.getY()));
            return fromDegrees(p.getX(), lat, p.getZ(), to);
        }
        if (from != null && from.isWebMercator() && to.isGeographic()) {
            double[] d = toDegrees(p, from);
            return new Point(d[0], d[1], p.getZ(), to);
        }
        return new Point(p.getX(), p.getY(), p.getZ(), to);
    }

    /** The geodesic length in metres of each segment between the vertices (in sr); a ring's last one closes it. */
    private static double[] segmentMetres(List<Point> vertices, boolean closed, SpatialReference sr) {
        int n = vertices.size();
        double[] metres = new double[Math.max(0, closed && n > 1 ? n : n - 1)];
        for (int s = 0; s < metres.length; s++) {
            metres[s] = line(vertices.get(s), vertices.get((s + 1) % n), sr).Distance();
        }
        return metres;
    }

    /** The geodesic from a to b, both in sr. */
    static GeodesicLine line(Point a, Point b, SpatialReference sr) {
        double[] p = toDegrees(a, sr);
        double[] q = toDegrees(b, sr);
        return Geodesic.WGS84.InverseLine(p[1], p[0], q[1], q[0]);
    }

    /** {longitude, latitude} in degrees. */
    static double[] toDegrees(Point p, SpatialReference sr) {
        if (sr != null && sr.isGeographic()) {
            return new double[] {p.getX(), p.getY()};
        }
        if (sr != null && sr.isWebMercator()) {
            return new double[] {Math.toDegrees(p.getX() / MERCATOR_RADIUS),
                    Math.toDegrees(Math.atan(Math.sinh(p.getY() / MERCATOR_RADIUS)))};
        }
        throw new IllegalArgumentException("Geodetic operations need a geographic or Web Mercator spatial reference, not "
                + (sr == null ? "none" : "wkid " + sr.getWkid()));
    }

    /** The point at a longitude and latitude in degrees, in sr (geographic or Web Mercator). */
    static Point fromDegrees(double lon, double lat, double z, SpatialReference sr) {
        if (sr.isWebMercator()) {
            return new Point(MERCATOR_RADIUS * Math.toRadians(lon),
                    MERCATOR_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)), z, sr);
        }
        return new Point(lon, lat, z, sr);
    }
}
