/* Stand-in for the ArcGIS Runtime SDK (not available here): the graphics of one overlay found by an identify. */
package com.esri.arcgisruntime.mapping.view;

import java.util.Collections;
import java.util.List;

public class IdentifyGraphicsOverlayResult {
    private final List<Graphic> graphics;

    IdentifyGraphicsOverlayResult(List<Graphic> graphics) {
        this.graphics = Collections.unmodifiableList(graphics);
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }
}
