/* Stand-in for the ArcGIS Runtime SDK (not available here): the load state of a loadable resource. */
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    NOT_LOADED,
    LOADING,
    LOADED,
    FAILED_TO_LOAD
}
