/*
 * Plain mutable holder tying an ArcGIS vector tiled layer to its id, source URL, status, scale
 * limits and index.
 */
package com.melnetra.layer.param;

import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.melnetra.layer.LayerHelper;

public class LayerColorBean {

    public String id;
    public ArcGISVectorTiledLayer layer;
    public String sourceUrl;
    public LayerHelper.LayerStatus status;
    public double minScale;
    public double maxScale;
    public int index;
}
