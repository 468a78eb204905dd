/* Stand-in helper (not an SDK class): the ListenableFuture the ArcGIS stand-in returns. Every operation of the
   stand-in finishes at once, so the future is complete from the start and runs done listeners at once. */
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.TimeUnit;

public class CompletedFuture<V> implements ListenableFuture<V> {
    private final V value;

    public CompletedFuture(V value) {
        this.value = value;
    }

    @Override
    public void addDoneListener(Runnable listener) {
        listener.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() {
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) {
        return value;
    }
}
