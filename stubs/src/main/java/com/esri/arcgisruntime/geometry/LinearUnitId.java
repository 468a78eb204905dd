/* Stand-in for the ArcGIS Runtime SDK (not available here): linear units, each with its size in metres. */
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    CENTIMETERS(0.01),
    FEET(0.3048),
    INCHES(0.0254),
    KILOMETERS(1000),
    METERS(1),
    MILES(1609.344),
    MILLIMETERS(0.001),
    NAUTICAL_MILES(1852),
    // OTHER names no particular unit; this stand-in takes it as metres.
    OTHER(1),
    YARDS(0.9144);

    final double metres;

    LinearUnitId(double metres) {
        this.metres = metres;
    }
}
