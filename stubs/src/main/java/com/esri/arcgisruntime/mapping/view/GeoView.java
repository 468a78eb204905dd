/* Stand-in for the ArcGIS Runtime SDK (not available here): base of MapView and SceneView, a FrameLayout that
   draws nothing. It computes what reaches the caller from the current viewpoint (centre, scale, rotation):
   - map units per pixel = scale x 0.0254 / 96 metres, divided by 111319.49 metres per degree for geographic
     spatial references;
   - screen pixels run from the view's top-left corner, y downward; the view centre (width/2, height/2) shows
     the viewpoint centre; a rotation r turns the map r degrees counter-clockwise on screen (heading r);
   - geometries are brought into the view's reference by GeometryEngine.project (geographic and Web Mercator
     references are converted; other pairs are taken as they are).
   Viewpoints are set at once; viewpoint-changed listeners are called whenever the viewpoint changes. */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GeoView extends FrameLayout {
    /** Scale shown before any viewpoint is set: the whole world (level 0 of the usual Web Mercator tiling). */
    static final double DEFAULT_SCALE = 591657527.591555;
    static final double METRES_PER_PIXEL_AT_SCALE_1 = 0.0254 / 96;
    private static final double METRES_PER_DEGREE = 111319.49;

    private final List<GraphicsOverlay> graphicsOverlays = new ArrayList<>();
    private final List<ViewpointChangedListener> viewpointChangedListeners = new ArrayList<>();
    private Callout callout;

    GeoView(Context context) {
        super(context);
    }

    /** The spatial reference of the view's map units; may be null. */
    abstract SpatialReference viewSpatialReference();

    abstract Point center();

    abstract double scale();

    abstract double rotation();

    /** Shows this centre (in the view's reference), scale and rotation; true when the viewpoint changed. */
    abstract boolean apply(Point center, double scale, double rotation);

    /** The scale the view can actually show. */
    double clampScale(double scale) {
        return scale;
    }

    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        if (type == Viewpoint.Type.BOUNDING_GEOMETRY) {
            return new Viewpoint(visibleArea().getExtent());
        }
        return new Viewpoint(center(), scale(), rotation());
    }

    /**
     * A centre-and-scale viewpoint keeps the current scale when it has none (NaN or not positive); a bounding
     * geometry is fitted into the view's width and height.
     */
    public void setViewpoint(Viewpoint viewpoint) {
        SpatialReference sr = viewSpatialReference();
        Geometry target = viewpoint.getTargetGeometry();
        Point center;
        double scale;
        if (target instanceof Point) {
            center = (Point) GeometryEngine.project(target, sr);
            scale = viewpoint.getTargetScale();
        } else {
            Envelope extent = (Envelope) GeometryEngine.project(target.getExtent(), sr);
            center = extent.getCenter();
            double unitsPerPixel = Math.max(extent.getWidth() / Math.max(getWidth(), 1),
                    extent.getHeight() / Math.max(getHeight(), 1));
            scale = unitsPerPixel / unitsPerPixel(1, sr);
        }
        if (!(scale > 0) || Double.isInfinite(scale)) {
            scale = scale();
        }
        update(center, scale, viewpoint.getRotation());
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
        setViewpoint(viewpoint);
        return new CompletedFuture<>(true);
    }

    /** No animation is shown: the viewpoint is set at once whatever the duration (seconds). */
    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
        return setViewpointAsync(viewpoint);
    }

    void update(Point center, double scale, double rotation) {
        rotation %= 360;
        if (rotation < 0) {
            rotation += 360;
        }
        if (apply(center, clampScale(scale), rotation)) {
            fireViewpointChanged();
        }
    }

    void fireViewpointChanged() {
        ViewpointChangedEvent event = new ViewpointChangedEvent(this);
        for (ViewpointChangedListener listener : new ArrayList<>(viewpointChangedListeners)) {
            listener.viewpointChanged(event);
        }
    }

    public void addViewpointChangedListener(ViewpointChangedListener listener) {
        viewpointChangedListeners.add(listener);
    }

    public boolean removeViewpointChangedListener(ViewpointChangedListener listener) {
        return viewpointChangedListeners.remove(listener);
    }

    /** No gesture animates the view here, so it is never navigating. */
    public boolean isNavigating() {
        return false;
    }

    public List<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    /**
     * The graphics lying within tolerance pixels of the screen point: points by their distance, other
     * geometries by their extent. One result per overlay with hits, top overlay first, each listing at most
     * maximumResults graphics (-1: all), highest z-index first, then the last added first. Graphics have no
     * pop-ups here, so returnPopupsOnly changes nothing.
     */
    public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        Point tap = toMap(screenPoint.x, screenPoint.y);
        double reach = tolerance * unitsPerPixel(scale(), viewSpatialReference());
        List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
        for (int i = graphicsOverlays.size() - 1; i >= 0; i--) {
            List<Graphic> hits = new ArrayList<>();
            for (Graphic graphic : graphicsOverlays.get(i).getGraphics()) {
                if (within(graphic.getGeometry(), tap, reach)) {
                    hits.add(graphic);
                }
            }
            Collections.reverse(hits);
            hits.sort((a, b) -> Integer.compare(b.getZIndex(), a.getZIndex()));
            if (maximumResults >= 0 && hits.size() > maximumResults) {
                hits = new ArrayList<>(hits.subList(0, maximumResults));
            }
            if (!hits.isEmpty()) {
                results.add(new IdentifyGraphicsOverlayResult(hits));
            }
        }
        return new CompletedFuture<>(results);
    }

    /** Whether a geometry lies within reach (map units) of the point: a point by its distance, others by their extent. */
    private boolean within(Geometry geometry, Point tap, double reach) {
        if (geometry == null || geometry.isEmpty()) {
            return false;
        }
        if (geometry instanceof Point) {
            Point p = (Point) GeometryEngine.project(geometry, viewSpatialReference());
            return Math.hypot(p.getX() - tap.getX(), p.getY() - tap.getY()) <= reach;
        }
        Envelope e = (Envelope) GeometryEngine.project(geometry.getExtent(), viewSpatialReference());
        return tap.getX() >= e.getXMin() - reach && tap.getX() <= e.getXMax() + reach
                && tap.getY() >= e.getYMin() - reach && tap.getY() <= e.getYMax() + reach;
    }

    public Callout getCallout() {
        if (callout == null) {
            callout = new Callout();
        }
        return callout;
    }

    public void setAttributionTextVisible(boolean visible) {
    }

    /** Releases the view: listeners and overlays are dropped. */
    public void dispose() {
        viewpointChangedListeners.clear();
        graphicsOverlays.clear();
    }

    /** The view's rectangle in map units (corners clockwise from the top-left). */
    Polygon visibleArea() {
        PointCollection corners = new PointCollection(viewSpatialReference());
        corners.add(toMap(0, 0));
        corners.add(toMap(getWidth(), 0));
        corners.add(toMap(getWidth(), getHeight()));
        corners.add(toMap(0, getHeight()));
        return new Polygon(corners);
    }

    /** The map location shown at screen pixel (x, y). */
    Point toMap(double x, double y) {
        Point c = center();
        double upp = unitsPerPixel(scale(), viewSpatialReference());
        double r = Math.toRadians(rotation());
        double u = x - getWidth() / 2.0;
        double v = getHeight() / 2.0 - y;
        double dx = u * Math.cos(r) + v * Math.sin(r);
        double dy = -u * Math.sin(r) + v * Math.cos(r);
        return new Point(c.getX() + dx * upp, c.getY() + dy * upp, viewSpatialReference());
    }

    /** The screen pixel {x, y} showing a location. */
    double[] toScreen(Point location) {
        Point p = (Point) GeometryEngine.project(location, viewSpatialReference());
        Point c = center();
        double upp = unitsPerPixel(scale(), viewSpatialReference());
        double r = Math.toRadians(rotation());
        double dx = (p.getX() - c.getX()) / upp;
        double dy = (p.getY() - c.getY()) / upp;
        double u = dx * Math.cos(r) - dy * Math.sin(r);
        double v = dx * Math.sin(r) + dy * Math.cos(r);
        return new double[]{getWidth() / 2.0 + u, getHeight() / 2.0 - v};
    }

    static double metresPerUnit(SpatialReference sr) {
        return sr != null && sr.isGeographic() ? METRES_PER_DEGREE : 1;
    }

    static double unitsPerPixel(double scale, SpatialReference sr) {
        return scale * METRES_PER_PIXEL_AT_SCALE_1 / metresPerUnit(sr);
    }

    /** Whether two values are equal to within rounding. */
    static boolean same(double a, double b) {
        return a == b || Math.abs(a - b) <= 1e-9 * Math.max(1, Math.max(Math.abs(a), Math.abs(b)))
                || (Double.isNaN(a) && Double.isNaN(b));
    }
}
