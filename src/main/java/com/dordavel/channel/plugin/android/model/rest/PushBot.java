package com.dordavel.channel.plugin.android.model.rest;

/**
 * A campaign message the channel pushes to the guest after a delay in seconds.
 */
public class PushBot {
    private String id;
    private Long triggerDelay;

    public String getId() {
        return id;
    }

    public Long getTriggerDelay() {
        // A missing delay reads as 0 seconds; this never returns null.
        return triggerDelay != null ? triggerDelay : 0L;
    }
}
