/* Stand-in for the ArcGIS Runtime SDK (not available here): the 2D map view. Its viewpoint is a centre (in the
   map's spatial reference), a scale kept within the map's min/max scale, and a rotation. Before any viewpoint
   is set, and whenever a map is set, it shows (0, 0) at scale 1:591657527.59 (the whole world), unrotated.
   The view's size is the Android view's (0 x 0 until laid out). */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.Objects;

public class MapView extends GeoView {
    private ArcGISMap map;
    private Point center;
    private double scale = DEFAULT_SCALE;
    private double rotation;
    private LocationDisplay locationDisplay;

    public MapView(Context context) {
        super(context);
    }

    public ArcGISMap getMap() {
        return map;
    }

    /** Shows the map (which starts loading) from the default viewpoint. */
    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map != null) {
            map.loadAsync();
        }
        update(new Point(0, 0, viewSpatialReference()), DEFAULT_SCALE, 0);
    }

    /** The map's spatial reference; null without a map. */
    public SpatialReference getSpatialReference() {
        return map == null ? null : map.getSpatialReference();
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds, AnimationCurve curve) {
        return setViewpointAsync(viewpoint);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointAsync(new Viewpoint(center, scale, rotation));
    }

    /** Rotates the map to the angle in degrees, counter-clockwise. */
    public ListenableFuture<Boolean> setViewpointRotationAsync(double angleDegrees) {
        return setViewpointAsync(new Viewpoint(center(), scale, angleDegrees));
    }

    public android.graphics.Point locationToScreen(Point mapPoint) {
        double[] xy = toScreen(mapPoint);
        return new android.graphics.Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    public Point screenToLocation(android.graphics.Point screenPoint) {
        return toMap(screenPoint.x, screenPoint.y);
    }

    /** The view's rectangle in map units: a rotated map shows a rotated rectangle. */
    public Polygon getVisibleArea() {
        return visibleArea();
    }

    public LocationDisplay getLocationDisplay() {
        if (locationDisplay == null) {
            locationDisplay = new LocationDisplay();
        }
        return locationDisplay;
    }

    @Override
    SpatialReference viewSpatialReference() {
        return getSpatialReference();
    }

    @Override
    Point center() {
        return center != null ? center : new Point(0, 0, viewSpatialReference());
    }

    @Override
    double scale() {
        return scale;
    }

    @Override
    double rotation() {
        return rotation;
    }

    @Override
    double clampScale(double scale) {
        if (map == null) {
            return scale;
        }
        if (map.getMaxScale() > 0) {
            scale = Math.max(scale, map.getMaxScale());
        }
        if (map.getMinScale() > 0) {
            scale = Math.min(scale, map.getMinScale());
        }
        return scale;
    }

    @Override
    boolean apply(Point center, double scale, double rotation) {
        Point old = center();
        boolean changed = !same(old.getX(), center.getX()) || !same(old.getY(), center.getY())
                || !same(this.scale, scale) || !same(this.rotation, rotation)
                || !Objects.equals(old.getSpatialReference(), center.getSpatialReference());
        this.center = center;
        this.scale = scale;
        this.rotation = rotation;
        return changed;
    }
}
