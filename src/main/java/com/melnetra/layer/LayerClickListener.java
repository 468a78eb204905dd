/*
 * Lets a layer send click results to React Native and report its own layer id.
 */
package com.melnetra.layer;

import com.facebook.react.bridge.WritableArray;

public interface LayerClickListener {
    public void sendClickEventToRN(WritableArray data);
    public String getLayerId();
}
