/* Stand-in for the ArcGIS Runtime SDK (not available here): a scene camera: location (x, y, z in metres above
   the ground), heading (degrees clockwise from north), pitch (0: looking straight down, 90: at the horizon), roll. */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Point;

public class Camera {
    private final Point location;
    private final double heading;
    private final double pitch;
    private final double roll;

    public Camera(Point location, double heading, double pitch, double roll) {
        this.location = location;
        this.heading = heading;
        this.pitch = pitch;
        this.roll = roll;
    }

    public Point getLocation() {
        return location;
    }

    public double getHeading() {
        return heading;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    /** The same location, turned to these angles. */
    public Camera rotateTo(double heading, double pitch, double roll) {
        return new Camera(location, heading, pitch, roll);
    }
}
