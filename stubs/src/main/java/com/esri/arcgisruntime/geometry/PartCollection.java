/* Stand-in for the ArcGIS Runtime SDK (not available here): the parts of a polyline or polygon. */
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PartCollection extends AbstractList<Part> {
    private final SpatialReference spatialReference;
    private final List<Part> parts = new ArrayList<>();

    public PartCollection(Part part) {
        this.spatialReference = part.spatialReference;
        parts.add(part);
    }

    /**
     * Package-private in this stub, unlike the SDK, where PartCollection(SpatialReference) is
     * public, so code outside this package can only build a collection from a first Part.
     */
    PartCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public Part get(int index) {
        return parts.get(index);
    }

    @Override
    public int size() {
        return parts.size();
    }

    @Override
    public void add(int index, Part part) {
        parts.add(index, part);
    }

    @Override
    public Part set(int index, Part part) {
        return parts.set(index, part);
    }

    @Override
    public Part remove(int index) {
        return parts.remove(index);
    }
}
