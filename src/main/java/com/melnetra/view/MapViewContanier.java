package com.melnetra.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * The view React Native lays out for NativeMapView: a frame holding the MapView, which fills it.
 */
public class MapViewContanier extends FrameLayout {
    private final MapView mapView;

    public MapViewContanier(Context context, MapView mapView) {
        super(context);
        this.mapView = mapView;
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MapView getMapView() {
        return mapView;
    }
}
