/*
 * Carries a spatial reference and a view-ready flag. Both stay null until set, so callers must
 * check before unboxing the flag or reading the reference.
 */
package com.melnetra.entity;

public class MapViewParams {
    private SpatialReferenceProp spatialReference;
    private Boolean onViewReadyStatus;

    public MapViewParams() {
    }

    public SpatialReferenceProp getSpatialReference() {
        return spatialReference;
    }

    public void setSpatialReference(SpatialReferenceProp spatialReference) {
        this.spatialReference = spatialReference;
    }

    public Boolean getOnViewReadyStatus() {
        return onViewReadyStatus;
    }

    public void setOnViewReadyStatus(Boolean onViewReadyStatus) {
        this.onViewReadyStatus = onViewReadyStatus;
    }
}
