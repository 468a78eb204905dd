/* Stand-in for the ArcGIS Runtime SDK (not available here): what a WMTS capabilities document offers. */
package com.esri.arcgisruntime.ogc.wmts;

import java.util.Collections;
import java.util.List;

public class WmtsServiceInfo {
    private final List<WmtsLayerInfo> layerInfos;

    WmtsServiceInfo(List<WmtsLayerInfo> layerInfos) {
        this.layerInfos = Collections.unmodifiableList(layerInfos);
    }

    public List<WmtsLayerInfo> getLayerInfos() {
        return layerInfos;
    }
}
