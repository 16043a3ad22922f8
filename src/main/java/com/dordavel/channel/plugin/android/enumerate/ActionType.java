package com.dordavel.channel.plugin.android.enumerate;

/**
 * Events sent through global.Action; requests are tagged with one (Api.runBy) and cancelled by others (Api.cancelBy).
 */
public enum ActionType {
    /**
     * CHAT_CLOSED makes the lounge fetch its chats again; see LoungePresenter.handleAction.
     */
    BOOT, CHANGE_LANGUAGE, CHAT_CLOSED, CREATE_USER_CHAT, EXIT, FETCH_BACKWARD_MESSAGES, FETCH_COUNTRIES, MESSENGER_CLOSED, REQUEST_USER_CHATS, SETTINGS_CLOSED, SHUTDOWN, SOCKET_DISCONNECTED
}
