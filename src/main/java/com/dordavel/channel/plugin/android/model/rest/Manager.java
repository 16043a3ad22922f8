/*
 * Parsed manager profile with a name, an avatar and an online status.
 */
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * A person of the channel who answers chats.
 */
public class Manager implements ProfileEntity {
    private String id;
    private String name;
    private String avatarUrl;
    /**
     * Boxed, so getOnline returns null when the value was never set; unboxing that result directly
     * throws NullPointerException.
     */
    private Boolean online;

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

    public Boolean getOnline() {
        return online;
    }
}
