/* Stand-in for the ArcGIS Runtime SDK (not available here): area units, each with its size in square metres. */
package com.esri.arcgisruntime.geometry;

public enum AreaUnitId {
    ACRES(4046.8564224),
    HECTARES(10000),
    // OTHER names no particular unit; this stand-in takes it as square metres.
    OTHER(1),
    SQUARE_CENTIMETERS(0.0001),
    SQUARE_DECIMETERS(0.01),
    SQUARE_FEET(0.09290304),
    SQUARE_KILOMETERS(1000000),
    SQUARE_METERS(1),
    SQUARE_MILES(2589988.110336),
    SQUARE_MILLIMETERS(0.000001),
    SQUARE_YARDS(0.83612736);

    final double squareMetres;

    AreaUnitId(double squareMetres) {
        this.squareMetres = squareMetres;
    }
}
