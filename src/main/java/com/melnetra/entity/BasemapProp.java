/*
 * Holds the list of base layers; the setter keeps the caller's list object rather than a copy.
 */
package com.melnetra.entity;

import java.util.List;

public class BasemapProp {
    private List<BaseLayer> baseLayers;

    public List<BaseLayer> getBaseLayers() {
        return baseLayers;
    }

    public void setBaseLayers(List<BaseLayer> baseLayers) {
        this.baseLayers = baseLayers;
    }
}
