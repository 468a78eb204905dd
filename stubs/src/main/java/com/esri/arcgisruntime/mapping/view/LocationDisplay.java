/* Stand-in for the ArcGIS Runtime SDK (not available here): the device location shown on a map view. There is
   no positioning device here: it starts and keeps its auto-pan mode, but its location has no position. */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Point;

public class LocationDisplay {
    public enum AutoPanMode {
        OFF,
        RECENTER
    }

    /** A location reading; stands in for the SDK's location data source location. */
    public static class Location {
        /** Null: no position is known. */
        public Point getPosition() {
            return null;
        }
    }

    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private boolean started;

    LocationDisplay() {
    }

    public AutoPanMode getAutoPanMode() {
        return autoPanMode;
    }

    public void setAutoPanMode(AutoPanMode autoPanMode) {
        this.autoPanMode = autoPanMode;
    }

    public void startAsync() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public Location getLocation() {
        return new Location();
    }
}
