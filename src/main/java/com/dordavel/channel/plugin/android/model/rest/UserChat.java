package com.dordavel.channel.plugin.android.model.rest;

/**
 * One conversation of the guest with the channel. State is "opened", "following", "supporting",
 * "solved", "closed" or "removed"; the host is the manager or bot who answers.
 */
public class UserChat {
    private String id;
    private String state;
    private String hostId;
    private String hostType;
    private Long createdAt;
    private Long updatedAt;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostType() {
        return hostType;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public Long getUpdatedAt() {
        // A chat never updated reads its creation time. This is null only when both are null.
        return updatedAt != null ? updatedAt : createdAt;
    }

    /**
     * Each check compares the raw state, so a null or unknown state matches none of them.
     */
    public boolean isStateClosed() {
        return "closed".equals(state);
    }

    public boolean isStateRemoved() {
        return "removed".equals(state);
    }

    public boolean isStateSolved() {
        return "solved".equals(state);
    }

    public boolean isSupporting() {
        return "supporting".equals(state);
    }
}
