/*
 * Holds an offline layer's settings as a read-only value: the constructor sets each stored field
 * once, and the getters only return them, since the class has no setters.
 */
package com.melnetra.layer.param;

import com.melnetra.layer.LayerClickListener;

import mil.nga.geopackage.GeoPackage;

/**
 * An offline layer that answers taps and queries: its id, order index, open GeoPackage, click
 * callback and attr.
 */
public class OffLineLayerUseBean {
    private int index;
    private GeoPackage geoPackage;
    private String id;
    private LayerClickListener layerClickListener;
    private String attr;

    /**
     * The String arguments sit next to each other and share a type, so swapping id, attr or the
     * path still compiles. Callers must keep this order.
     */
    public OffLineLayerUseBean(int index, String gpkgSourceUrl, GeoPackage geoPackage, String id, LayerClickListener layerClickListener, String attr) {
        this.index = index;
        this.geoPackage = geoPackage;
        this.id = id;
        this.layerClickListener = layerClickListener;
        this.attr = attr;
    }

    public int getIndex() {
        return index;
    }

    public GeoPackage getGeoPackage() {
        return geoPackage;
    }

    public String getId() {
        return id;
    }

    /**
     * Nothing here checks for null, so this returns exactly what the caller passed in.
     */
    public LayerClickListener getLayerClickListener() {
        return layerClickListener;
    }

    public String getAttr() {
        return attr;
    }
}
