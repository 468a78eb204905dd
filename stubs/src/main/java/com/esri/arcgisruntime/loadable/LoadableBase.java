/* Stand-in helper (not an SDK class): the loading shared by the ArcGIS stand-in's maps, scenes, layers and
   services. loadAsync loads at once on the calling thread: NOT_LOADED -> LOADING -> LOADED, or FAILED_TO_LOAD
   when load() throws. Done-loading listeners run once loading is over, at once when it
   already is. */
package com.esri.arcgisruntime.loadable;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadableBase {
    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;
    private final List<Runnable> doneLoadingListeners = new ArrayList<>();
    private final List<LoadStatusChangedListener> statusListeners = new ArrayList<>();

    /** The loading work of the resource; throws when it cannot be loaded. */
    protected void load() throws Exception {
    }

    public void loadAsync() {
        if (loadStatus != LoadStatus.NOT_LOADED) {
            return;
        }
        setLoadStatus(LoadStatus.LOADING);
        LoadStatus end = LoadStatus.LOADED;
        try {
            load();
        } catch (Exception e) {
            end = LoadStatus.FAILED_TO_LOAD;
        }
        setLoadStatus(end);
        for (Runnable listener : new ArrayList<>(doneLoadingListeners)) {
            listener.run();
        }
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void addDoneLoadingListener(Runnable listener) {
        doneLoadingListeners.add(listener);
        if (loadStatus == LoadStatus.LOADED || loadStatus == LoadStatus.FAILED_TO_LOAD) {
            listener.run();
        }
    }

    public boolean removeDoneLoadingListener(Runnable listener) {
        return doneLoadingListeners.remove(listener);
    }

    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    private void setLoadStatus(LoadStatus status) {
        loadStatus = status;
        for (LoadStatusChangedListener listener : new ArrayList<>(statusListeners)) {
            listener.loadStatusChanged(new LoadStatusChangedEvent(this, status));
        }
    }
}
