/* Stand-in for the ArcGIS Runtime SDK (not available here): a view's callout: it keeps its content view,
   location, style and whether it is showing; nothing is drawn. */
package com.esri.arcgisruntime.mapping.view;

import android.view.View;

import com.esri.arcgisruntime.geometry.Point;

public class Callout {
    private View content;
    private Point location;
    private Style style = new Style();
    private boolean showing;

    Callout() {
    }

    public View getContent() {
        return content;
    }

    public void setContent(View content) {
        this.content = content;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * Only sets a flag in this stub; the SDK callout also appears on the view.
     */
    public void show() {
        showing = true;
    }

    public void dismiss() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Colours are ARGB ints, sizes in dp; 0 for a size: the default. */
    public static class Style {
        private int backgroundColor = 0xFFFFFFFF;
        private int borderWidth;
        private int cornerRadius;
        private int maxWidth;

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        /**
         * This and setMaxHeight ignore their argument in this stub, unlike the SDK, where they
         * style the drawn callout.
         */
        public void setBorderColor(int borderColor) {
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public void setMaxHeight(int maxHeight) {
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }
    }
}
