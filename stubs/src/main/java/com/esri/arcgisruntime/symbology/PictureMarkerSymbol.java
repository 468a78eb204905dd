/* Stand-in for the ArcGIS Runtime SDK (not available here): an image marker, from a URL or path or from a drawable. */
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;

public class PictureMarkerSymbol extends MarkerSymbol {
    private final String url;
    private final BitmapDrawable drawable;
    private float width;
    private float height;
    private float opacity = 1;

    public PictureMarkerSymbol(String url) {
        this.url = url;
        this.drawable = null;
    }

    private PictureMarkerSymbol(BitmapDrawable drawable) {
        this.url = null;
        this.drawable = drawable;
    }

    /** Nothing to decode or upload here: the symbol is ready at once. */
    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable drawable) {
        return new CompletedFuture<>(new PictureMarkerSymbol(drawable));
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public String getUrl() {
        return url;
    }

    public BitmapDrawable getImage() {
        return drawable;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getOpacity() {
        return opacity;
    }
}
