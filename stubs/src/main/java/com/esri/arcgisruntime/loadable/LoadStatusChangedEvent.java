/* Stand-in for the ArcGIS Runtime SDK (not available here): tells a listener the new load status. */
package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

public class LoadStatusChangedEvent extends EventObject {
    private final LoadStatus newLoadStatus;

    LoadStatusChangedEvent(Object source, LoadStatus newLoadStatus) {
        super(source);
        this.newLoadStatus = newLoadStatus;
    }

    public LoadStatus getNewLoadStatus() {
        return newLoadStatus;
    }
}
