/*
 * A plain holder for the parameters of a query to an online layer's data server, read through
 * getters. id, where and spatialRel have no setters, so they are set only by reflective filling
 * such as Gson's, or stay null. The other fields also have setters, so code building a query for a
 * tap can fill them. GeometryBean only re-exposes the (lat, lng) constructor of
 * CalculatePathParam.GeometryBean under this class's name.
 */
package com.melnetra.layer.param;

import com.melnetra.entity.CalculatePathParam;

/**
 * Query sent to an online layer's dataServerUrl (see ApiManager): filled by Gson from
 * queryLayerData, or built for a tap. geometry is a point {lat, lng}; inSR/outSR 0 mean unset.
 */
public class QueryLayerOriginalBean {
    private String id;
    private String where;
    private String outFields;
    private String spatialRel;
    private String geometryType;
    private GeometryBean geometry;
    /**
     * A primitive int, so a value missing from the JSON reads as 0, the "unset" case.
     */
    private int inSR;
    private int outSR;

    public String getId() {
        return id;
    }

    public String getWhere() {
        return where;
    }

    public String getOutFields() {
        return outFields;
    }

    public void setOutFields(String outFields) {
        this.outFields = outFields;
    }

    public String getSpatialRel() {
        return spatialRel;
    }

    public String getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
    }

    public int getInSR() {
        return inSR;
    }

    public void setInSR(int inSR) {
        this.inSR = inSR;
    }

    public int getOutSR() {
        return outSR;
    }

    public void setOutSR(int outSR) {
        this.outSR = outSR;
    }

    /**
     * Adds no state, so a geometry here has exactly the fields and behaviour of
     * CalculatePathParam.GeometryBean.
     */
    public static class GeometryBean extends CalculatePathParam.GeometryBean {
        public GeometryBean(double lat, double lng) {
            super(lat, lng);
        }
    }
}
