package com.pelrotor.android.network;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.SynchronousQueue;

import org.jetbrains.annotations.NotNull;

/**
 * Run on the main thread: reads the device's default web user agent, which must be read there,
 * and hands it to the waiting loader through the queue.
 */
public final class ValueLoadTask implements Runnable {
    @NotNull
    public final Context context;
    @NotNull
    public final SynchronousQueue<String> queue;

    public ValueLoadTask(@NotNull Context context, @NotNull SynchronousQueue<String> queue) {
        this.context = context;
        this.queue = queue;
    }

    @Override
    public final void run() {
        try {
            queue.put(WebSettings.getDefaultUserAgent(context));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
