/* Stand-in for the ArcGIS Runtime SDK (not available here): listener of load status changes. */
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {
    void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent);
}
