/* Stand-in for React Native (react-android needs its native JNI libraries, not available here): a view manager of views with no custom layout. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
