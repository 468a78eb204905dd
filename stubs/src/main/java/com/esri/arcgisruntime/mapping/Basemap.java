/* Stand-in for the ArcGIS Runtime SDK (not available here): the base layers (and reference layers) of a map or scene. */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.List;

public class Basemap {
    private final LayerList baseLayers = new LayerList();
    private final LayerList referenceLayers = new LayerList();

    public Basemap() {
    }

    public Basemap(Iterable<Layer> baseLayers, Iterable<Layer> referenceLayers) {
        for (Layer layer : baseLayers) {
            this.baseLayers.add(layer);
        }
        for (Layer layer : referenceLayers) {
            this.referenceLayers.add(layer);
        }
    }

    public LayerList getBaseLayers() {
        return baseLayers;
    }
}
