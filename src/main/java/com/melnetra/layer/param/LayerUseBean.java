/*
 * Parameter bean for one layer: its id and URL, a display index, a data service address with the
 * output fields to request, an extra attribute string and a click callback. Every value is set
 * through the seven-argument constructor and can be changed later through setters.
 */
package com.melnetra.layer.param;

import com.melnetra.layer.LayerClickListener;

public class LayerUseBean {

    /**
     * Assigned only by the constructor or the setters below.
     */
    private String id;
    private String url;
    private String attr;
    private int index;
    /**
     * 数据服务地址
     */
    private String dataServerUrl;
    /**
     * 返回字段
     */
    private String outputFields;
    /**
     * 回调
     */
    private LayerClickListener layerClickListener;

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public LayerClickListener getLayerClickListener() {
        return layerClickListener;
    }

    public void setLayerClickListener(LayerClickListener layerClickListener) {
        this.layerClickListener = layerClickListener;
    }

    public String getOutputFields() {
        return outputFields;
    }

    public void setOutputFields(String outputFields) {
        this.outputFields = outputFields;
    }

    public String getDataServerUrl() {
        return dataServerUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDataServerUrl(String dataServerUrl) {
        this.dataServerUrl = dataServerUrl;
    }

    /**
     * Argument order differs from field order: id, url, dataServerUrl, listener, index,
     * outputFields, attr. Swapping any two of the five String parameters still compiles, so check
     * call sites when editing.
     */
    public LayerUseBean(String id, String url, String dataServerUrl, LayerClickListener layerClickListener, int index, String outputFields, String attr) {
        this.id = id;
        this.index = index;
        this.url = url;
        this.dataServerUrl = dataServerUrl;
        this.outputFields = outputFields;
        this.layerClickListener = layerClickListener;
        this.attr = attr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
