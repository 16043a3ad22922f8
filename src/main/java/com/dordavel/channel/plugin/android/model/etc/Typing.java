package com.dordavel.channel.plugin.android.model.etc;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.util.TimeUtils;

/**
 * A typing sign in a chat: this user's own ("start"/"stop" sent to the server) or a manager's
 * received over the socket. Signs of one person share a key, so a newer one replaces the older.
 */
public class Typing {
    private static final String MINE = "me";

    private String action;
    private String chatId;
    @Nullable
    private String personType;
    @Nullable
    private String personId;
    private Long createdAt;

    public Typing() {
    }

    /**
     * personType and personId stay null, so a sign made here gets the key "me".
     */
    private Typing(String action, String chatId, Long createdAt) {
        this.action = action;
        this.chatId = chatId;
        this.createdAt = createdAt;
    }

    /**
     * This user's sign, made now.
     */
    public static Typing create(String action, String chatId) {
        return new Typing(action, chatId, TimeUtils.getCurrentTime());
    }

    /**
     * This user's sign, already expired: upserting it clears this user's typing.
     */
    public static Typing dummy() {
        // Its chatId is null and its time is 0, older than any real sign.
        return new Typing("stop", null, 0L);
    }

    public String getAction() {
        return action;
    }

    public String getChatId() {
        return chatId;
    }

    @Nullable
    public String getPersonType() {
        return personType;
    }

    @Nullable
    public String getPersonId() {
        return personId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getKey() {
        // A manager's sign keys as type and id, e.g. "Manager" and "7" give "Manager:7".
        return personId == null ? MINE : personType + ":" + personId;
    }

    public boolean isStop() {
        // Any other action, null included, counts as typing.
        return "stop".equals(action);
    }
}
