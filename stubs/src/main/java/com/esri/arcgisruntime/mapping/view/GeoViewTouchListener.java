/* Stand-in helper (not an SDK class): the touch handling shared by the ArcGIS stand-in's default map and scene
   view touch listeners. Touch events go to an android.view.GestureDetector, which calls onDown,
   onSingleTapConfirmed and onLongPress; ACTION_UP calls onUp; turning two fingers calls onRotate with the angle
   in degrees (counter-clockwise positive) turned since the previous move. */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

abstract class GeoViewTouchListener implements View.OnTouchListener {
    private final GeoView geoView;
    private final GestureDetector gestureDetector;
    private double lastAngle = Double.NaN;

    GeoViewTouchListener(Context context, GeoView geoView) {
        this.geoView = geoView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return GeoViewTouchListener.this.onDown(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return GeoViewTouchListener.this.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                GeoViewTouchListener.this.onLongPress(e);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (event.getPointerCount() >= 2 && action != MotionEvent.ACTION_POINTER_UP) {
            double angle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (action == MotionEvent.ACTION_MOVE && !Double.isNaN(lastAngle) && angle != lastAngle) {
                // Screen y grows downward, so a growing angle is a clockwise turn.
                double turn = lastAngle - angle;
                onRotate(event, turn > 180 ? turn - 360 : turn < -180 ? turn + 360 : turn);
            }
            lastAngle = angle;
        } else {
            lastAngle = Double.NaN;
        }
        if (action == MotionEvent.ACTION_UP) {
            onUp(event);
        }
        return true;
    }

    public boolean onDown(MotionEvent event) {
        return true;
    }

    public boolean onUp(MotionEvent event) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    public void onLongPress(MotionEvent event) {
    }

    /** Turns the view by the angle (degrees, counter-clockwise). */
    public boolean onRotate(MotionEvent event, double rotationAngle) {
        geoView.update(geoView.center(), geoView.scale(), geoView.rotation() + rotationAngle);
        return true;
    }
}
