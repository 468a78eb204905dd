/*
 * Assembles a feature query GET URL from a service address and a QueryLayerOriginalBean, then
 * fetches it synchronously through HttpConnection and returns the raw response text.
 */
package com.melnetra.net;

import android.net.Uri;

import com.melnetra.layer.LayerHelper;
import com.melnetra.layer.param.QueryLayerOriginalBean;

import org.apache.commons.lang3.StringUtils;

public class ApiManager {


    /**
     * Builds a GET query URL. An empty where, outFields or spatialRel falls back to the
     * LayerHelper defaults or intersects. Optional parameters are left out when unset. A given where
     * clause is percent-encoded.
     */
    public String queryLayerData(String dataServerUrl, QueryLayerOriginalBean params) {
        StringBuilder str = new StringBuilder(dataServerUrl);
        str.append("?");
        str.append("&where=");
        // Only the where clause is encoded; outFields, spatialRel and geometryType are appended as
        // given, so they must already be URL-safe.
        str.append(StringUtils.isEmpty(params.getWhere()) ? LayerHelper.defaultWhere : Uri.encode(params.getWhere()));
        str.append("&outFields=");
        str.append(StringUtils.isEmpty(params.getOutFields()) ? LayerHelper.defaultOutFields : params.getOutFields());
        str.append("&spatialRel=");
        str.append(StringUtils.isEmpty(params.getSpatialRel()) ? LayerHelper.SpatialRel.esriSpatialRelIntersects.name() : params.getSpatialRel());
        str.append("&f=json");
        str.append("&returnCentroid=true");

        // Geometry is written as lng,lat with x first, e.g. lng 112.9 and lat 28.2 give
        // geometry=112.9,28.2.
        if (params.getGeometry() != null) {
            str.append("&geometry=");
            str.append(params.getGeometry().getLng());
            str.append(",");
            str.append(params.getGeometry().getLat());
        }
        // A value of 0 counts as unset for both inSR and outSR, so that parameter is left out of
        // the URL.
        if (params.getInSR() != 0) {
            str.append("&inSR=");
            str.append(params.getInSR());
        }
        if (params.getOutSR() != 0) {
            str.append("&outSR=");
            str.append(params.getOutSR());
        }
        if (!StringUtils.isEmpty(params.getGeometryType())) {
            str.append("&geometryType=");
            str.append(params.getGeometryType());
        }


        // Blocks the calling thread on network I/O; the returned string is either the body or an
        // error message built by HttpConnection.
        return new HttpConnection().doGet(str.toString());
    }

}
