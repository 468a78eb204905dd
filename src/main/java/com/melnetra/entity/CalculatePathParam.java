package com.melnetra.entity;

import java.util.List;

/**
 * Gson target for calculatePath. type 1 measures length in disUnit, type 2 area in areaUnit (the
 * unit codes are listed in MapDelegate). geometry is the list of points, each {lat, lng}.
 */
public class CalculatePathParam {
    private String id;
    private int type;
    private int disUnit;
    private int areaUnit;
    private List<GeometryBean> geometry;
    private SpatialReferenceBean spatialReference;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDisUnit() {
        return disUnit;
    }

    public int getAreaUnit() {
        return areaUnit;
    }

    public List<GeometryBean> getGeometry() {
        return geometry;
    }

    public SpatialReferenceBean getSpatialReference() {
        return spatialReference;
    }

    /**
     * {wkid}, shared by the layer and marker beans. A missing wkid reads as 0.
     */
    public static class SpatialReferenceBean {
        private int wkid;

        public int getWkid() {
            return wkid;
        }
    }

    public static class GeometryBean {
        private double lat;
        private double lng;

        public GeometryBean(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
