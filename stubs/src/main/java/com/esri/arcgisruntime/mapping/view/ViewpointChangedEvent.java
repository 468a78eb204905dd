/* Stand-in for the ArcGIS Runtime SDK (not available here): tells that a view's viewpoint changed. */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class ViewpointChangedEvent extends EventObject {
    ViewpointChangedEvent(GeoView source) {
        super(source);
    }

    @Override
    public GeoView getSource() {
        return (GeoView) super.getSource();
    }
}
