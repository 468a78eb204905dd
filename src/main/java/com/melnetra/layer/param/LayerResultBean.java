/*
 * Gson model of a feature query response: a list of features, each with a flat attribute bean and
 * a geometry given as nested coordinate rings. Parsed JSON lands in LayerResultBean, and each
 * entry of getFeatures() gives its attributes and rings separately. The nested classes hold no
 * logic beyond getters and setters. Fields whose keys are absent from the JSON stay null for
 * objects and strings and zero for numeric primitives.
 */
package com.melnetra.layer.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the response; features is null when the JSON has no features key, so iteration over
 * getFeatures() must allow for null.
 */
public class LayerResultBean {

    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    /**
     * Holds a spatial reference as two integer IDs; both read 0 when absent from the JSON.
     */
    public static class SpatialReferenceBean {

        private int wkid;
        private int latestWkid;

        public int getWkid() {
            return wkid;
        }

        public void setWkid(int wkid) {
            this.wkid = wkid;
        }

        public int getLatestWkid() {
            return latestWkid;
        }

        public void setLatestWkid(int latestWkid) {
            this.latestWkid = latestWkid;
        }
    }

    /**
     * Attributes and geometry are parsed independently, so either may be null when its key is
     * missing.
     */
    public static class FeaturesBean {

        private AttributesBean attributes;
        private GeometryBean geometry;

        public AttributesBean getAttributes() {
            return attributes;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        /**
         * Fields map one-to-one onto JSON keys of the same names; every field except objectid and
         * the two shape measures is a String, so values arrive unparsed.
         */
        public static class AttributesBean {

            private int objectid;
            private String xzqdm;
            private String xmbh;
            private String sdm;
            private String cdm;
            private String xdm;
            private String smc;
            private String cmc;
            private String xmc;
            private String kgsj;
            private String xmmc;
            private String zdzmj;
            private String area_hunan;
            /**
             * The JSON key contains parentheses, which a Java field name cannot, so the annotation
             * maps it onto stAreaShape; a missing key leaves 0.0.
             */
            @SerializedName("st_area(shape)")
            private double stAreaShape;
            /**
             * The same mapping for the length key; these two annotations are the only renamed
             * fields in this class.
             */
            @SerializedName("st_length(shape)")
            private double stLengthShape;

            public int getObjectid() {
                return objectid;
            }

            public void setObjectid(int objectid) {
                this.objectid = objectid;
            }

            public String getXzqdm() {
                return xzqdm;
            }

            public void setXzqdm(String xzqdm) {
                this.xzqdm = xzqdm;
            }

            public String getXmbh() {
                return xmbh;
            }

            public void setXmbh(String xmbh) {
                this.xmbh = xmbh;
            }

            public String getSdm() {
                return sdm;
            }

            public void setSdm(String sdm) {
                this.sdm = sdm;
            }

            public String getCdm() {
                return cdm;
            }

            public void setCdm(String cdm) {
                this.cdm = cdm;
            }

            public String getXdm() {
                return xdm;
            }

            public void setXdm(String xdm) {
                this.xdm = xdm;
            }

            public String getSmc() {
                return smc;
            }

            public void setSmc(String smc) {
                this.smc = smc;
            }

            public String getCmc() {
                return cmc;
            }

            public void setCmc(String cmc) {
                this.cmc = cmc;
            }

            public String getXmc() {
                return xmc;
            }

            public void setXmc(String xmc) {
                this.xmc = xmc;
            }

            public String getKgsj() {
                return kgsj;
            }

            public void setKgsj(String kgsj) {
                this.kgsj = kgsj;
            }

            public String getXmmc() {
                return xmmc;
            }

            public void setXmmc(String xmmc) {
                this.xmmc = xmmc;
            }

            public String getZdzmj() {
                return zdzmj;
            }

            public void setZdzmj(String zdzmj) {
                this.zdzmj = zdzmj;
            }

            public String getArea_hunan() {
                return area_hunan;
            }

            public void setArea_hunan(String area_hunan) {
                this.area_hunan = area_hunan;
            }

            public double getStAreaShape() {
                return stAreaShape;
            }

            public void setStAreaShape(double stAreaShape) {
                this.stAreaShape = stAreaShape;
            }

            public double getStLengthShape() {
                return stLengthShape;
            }

            public void setStLengthShape(double stLengthShape) {
                this.stLengthShape = stLengthShape;
            }
        }

        public static class GeometryBean {

            /**
             * Three levels of nesting: a list of rings, each a list of vertices, each vertex a
             * list of coordinate doubles, e.g. [[[x1,y1],[x2,y2],[x3,y3],[x1,y1]]] is one ring of
             * four vertices.
             */
            private List<List<List<Double>>> rings;

            public List<List<List<Double>>> getRings() {
                return rings;
            }

            public void setRings(List<List<List<Double>>> rings) {
                this.rings = rings;
            }

        }
    }
}
