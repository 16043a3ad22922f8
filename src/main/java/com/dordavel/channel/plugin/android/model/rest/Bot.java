package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * A bot of the channel that writes welcome, support and push messages.
 */
public class Bot implements ProfileEntity {
    /**
     * Filled only by deserialization; there are no setters.
     */
    private String id;
    private String name;
    private String avatarUrl;

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }
}
