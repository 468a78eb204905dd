/* Stand-in for the ArcGIS Runtime SDK (not available here): easing of an animated viewpoint change (kept only:
   viewpoints are set at once here). */
package com.esri.arcgisruntime.mapping.view;

public enum AnimationCurve {
    LINEAR,
    EASE_IN_QUAD,
    EASE_OUT_QUAD,
    EASE_IN_OUT_QUAD
}
