package com.melnetra.layer.param;

/**
 * Gson target for addOffLineLayer: the vector tile package shown as the layer and, when
 * bindClickEvent is set, the GeoPackage file imported under the database name for tap queries.
 */
public class OfflineLayerOriginalBean {
    private String id;
    private int index;
    private String vtpkSourceUrl;
    private String gpkgSourceUrl;
    private String database;
    private boolean bindClickEvent;
    private String attr;

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getVtpkSourceUrl() {
        return vtpkSourceUrl;
    }

    public String getGpkgSourceUrl() {
        return gpkgSourceUrl;
    }

    public String getDatabase() {
        return database;
    }

    public boolean isBindClickEvent() {
        return bindClickEvent;
    }

    public String getAttr() {
        return attr;
    }
}
