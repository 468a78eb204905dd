/* Stand-in for the ArcGIS Runtime SDK (not available here): layer of a feature table. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.ServiceFeatureTable;

public class FeatureLayer extends Layer {
    public FeatureLayer(ServiceFeatureTable featureTable) {
        super(featureTable.getUri());
    }
}
