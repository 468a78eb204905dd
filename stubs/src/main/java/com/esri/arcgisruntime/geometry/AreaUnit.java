/* Stand-in for the ArcGIS Runtime SDK (not available here): an area unit. */
package com.esri.arcgisruntime.geometry;

public class AreaUnit {
    private final AreaUnitId id;

    public AreaUnit(AreaUnitId id) {
        this.id = id;
    }

    double fromSquareMeters(double squareMetres) {
        return squareMetres / id.squareMetres;
    }
}
