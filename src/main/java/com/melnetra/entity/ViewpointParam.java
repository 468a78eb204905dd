package com.melnetra.entity;

import com.esri.arcgisruntime.mapping.view.AnimationCurve;

/**
 * Gson target for setViewpoint. targetGeometry is a centre (x, y) used with targetScale, or an
 * envelope when envelopeBean is given. animate makes the change animated (duration in seconds);
 * camera, on scene views, takes precedence over the rest. id, when given, is echoed by
 * OnViewpointComplete.
 */
public class ViewpointParam {
    private String id;
    private TargetGeometryBean targetGeometry;
    private double targetScale;
    private AnimateBean animate;
    private CameraBean camera;

    /**
     * 1 ease in, 2 ease out, 3 ease in and out; any other type is linear.
     */
    public static AnimationCurve getCurveByType(int type) {
        switch (type) {
            case 1:
                return AnimationCurve.EASE_IN_QUAD;
            case 2:
                return AnimationCurve.EASE_OUT_QUAD;
            case 3:
                return AnimationCurve.EASE_IN_OUT_QUAD;
            default:
                return AnimationCurve.LINEAR;
        }
    }

    public String getId() {
        return id;
    }

    public TargetGeometryBean getTargetGeometry() {
        return targetGeometry;
    }

    public double getTargetScale() {
        return targetScale;
    }

    public AnimateBean getAnimate() {
        return animate;
    }

    public CameraBean getCamera() {
        return camera;
    }

    public static class TargetGeometryBean {
        private double x;
        private double y;
        private CalculatePathParam.SpatialReferenceBean spatialReference;
        private EnvelopeBean envelopeBean;

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public CalculatePathParam.SpatialReferenceBean getSpatialReference() {
            return spatialReference;
        }

        public EnvelopeBean getEnvelopeBean() {
            return envelopeBean;
        }

        public static class EnvelopeBean {
            private double xmin;
            private double ymin;
            private double xmax;
            private double ymax;

            public double getXmin() {
                return xmin;
            }

            public double getYmin() {
                return ymin;
            }

            public double getXmax() {
                return xmax;
            }

            public double getYmax() {
                return ymax;
            }
        }
    }

    public static class AnimateBean {
        private int type;
        private float duration;

        public int getType() {
            return type;
        }

        public float getDuration() {
            return duration;
        }
    }

    /**
     * Scene camera: position in its own wkid, then heading, pitch and roll in degrees.
     */
    public static class CameraBean {
        private PositionBean position;
        private double heading;
        private double pitch;
        private double roll;

        public PositionBean getPosition() {
            return position;
        }

        public double getHeading() {
            return heading;
        }

        public double getPitch() {
            return pitch;
        }

        public double getRoll() {
            return roll;
        }

        public static class PositionBean {
            private double x;
            private double y;
            private double z;
            private CalculatePathParam.SpatialReferenceBean spatialReference;

            public double getX() {
                return x;
            }

            public double getY() {
                return y;
            }

            public double getZ() {
                return z;
            }

            public CalculatePathParam.SpatialReferenceBean getSpatialReference() {
                return spatialReference;
            }
        }
    }
}
