/* Stand-in for the ArcGIS Runtime SDK (not available here): listener of viewpoint changes. */
package com.esri.arcgisruntime.mapping.view;

public interface ViewpointChangedListener {
    void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent);
}
