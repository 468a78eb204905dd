package com.melnetra.common;

import android.content.Context;

public class DensityUtil {
    /**
     * Pixels to density-independent pixels on this device, rounded to the nearest whole value.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
