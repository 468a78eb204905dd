/* Stand-in for the ArcGIS Runtime SDK (not available here): an image tiled layer whose tiles are fetched from
   the URL the subclass gives for each tile key, with the layer's request configuration (headers, connection
   timeout, number of attempts). */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.io.RequestConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public abstract class ServiceImageTiledLayer extends ImageTiledLayer {
    protected ServiceImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
        super(tileInfo, fullExtent);
    }

    protected abstract String getTileUrl(TileKey tileKey);

    /** The bytes at getTileUrl(key) (http(s) or file); an empty array when they cannot be read. */
    @Override
    protected byte[] getTile(TileKey tileKey) {
        RequestConfiguration config = getRequestConfiguration();
        int attempts = config == null ? 1 : Math.max(1, config.getMaxNumberOfAttempts());
        for (int i = 0; i < attempts; i++) {
            try {
                URLConnection connection = new URL(getTileUrl(tileKey)).openConnection();
                if (config != null) {
                    connection.setConnectTimeout(config.getConnectionTimeout());
                    for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                try (InputStream in = connection.getInputStream()) {
                    return in.readAllBytes();
                }
            } catch (IOException e) {
                // tried again while attempts remain
            }
        }
        return new byte[0];
    }
}
