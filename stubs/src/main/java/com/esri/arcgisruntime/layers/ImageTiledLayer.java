/* Stand-in for the ArcGIS Runtime SDK (not available here): a layer whose image tiles the subclass supplies
   through getTile (nothing calls it here: there is no renderer). */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;

public abstract class ImageTiledLayer extends Layer {
    private final TileInfo tileInfo;

    protected ImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
        super(null);
        this.tileInfo = tileInfo;
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    /** The encoded image of one tile. */
    protected abstract byte[] getTile(TileKey tileKey);
}
