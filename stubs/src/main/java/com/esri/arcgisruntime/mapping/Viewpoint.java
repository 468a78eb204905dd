/* Stand-in for the ArcGIS Runtime SDK (not available here): what a view shows, as a centre and scale or a bounding geometry, plus rotation. */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;

import java.math.BigDecimal;

public class Viewpoint {
    public enum Type {
        CENTER_AND_SCALE,
        BOUNDING_GEOMETRY
    }

    private final Geometry targetGeometry;
    private final double targetScale;
    private final double rotation;

    public Viewpoint(Point center, double scale) {
        this(center, scale, 0);
    }

    public Viewpoint(Point center, double scale, double rotation) {
        this.targetGeometry = center;
        this.targetScale = scale;
        this.rotation = rotation;
    }

    /** A bounding geometry (usually an Envelope): no scale (NaN). */
    public Viewpoint(Geometry boundingGeometry) {
        this.targetGeometry = boundingGeometry;
        this.targetScale = Double.NaN;
        this.rotation = 0;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    /** NaN for a bounding-geometry viewpoint. */
    public double getTargetScale() {
        return targetScale;
    }

    public double getRotation() {
        return rotation;
    }

    /** {"rotation":..,"scale":..,"targetGeometry":{..}}; "scale" only when the viewpoint has one. */
    public String toJson() {
        return "{\"rotation\":" + num(rotation) + (Double.isNaN(targetScale) ? "" : ",\"scale\":" + num(targetScale))
                + ",\"targetGeometry\":" + targetGeometry.toJson() + "}";
    }

    private static String num(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return "null";
        }
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
}
