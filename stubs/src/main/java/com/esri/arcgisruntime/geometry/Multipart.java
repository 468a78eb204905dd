/* Stand-in for the ArcGIS Runtime SDK (not available here): common base of Polyline and Polygon. */
package com.esri.arcgisruntime.geometry;

public abstract class Multipart extends Geometry {
    final PartCollection parts;

    Multipart(PartCollection parts) {
        super(parts.getSpatialReference());
        // Geometries are immutable: keep a copy of the caller's collection.
        this.parts = new PartCollection(parts.getSpatialReference());
        this.parts.addAll(parts);
    }

    /**
     * This stub hands out its stored collection itself, a mutable PartCollection, where the SDK's
     * getParts returns an ImmutablePartCollection; parts added through it here change this
     * geometry's extent and JSON.
     */
    public PartCollection getParts() {
        return parts;
    }

    @Override
    public Envelope getExtent() {
        double xMin = Double.NaN, yMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;
        for (Part part : parts) {
            for (Point p : part) {
                // Math.min/max keep NaN, so the first point starts the box.
                xMin = Double.isNaN(xMin) ? p.getX() : Math.min(xMin, p.getX());
                yMin = Double.isNaN(yMin) ? p.getY() : Math.min(yMin, p.getY());
                xMax = Double.isNaN(xMax) ? p.getX() : Math.max(xMax, p.getX());
                yMax = Double.isNaN(yMax) ? p.getY() : Math.max(yMax, p.getY());
            }
        }
        return new Envelope(xMin, yMin, xMax, yMax, spatialReference);
    }

    @Override
    public boolean isEmpty() {
        for (Part part : parts) {
            if (part.getPointCount() > 0) {
                return false;
            }
        }
        return true;
    }

    /** {"<key>":[[[x,y],...],...]...}; rings are written closed (first vertex repeated) as Esri JSON wants. */
    String toJson(String key, boolean closeRings) {
        StringBuilder sb = new StringBuilder("{\"").append(key).append("\":[");
        boolean firstPart = true;
        for (Part part : parts) {
            if (part.getPointCount() == 0) {
                continue;
            }
            sb.append(firstPart ? "[" : ",[");
            firstPart = false;
            for (int i = 0; i < part.getPointCount(); i++) {
                appendXY(sb, part.getPoint(i), i > 0);
            }
            Point first = part.getPoint(0);
            Point last = part.getPoint(part.getPointCount() - 1);
            if (closeRings && (first.getX() != last.getX() || first.getY() != last.getY())) {
                appendXY(sb, first, true);
            }
            sb.append(']');
        }
        return sb.append(']').append(srJson()).append('}').toString();
    }

    private static void appendXY(StringBuilder sb, Point p, boolean comma) {
        sb.append(comma ? ",[" : "[").append(num(p.getX())).append(',').append(num(p.getY())).append(']');
    }
}
