/*
 * Stand-in for the ArcGIS Runtime SDK (not available here): the geodetic operations the project
 * calls, handed on to GeographicLib on the WGS84 ellipsoid. Coordinates are degrees (x = longitude)
 * for geographic references (wkid 4000..4999, e.g. 4326, 4490) and are converted from Web Mercator
 * (3857, 102100) first; other references are refused.
 */
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicLine;
import net.sf.geographiclib.PolygonArea;

public final class GeometryEngine {
    private static final double MERCATOR_RADIUS = 6378137.0;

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
            int n = vertices.size();
            int segments = closed ? n : n - 1;
            if (segments < 1) {
                parts.add(new Part(sr, vertices, null, false));
                continue;
            }
            long[] cum = new long[segments + 1];
            for (int s = 0; s < segments; s++) {
                double metres = line(vertices.get(s), vertices.get((s + 1) % n), sr).Distance();
                cum[s + 1] = cum[s] + Math.max(1, (long) Math.ceil(metres / maxMetres));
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
                List<Point> v = part.vertices;
                int segments = closed && v.size() > 1 ? v.size() : v.size() - 1;
                for (int s = 0; s < segments; s++) {
                    metres += line(v.get(s), v.get((s + 1) % v.size()), geometry.getSpatialReference()).Distance();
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

    static Point fromDegrees(double lon, double lat, SpatialReference sr) {
        if (sr.isWebMercator()) {
            return new Point(MERCATOR_RADIUS * Math.toRadians(lon),
                    MERCATOR_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)), sr);
        }
        return new Point(lon, lat, sr);
    }
}
