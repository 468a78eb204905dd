package com.melnetra.geometry.param;

import com.melnetra.entity.CalculatePathParam;
import com.melnetra.entity.ViewStyle;

import java.util.List;

/**
 * Gson target for addImageMarker (and for "Image" entries of addMarker and addCompositeSymbol).
 * geometry is {lat, lng} in spatialReference's wkid; symbol says where the picture comes from.
 */
public class ImageMarkerParam extends MarkerParam {
    private GeometryBean geometry;
    private SymbolBean symbol;

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
    }

    public SymbolBean getSymbol() {
        return symbol;
    }

    public static class GeometryBean extends CalculatePathParam.GeometryBean {
        public GeometryBean(double lat, double lng) {
            super(lat, lng);
        }
    }

    /**
     * source other than 0 uses the bundled placeholder drawable. Otherwise url is a web address
     * in debug mode, a file:/// path, or a drawable resource name. Width, height and opacity of 0
     * keep the picture's own values.
     */
    public static class SymbolBean {
        private int source;
        private String url;
        private double width;
        private double height;
        private double angle;
        private double offsetX;
        private double offsetY;
        private double opacity;

        public int getSource() {
            return source;
        }

        public String getUrl() {
            return url;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }

        public double getAngle() {
            return angle;
        }

        public double getOffsetX() {
            return offsetX;
        }

        public double getOffsetY() {
            return offsetY;
        }

        public double getOpacity() {
            return opacity;
        }
    }

    /**
     * Gson target for popupWindow: a callout at geometry, with a row of action icons and a list
     * of name/value rows. bgDiss lets a tap on empty map close it; moveToCenter centres the map
     * on it. maxWidth, maxHeight and the style's sizes of 0 keep the callout's defaults.
     */
    public static class PopupTemplateBean {
        private GeometryBean geometry;
        private CalculatePathParam.SpatialReferenceBean spatialReference;
        private StyleBean style;
        private int maxWidth;
        private int maxHeight;
        private boolean bgDiss;
        private boolean moveToCenter;
        private List<ActionsBean> actions;
        private List<ContentBean> content;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public CalculatePathParam.SpatialReferenceBean getSpatialReference() {
            return spatialReference;
        }

        public StyleBean getStyle() {
            return style;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public boolean isBgDiss() {
            return bgDiss;
        }

        public boolean isMoveToCenter() {
            return moveToCenter;
        }

        public List<ActionsBean> getActions() {
            return actions;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class StyleBean {
            private String bgColor;
            private String borderColor;
            private double borderWidth;
            private double borderRadius;

            public String getBgColor() {
                return bgColor;
            }

            public String getBorderColor() {
                return borderColor;
            }

            public double getBorderWidth() {
                return borderWidth;
            }

            public double getBorderRadius() {
                return borderRadius;
            }
        }

        /**
         * An icon (url resolved like SymbolBean's) whose tap sends OnPopupAction with this id.
         */
        public static class ActionsBean {
            private String id;
            private String url;
            private ViewStyle style;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public ViewStyle getStyle() {
                return style;
            }
        }

        public static class ContentBean {
            private String name;
            private String value;
            private ViewStyle style;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public ViewStyle getStyle() {
                return style;
            }
        }
    }
}
