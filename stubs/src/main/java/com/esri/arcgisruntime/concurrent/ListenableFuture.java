/* Stand-in for the ArcGIS Runtime SDK (not available here): a Future that runs listeners when it is done. */
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    /** Runs the listener once the future is done, at once when it already is. */
    void addDoneListener(Runnable listener);
}
