/*
 * Image-tiled layer that fills {level}, {row} and {col} in a URL template from each tile key and
 * lets the service-tile base class fetch the resulting address.
 */
package com.melnetra.layer;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.layers.ServiceImageTiledLayer;

import org.apache.commons.lang3.StringUtils;

public class TiandituLayer extends ServiceImageTiledLayer {
    String url;

    public TiandituLayer(TileInfo info, Envelope fullExtent, String url) {
        super(info, fullExtent);
        this.url=url;
    }

    @Override
    protected byte[] getTile(TileKey key){
        return super.getTile(key);
    }

    @Override
    protected String getTileUrl(TileKey key) {
        // A template ending in {level}/{row}/{col}, with key level 3, row 5 and column 7, gives
        // 4/5/7.
        String tileUrl = StringUtils.replace(url, "{level}", (key.getLevel() + 1) + ""); // 替换URL中的{level}，级别加1
        tileUrl = StringUtils.replace(tileUrl, "{row}", key.getRow() + ""); // 替换URL中的{row}
        tileUrl = StringUtils.replace(tileUrl, "{col}", key.getColumn() + ""); // 替换URL中的{col}
        return tileUrl;
    }
    @Override
    public String getUri(){
        return url;
    }


}
