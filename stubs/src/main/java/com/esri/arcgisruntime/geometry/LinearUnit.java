/* Stand-in for the ArcGIS Runtime SDK (not available here): a linear unit. */
package com.esri.arcgisruntime.geometry;

public class LinearUnit {
    final LinearUnitId id;

    public LinearUnit(LinearUnitId id) {
        this.id = id;
    }

    double toMeters(double value) {
        return value * id.metres;
    }

    double fromMeters(double metres) {
        return metres / id.metres;
    }
}
