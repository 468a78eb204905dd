/* Stand-in for the ArcGIS Runtime SDK (not available here): layer of a feature table. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.ServiceFeatureTable;

public class FeatureLayer extends Layer {
    private final ServiceFeatureTable featureTable;

    public FeatureLayer(ServiceFeatureTable featureTable) {
        super(featureTable.getUri(), null);
        this.featureTable = featureTable;
    }

    public ServiceFeatureTable getFeatureTable() {
        return featureTable;
    }
}
