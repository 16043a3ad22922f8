package com.dordavel.channel.plugin.android.model.wrapper;

import com.dordavel.channel.plugin.android.model.rest.ProfileBotSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile fields of a plugin.
 */
public class ProfileBotSchemasWrapper {
    private List<ProfileBotSchema> profileBotSchemas;

    public List<ProfileBotSchema> getProfileBotSchemas() {
        // This is never null; it returns a new empty list when none was sent.
        return profileBotSchemas != null ? profileBotSchemas : new ArrayList<>();
    }
}
