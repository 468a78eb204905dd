/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): finds a drawable resource by its name. */
package com.facebook.react.views.imagehelper;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceDrawableIdHelper {
    private static final ResourceDrawableIdHelper INSTANCE = new ResourceDrawableIdHelper();

    public static ResourceDrawableIdHelper getInstance() {
        return INSTANCE;
    }

    /** The drawable of that resource name in the context's package, or null when there is none. */
    public Drawable getResourceDrawable(Context context, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }
}
