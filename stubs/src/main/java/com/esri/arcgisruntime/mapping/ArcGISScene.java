/* Stand-in for the ArcGIS Runtime SDK (not available here): a 3D scene: an (initially empty) basemap and
   operational layers. It loads when set on a SceneView. */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.loadable.LoadableBase;

public class ArcGISScene extends LoadableBase {
    private final Basemap basemap = new Basemap();
    private final LayerList operationalLayers = new LayerList();

    public ArcGISScene() {
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }
}
