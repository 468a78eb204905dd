/* Stand-in for the ArcGIS Runtime SDK (not available here): the map view's default touch handling (see
   GeoViewTouchListener): gestures become onDown, onUp, onSingleTapConfirmed, onLongPress and onRotate, whose
   default rotates the map. */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;

public class DefaultMapViewOnTouchListener extends GeoViewTouchListener {
    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        super(context, mapView);
    }
}
