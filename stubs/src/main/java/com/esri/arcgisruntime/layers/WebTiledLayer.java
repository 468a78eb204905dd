/* Stand-in for the ArcGIS Runtime SDK (not available here): layer of web tiles from a URL template, kept with
   its sub-domains and tile info. */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;

import java.util.List;

public class WebTiledLayer extends Layer {
    private final List<String> subDomains;
    private final TileInfo tileInfo;

    public WebTiledLayer(String templateUri) {
        this(templateUri, null, null, null);
    }

    public WebTiledLayer(String templateUri, List<String> subDomains) {
        this(templateUri, subDomains, null, null);
    }

    public WebTiledLayer(String templateUri, TileInfo tileInfo, Envelope fullExtent) {
        this(templateUri, null, tileInfo, fullExtent);
    }

    public WebTiledLayer(String templateUri, List<String> subDomains, TileInfo tileInfo, Envelope fullExtent) {
        super(templateUri);
        this.subDomains = subDomains;
        this.tileInfo = tileInfo;
    }

    public List<String> getSubDomains() {
        return subDomains;
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }
}
