package com.melnetra.entity;

import java.util.List;
import java.util.Map;

/**
 * One entry of "baseLayers" for setBaseMap and addLayer. A scale of 0 means unset, index 0 means
 * "no order" (appended on top).
 */
public class BaseLayer {
    private String id;
    private String type;
    private String url;
    private List<String> subDomain;
    private CalculatePathParam.SpatialReferenceBean spatialReference;
    /**
     * Request headers sent with the layer's tile requests, when not empty.
     */
    public Map<String, String> headers;
    private double maxScale;
    private double minScale;
    private int index;
    private MosaicRuleBean mosaicRule;
    /**
     * Query service of the layer, used by queryLayerData and by taps when bindClickEvent is set.
     */
    private String dataServerUrl;
    private boolean bindClickEvent;
    private String outputFields;
    private String attr;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getSubDomain() {
        return subDomain;
    }

    public CalculatePathParam.SpatialReferenceBean getSpatialReference() {
        return spatialReference;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public double getMinScale() {
        return minScale;
    }

    public int getIndex() {
        return index;
    }

    public MosaicRuleBean getMosaicRule() {
        return mosaicRule;
    }

    public String getDataServerUrl() {
        return dataServerUrl;
    }

    public boolean isBindClickEvent() {
        return bindClickEvent;
    }

    public String getOutputFields() {
        return outputFields;
    }

    public String getAttr() {
        return attr;
    }

    /**
     * Mosaic rule of an ImageServiceRaster; only its where clause is used.
     */
    public static class MosaicRuleBean {
        public String where;
    }
}
