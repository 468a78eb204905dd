/* Stand-in for the ArcGIS Runtime SDK (not available here): the kind of curve between two vertices on the ellipsoid. */
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType {
    /** The shortest path on the ellipsoid (WGS84 here, computed by GeographicLib). */
    GEODESIC
}
