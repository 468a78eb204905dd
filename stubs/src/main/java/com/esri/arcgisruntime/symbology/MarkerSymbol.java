/* Stand-in for the ArcGIS Runtime SDK (not available here): a symbol drawn at a point; of its angle and
   offset, only the angle is read back, so only the angle is kept. */
package com.esri.arcgisruntime.symbology;

public abstract class MarkerSymbol extends Symbol {
    private float angle;

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setOffsetX(float offsetX) {
    }

    public void setOffsetY(float offsetY) {
    }

    public float getAngle() {
        return angle;
    }
}
