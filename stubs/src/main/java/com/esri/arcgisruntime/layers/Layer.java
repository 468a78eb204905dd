/* Stand-in for the ArcGIS Runtime SDK (not available here): a layer draws nothing here; it keeps the URL it
   was built with and what is set on it, and loads (at once) when added to a map's, scene's or basemap's layer list. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadableBase;

public abstract class Layer extends LoadableBase {
    private final String uri;
    private String id;
    private String name;
    private double maxScale;
    private double minScale;
    private RequestConfiguration requestConfiguration;

    Layer(String uri) {
        this.uri = uri;
    }

    /** The service URL or template the layer was built with; null when it has none. */
    public String getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        this.requestConfiguration = requestConfiguration;
    }
}
