/*
 * Keeps one lazily created instance per Store2 subclass in a shared static map. getInstance builds
 * an instance by reflection on first request, and destroy calls reset on each instance created so
 * far.
 */
package com.dordavel.channel.plugin.android.store2.base;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public abstract class Store2 {
    /**
     * Shared by all subclasses; ConcurrentHashMap lets the unlocked first check in getInstance
     * read while another thread writes.
     */
    private static final Map<Class<? extends Store2>, Store2> instances = new ConcurrentHashMap<>();

    public abstract void reset();

    /**
     * Instances stay in the map, so later getInstance calls return the same objects, now reset.
     */
    public static void destroy() {
        synchronized (instances) {
            for (Store2 store : instances.values()) {
                store.reset();
            }
        }
    }
    @NonNull
    public static <T extends Store2> T getInstance(Class<T> clazz) {
        if(instances.get(clazz) == null) {
            synchronized (instances) {
                // Checked again under the lock so that two threads racing on a new class create
                // only one instance.
                if (instances.get(clazz) == null) {
                    try {
                        // The subclass needs an accessible no-argument constructor for
                        // newInstance.
                        instances.put(clazz, clazz.newInstance());
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return (T) instances.get(clazz);
    }

}
