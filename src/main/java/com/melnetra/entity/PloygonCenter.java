package com.melnetra.entity;

/**
 * Gson target for getPloygonExtentCenter: the request id and the wkid of its points. The points
 * themselves ("geometry") are read from the map directly.
 */
public class PloygonCenter {
    private String id;
    private CalculatePathParam.SpatialReferenceBean spatialReference;

    public String getId() {
        return id;
    }

    public CalculatePathParam.SpatialReferenceBean getSpatialReference() {
        return spatialReference;
    }
}
