package com.melnetra.layer.param;

import com.melnetra.entity.CalculatePathParam;

import java.util.List;

/**
 * Query of an offline layer's GeoPackage (see LayerHelper.getOffLineLayerData): filled by Gson
 * from queryOffLineLayerData, or built for a tap. An empty tableName queries every feature table,
 * column lists the columns to return (all when empty), geometry is a point {lat, lng} in inSR
 * (0: the table's own), outSR 0 means the table's SRS.
 */
public class QueryOffLineOriginalBean {
    private String id;
    private String tableName;
    private List<String> column;
    private String where;
    private GeometryBean geometry;
    private int inSR;
    private int outSR;

    public String getId() {
        return id;
    }

    public String getTableName() {
        return tableName;
    }

    public List<String> getColumn() {
        return column;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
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

    public static class GeometryBean extends CalculatePathParam.GeometryBean {
        public GeometryBean(double lat, double lng) {
            super(lat, lng);
        }
    }
}
