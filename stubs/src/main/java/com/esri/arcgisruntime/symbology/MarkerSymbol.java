/* Stand-in for the ArcGIS Runtime SDK (not available here): a symbol drawn at a point, with angle and offset. */
package com.esri.arcgisruntime.symbology;

public abstract class MarkerSymbol extends Symbol {
    private float angle;
    private float offsetX;
    private float offsetY;

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getAngle() {
        return angle;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
