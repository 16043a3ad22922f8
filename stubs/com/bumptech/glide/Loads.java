// Part of the Glide replacement (Glide 4 is AAR only): the state shared by all requests, namely the download threads,
// the memory cache and the load currently running for each view or target.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Loads {

    /** Downloads run here; decoding of local images happens on the calling (main) thread. */
    static final ExecutorService NETWORK = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "image-download");
        thread.setDaemon(true);
        return thread;
    });

    /** Decoded bitmaps by request key, up to an eighth of the heap. */
    static final LruCache<String, Bitmap> MEMORY =
            new LruCache<>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    /** The running load per view (or per target when it has no view); used on the main thread only. */
    private static final Map<Object, Job> RUNNING = new WeakHashMap<>();

    /** One load; a cancelled one never reaches its target. */
    static final class Job {
        volatile boolean cancelled;
    }

    private Loads() {
    }

    static Job register(Object key) {
        Job job = new Job();
        RUNNING.put(key, job);
        return job;
    }

    static void cancel(Object key) {
        Job job = RUNNING.remove(key);
        if (job != null) {
            job.cancelled = true;
        }
    }

    /** Called on the main thread when the job's work is done; returns whether the result may be delivered. */
    static boolean finish(Object key, Job job) {
        if (job.cancelled) {
            return false;
        }
        if (RUNNING.get(key) == job) {
            RUNNING.remove(key);
        }
        return true;
    }
}
