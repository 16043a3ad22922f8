package com.dordavel.channel.plugin.android.model.entity;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The person using the plugin as the server knows them (a veil until they give a name), with their
 * profile fields and the count of unread alerts.
 */
public class Guest implements ProfileEntity {
    private String id;
    private String name;
    private String avatarUrl;
    private String language;
    /**
     * Unread alerts reported by the server; 0 when the field is absent.
     */
    private int alert;
    @Nullable
    private Map<String, Object> profile;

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

    public String getLanguage() {
        return language;
    }

    public int getAlert() {
        return alert;
    }

    @Nullable
    public Object getProfileValue(String key) {
        // Null both when the guest has no profile map and when the key is missing.
        return profile != null ? profile.get(key) : null;
    }
}
