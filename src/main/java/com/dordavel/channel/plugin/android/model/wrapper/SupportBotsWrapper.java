package com.dordavel.channel.plugin.android.model.wrapper;

import com.dordavel.channel.plugin.android.model.SupportBotEntry;

import java.util.List;

/**
 * The support bots of a plugin; the first one greets a new chat.
 */
public class SupportBotsWrapper {
    private List<SupportBotEntry> supportBots;

    public List<SupportBotEntry> getSupportBots() {
        // Unlike the other list getters, this returns null when none was sent.
        return supportBots;
    }
}
