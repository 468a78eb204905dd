/* Stand-in for the ArcGIS Runtime SDK (not available here): the scene view's default touch handling (see
   GeoViewTouchListener): gestures become onDown, onUp, onSingleTapConfirmed, onLongPress and onRotate, whose
   default turns the camera heading. */
package com.esri.arcgisruntime.mapping.view;

public class DefaultSceneViewOnTouchListener extends GeoViewTouchListener {
    public DefaultSceneViewOnTouchListener(SceneView sceneView) {
        super(sceneView.getContext(), sceneView);
    }
}
