/* Stand-in for the ArcGIS Runtime SDK (not available here): the ordered layers of a map, scene or basemap
   (first drawn first). A layer starts loading when it is added. */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class LayerList extends AbstractList<Layer> {
    private final List<Layer> layers = new ArrayList<>();

    LayerList() {
    }

    @Override
    public Layer get(int index) {
        return layers.get(index);
    }

    @Override
    public int size() {
        return layers.size();
    }

    @Override
    public void add(int index, Layer layer) {
        layers.add(index, layer);
        layer.loadAsync();
    }

    @Override
    public Layer set(int index, Layer layer) {
        Layer old = layers.set(index, layer);
        layer.loadAsync();
        return old;
    }

    @Override
    public Layer remove(int index) {
        return layers.remove(index);
    }
}
