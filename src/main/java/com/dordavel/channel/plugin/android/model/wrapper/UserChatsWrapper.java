package com.dordavel.channel.plugin.android.model.wrapper;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;

import java.util.ArrayList;
import java.util.List;

/**
 * The guest's chats with the last message and read session of each, and the managers and bots who
 * host them.
 */
public class UserChatsWrapper {
    private List<UserChat> userChats;
    private List<Message> messages;
    private List<Session> sessions;
    private List<Manager> managers;
    private List<Bot> bots;

    /**
     * Makes every list non-null, so the stores can be filled from it without checks.
     */
    public void set() {
        // Lists missing from the answer become empty ones. Call set() before the getters, which
        // return the fields as they are.
        if (userChats == null) userChats = new ArrayList<>();
        if (messages == null) messages = new ArrayList<>();
        if (sessions == null) sessions = new ArrayList<>();
        if (managers == null) managers = new ArrayList<>();
        if (bots == null) bots = new ArrayList<>();
    }

    /**
     * Before set() has run, each getter returns null if the answer lacked its list.
     */
    public List<UserChat> getUserChats() {
        return userChats;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public List<Manager> getManagers() {
        return managers;
    }

    public List<Bot> getBots() {
        return bots;
    }
}
