// Stand-in for Guava's ListenableFuture (com.google.guava:listenablefuture, not on the app's class path): the future type CameraX calls return; same shape as Guava's.
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
