/* Stand-in for the ArcGIS Runtime SDK (not available here): the 3D scene view. Its viewpoint is a Camera. The
   centre it shows is where the camera looks at the ground; the scale follows from the camera's distance to it as
   for a 1000-pixel-high view with a 60 degree vertical field of view (distance = scale x 0.0254 / 96 x 866.03);
   the rotation is the camera heading. The default camera looks straight down at (0, 0) WGS84 from the distance
   of scale 1:591657527.59. Setting a viewpoint keeps the camera's pitch and roll. Extents and screen mapping are
   the 2D ones around that centre (no perspective). */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISScene;

import java.util.Objects;

public class SceneView extends GeoView {
    private static final double DISTANCE_PER_SCALE = METRES_PER_PIXEL_AT_SCALE_1 * 1000 / (2 * Math.tan(Math.toRadians(30)));
    private static final double MAX_PITCH = 89.9;
    private ArcGISScene scene;
    private Camera camera = new Camera(new Point(0, 0, DEFAULT_SCALE * DISTANCE_PER_SCALE, SpatialReference.create(4326)), 0, 0, 0);

    public SceneView(Context context) {
        super(context);
    }

    public ArcGISScene getScene() {
        return scene;
    }

    /** Shows the scene, which starts loading. */
    public void setScene(ArcGISScene scene) {
        this.scene = scene;
        if (scene != null) {
            scene.loadAsync();
        }
    }

    public Camera getCurrentViewpointCamera() {
        return camera;
    }

    public void setViewpointCamera(Camera camera) {
        if (replaceCamera(camera)) {
            fireViewpointChanged();
        }
    }

    /** No animation is shown: the camera is set at once whatever the duration (seconds). */
    public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera, float durationSeconds) {
        setViewpointCamera(camera);
        return new CompletedFuture<>(true);
    }

    @Override
    SpatialReference viewSpatialReference() {
        return camera.getLocation().getSpatialReference();
    }

    private double pitch() {
        return Math.toRadians(Math.max(0, Math.min(MAX_PITCH, camera.getPitch())));
    }

    private double altitude() {
        double z = camera.getLocation().getZ();
        return Double.isNaN(z) ? 0 : z;
    }

    @Override
    Point center() {
        Point p = camera.getLocation();
        double ground = altitude() * Math.tan(pitch()) / metresPerUnit(viewSpatialReference());
        double h = Math.toRadians(camera.getHeading());
        return new Point(p.getX() + ground * Math.sin(h), p.getY() + ground * Math.cos(h), viewSpatialReference());
    }

    @Override
    double scale() {
        return altitude() / Math.cos(pitch()) / DISTANCE_PER_SCALE;
    }

    @Override
    double rotation() {
        return camera.getHeading();
    }

    @Override
    boolean apply(Point center, double scale, double rotation) {
        double distance = scale * DISTANCE_PER_SCALE;
        double ground = distance * Math.sin(pitch()) / metresPerUnit(viewSpatialReference());
        double h = Math.toRadians(rotation);
        return replaceCamera(new Camera(new Point(center.getX() - ground * Math.sin(h), center.getY() - ground * Math.cos(h),
                distance * Math.cos(pitch()), viewSpatialReference()), rotation, camera.getPitch(), camera.getRoll()));
    }

    /** Takes the camera; true when it differs from the one before. */
    private boolean replaceCamera(Camera next) {
        Point p = camera.getLocation();
        Point q = next.getLocation();
        boolean unchanged = same(p.getX(), q.getX()) && same(p.getY(), q.getY()) && same(p.getZ(), q.getZ())
                && Objects.equals(p.getSpatialReference(), q.getSpatialReference())
                && same(camera.getHeading(), next.getHeading()) && same(camera.getPitch(), next.getPitch())
                && same(camera.getRoll(), next.getRoll());
        camera = next;
        return !unchanged;
    }
}
