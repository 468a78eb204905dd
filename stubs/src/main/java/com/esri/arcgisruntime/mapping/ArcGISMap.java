/* Stand-in for the ArcGIS Runtime SDK (not available here): a 2D map: spatial reference, an (initially empty)
   basemap, operational layers and scale limits. It loads when set on a MapView. */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadableBase;

public class ArcGISMap extends LoadableBase {
    private final SpatialReference spatialReference;
    private final Basemap basemap = new Basemap();
    private final LayerList operationalLayers = new LayerList();
    private double maxScale;
    private double minScale;

    public ArcGISMap(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }

    /** The most zoomed-in scale a view may show (smallest denominator); 0: no limit. */
    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    /** The most zoomed-out scale a view may show (largest denominator); 0: no limit. */
    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }
}
