/* Stand-in for the ArcGIS Runtime SDK (not available here): a feature service table kept by its URL. */
package com.esri.arcgisruntime.data;

public class ServiceFeatureTable {
    private final String uri;

    public ServiceFeatureTable(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
