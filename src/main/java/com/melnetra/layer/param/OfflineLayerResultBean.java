package com.melnetra.layer.param;

import java.util.List;
import java.util.Map;

/**
 * Result of an offline query, sent to JS as JSON by Gson (field names are the keys): the features
 * with their attributes and centre point, the table's fields, its geometry type, and the query's
 * inSR with the wkid of the returned coordinates.
 */
public class OfflineLayerResultBean {
    private List<FeaturesBean> features;
    private List<FieldsBean> fields;
    private String geometryType;
    private SpatialReferenceBean spatialReference;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    public void setFields(List<FieldsBean> fields) {
        this.fields = fields;
    }

    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }

    public void setSpatialReference(SpatialReferenceBean spatialReference) {
        this.spatialReference = spatialReference;
    }

    public static class SpatialReferenceBean {
        private int inSR;
        private int wkid;

        public SpatialReferenceBean(int inSR, int wkid) {
            this.inSR = inSR;
            this.wkid = wkid;
        }
    }

    public static class FieldsBean {
        private String name;
        private String type;

        public FieldsBean(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    public static class FeaturesBean {
        private Map<String, Object> attributes;
        private GeometryBean geometry;

        public void setAttributes(Map<String, Object> attributes) {
            this.attributes = attributes;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public static class GeometryBean {
            private double x;
            private double y;

            public void setX(double x) {
                this.x = x;
            }

            public void setY(double y) {
                this.y = y;
            }
        }
    }
}
